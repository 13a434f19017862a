/*
 * Reads tab-separated label lines of start seconds, end seconds and title into chapters.
 * Properties are never recognised, so the base parse loop marks every other non-blank line as
 * ignored.
 */
package pl.kl.tools.podcast.mp3chapters.parser.impl;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.podcast.mp3chapters.TextEntity;
import pl.kl.tools.podcast.mp3chapters.parser.AbstractParser;
import pl.kl.tools.podcast.mp3chapters.parser.ChapterParseException;
import pl.kl.tools.podcast.mp3chapters.parser.IChapterParseResult;
import pl.kl.tools.quicktools.utils.FileUtilities;

public class AudacityParser extends AbstractParser {

	/**
	 * Time#1 t Time#2 t Name
	 */
	private static final Pattern LINE = Pattern.compile("(.*)\t(.*)\t(.*)");

	@Override
	protected boolean isProperty(String line) {
		return false;
	}

	@Override
	protected boolean isChapter(String line) {
		return LINE.matcher(line).matches();
	}

	@Override
	protected TextEntity parseProperty(String line, int lineNumber)
			throws ChapterParseException {
		// Unsupported
		throw new ChapterParseException("Unsupported operation");
	}

	@Override
	protected Chapter parseChapter(String line, int lineNumber)
			throws ChapterParseException {
		Chapter chapter = new Chapter();

		Matcher matcher = LINE.matcher(line);
		if (matcher.find()) {
			String startTime = matcher.group(1);
			String endTime = matcher.group(2);
			chapter.setTitle(matcher.group(3));

			try {
				// Seconds become milliseconds and are truncated by intValue: 12.3456 gives 12345.
				Double begin = Double.parseDouble(startTime) * 1000;
				Double finish = Double.parseDouble(endTime) * 1000;
				chapter.setStartTime(begin.intValue());

				// Set end time
				if (finish > begin) {
					chapter.setEndTime(finish.intValue());
				}

				return chapter;
			} catch (NumberFormatException e) {
				throw new ChapterParseException(String.format(
						"Line %d does not contain valid timestamp format: %s",
						lineNumber, line));
			}

		}

		// This is reached only if find fails, which the full match in isChapter normally rules out
		// for the same line.
		throw new ChapterParseException(String.format(
				"Line %d does not contain valid chapter data: %s", lineNumber,
				line));
	}

	/**
	 * Test routine
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		AbstractParser parser = new AudacityParser();
		try {
			List<String> content = FileUtilities.readTextFile(new File(
					"audacity.txt"));

			IChapterParseResult result = parser.parse(content);

			System.out.println(result);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
