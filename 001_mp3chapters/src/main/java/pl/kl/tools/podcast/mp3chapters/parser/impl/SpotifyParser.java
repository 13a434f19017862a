/*
 * Splits a chapters text into properties and chapters. isProperty and isChapter tell the kind of a
 * line, and parseProperty and parseChapter build the entity or throw ChapterParseException naming
 * the line number. Every method trims the line before matching.
 */
package pl.kl.tools.podcast.mp3chapters.parser.impl;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.podcast.mp3chapters.TextEntity;
import pl.kl.tools.podcast.mp3chapters.parser.AbstractParser;
import pl.kl.tools.podcast.mp3chapters.parser.ChapterParseException;
import pl.kl.tools.quicktools.gui.panel.ImageData;
import pl.kl.tools.quicktools.utils.FileUtilities;

/**
 * Spotify format: "(00:00) Title|url|url title|image file" (brackets, url,
 * url title and image file are optional) and "key=value" properties.
 */
public class SpotifyParser extends AbstractParser {

	/**
	 * Example: "(01:30) Intro|u|Site|c.jpg" gives group 1 "01:30" and group 2
	 * "Intro|u|Site|c.jpg". The brackets are optional, but a space must follow the time.
	 */
	private static final Pattern LINE = Pattern.compile("\\(?([0-9:]+)\\)? (.*)");

	/**
	 * The key is word characters only, and the value after "=" may be empty.
	 */
	private static final Pattern PROPERTY = Pattern.compile("(\\w+)\\s*=\\s*(.*)");

	@Override
	protected boolean isProperty(String line) {
		return PROPERTY.matcher(line.trim()).matches();
	}

	@Override
	protected boolean isChapter(String line) {
		return LINE.matcher(line.trim()).matches();
	}

	@Override
	protected TextEntity parseProperty(String line, int lineNumber)
			throws ChapterParseException {
		Matcher matcher = PROPERTY.matcher(line.trim());
		if (matcher.matches()) {
			return new TextEntity(matcher.group(1), matcher.group(2).trim());
		}
		throw new ChapterParseException(String.format(
				"Line %d does not contain valid property: %s", lineNumber, line));
	}

	@Override
	protected Chapter parseChapter(String line, int lineNumber)
			throws ChapterParseException {
		Matcher matcher = LINE.matcher(line.trim());
		if (matcher.matches()) {
			Chapter chapter = new Chapter();
			// "01:30" decodes to 90 seconds, so the start time is 90000 ms.
			chapter.setStartTime(FileUtilities.decodeTimestamp(matcher.group(1)));

			// columns: title|url|url title|image file
			String[] columns = matcher.group(2).split("\\|", 4);
			chapter.setTitle(columns[0].trim());
			if (columns.length > 1 && !columns[1].isBlank()) {
				chapter.setUrl(columns[1].trim());
				// A url title is set only with a non-blank url, and it becomes "" when its column
				// is missing.
				chapter.setUrlTitle(columns.length > 2 ? columns[2].trim() : "");
			}
			if (columns.length > 3 && !columns[3].isBlank()) {
				// Only the file name is set here, so the bytes, mime type and extension stay null.
				ImageData imageData = new ImageData();
				imageData.setFileName(columns[3].trim());
				chapter.setImageData(imageData);
			}
			return chapter;
		}
		throw new ChapterParseException(String.format(
				"Line %d does not contain valid chapter data: %s", lineNumber,
				line));
	}

}
