/*
 * Collects what one parse produced: chapters in list order, messages for single lines keyed by
 * line number, key/value properties and an optional cover image. The getters return the live
 * collections, so callers fill them in place, and only the image has a setter.
 */
package pl.kl.tools.podcast.mp3chapters.parser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.quicktools.gui.panel.ImageData;

public class ChapterParseResult implements IChapterParseResult {

	private final List<Chapter> chapters = new ArrayList<Chapter>();

	/**
	 * A TreeMap keeps the keys sorted, so toString lists the line messages in line order even if
	 * they were added out of order.
	 */
	private final Map<Integer, String> parseResults = new TreeMap<Integer, String>();

	private final Properties properties = new Properties();

	/**
	 * Null until setImageData is called, and toString then prints "Cover: null".
	 */
	private ImageData imageData;

	@Override
	public List<Chapter> getChapters() {
		return chapters;
	}

	@Override
	public Map<Integer, String> getParseResults() {
		return parseResults;
	}

	@Override
	public Properties getProperties() {
		return properties;
	}

	@Override
	public ImageData getImageData() {
		return imageData;
	}

	@Override
	public void setImageData(ImageData imageData) {
		this.imageData = imageData;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Chapters:\n");
		for (Chapter chapter : chapters) {
			sb.append(chapter).append("\n");
		}
		sb.append("Properties: ").append(properties).append("\n");
		sb.append("Cover: ").append(imageData).append("\n");
		for (Map.Entry<Integer, String> entry : parseResults.entrySet()) {
			sb.append("Line ").append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
		}
		return sb.toString();
	}
}
