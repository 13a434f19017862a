/*
 * Parses lines made of a timestamp, one space and text into chapters, splitting an optional
 * angle-bracketed link out of the text; no property lines are recognised.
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

public class Mp4Parser extends AbstractParser {

	/**
	 * Accepts mm:ss or hh:mm:ss with an optional .mmm, as in 01:02:03.500 Intro; group 1 is the
	 * whole timestamp and group 6, the last, is everything after the single space.
	 */
	private static final Pattern CHAPTER = Pattern
			.compile("(([0-9]?[0-9]:)?([0-9][0-9]:)+([0-9][0-9])+(\\.[0-9][0-9][0-9])?) (.*)");

	/**
	 * Lazy groups take the text before the first < as the title and the text up to the next > as
	 * the link: Intro <x> rest gives the title 'Intro ', trailing space kept, and the link x.
	 */
	private static final Pattern URL = Pattern.compile("(.*?)\\<(.*?)\\>.*?");

	@Override
	protected boolean isProperty(String line) {
		return false;
	}

	@Override
	protected boolean isChapter(String line) {
		return CHAPTER.matcher(line).matches();
	}

	@Override
	protected TextEntity parseProperty(String line, int lineNumber)
			throws ChapterParseException {
		throw new ChapterParseException("Unsupported operation");
	}

	@Override
	protected Chapter parseChapter(String line, int lineNumber)
			throws ChapterParseException {
		Matcher matcher = CHAPTER.matcher(line);

		if (matcher.find()) {
			Chapter chapter = new Chapter();

			// 1st group has always timestamp value
			String first = matcher.group(1);
			chapter.setStartTime(FileUtilities.decodeTimestamp(first));

			// Last group has all the texts
			String last = matcher.group(matcher.groupCount());
			Matcher urlMatcher = URL.matcher(last);

			if (urlMatcher.find()) {

				// Matches
				chapter.setTitle(urlMatcher.group(1));
				// The link label is always the fixed text URL, whatever the line contains.
				chapter.setUrlTitle("URL");
				chapter.setUrl(urlMatcher.group(2));

			} else {

				// No match
				chapter.setTitle(last);
			}

			return chapter;

		}

		throw new ChapterParseException(String.format(
				"Cannot parse line %d as chapter: %s", lineNumber, line));
	}

	/**
	 * Test routine
	 * 
	 * @param args
	 *            parameters
	 */
	public static void main(String[] args) {
		File file = new File("mp4.txt");

		try {
			List<String> content = FileUtilities.readTextFile(file);
			Mp4Parser parser = new Mp4Parser();
			IChapterParseResult parse = parser.parse(content);

			System.out.println(parse);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}

}
