package pl.kl.tools.podcast.mp3chapters.parser;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.quicktools.gui.panel.ImageData;

public interface IChapterParseResult {

	List<Chapter> getChapters();

	/**
	 * Line number mapped to the message of the line's parsing (an error or
	 * IChapterParser.IGNORED).
	 */
	Map<Integer, String> getParseResults();

	Properties getProperties();

	/**
	 * Cover image.
	 */
	ImageData getImageData();

	void setImageData(ImageData imageData);

}
