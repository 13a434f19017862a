/*
 * Reads comma-separated marker lines into chapters, taking the title from the second field and the
 * start from the third. Quoted text is masked first so that commas inside quotes do not split
 * fields.
 */
package pl.kl.tools.podcast.mp3chapters.parser.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.podcast.mp3chapters.TextEntity;
import pl.kl.tools.podcast.mp3chapters.parser.AbstractParser;
import pl.kl.tools.podcast.mp3chapters.parser.ChapterParseException;
import pl.kl.tools.quicktools.utils.FileUtilities;

public class ReaperCSVParser extends AbstractParser {

	/**
	 * The pattern is greedy, so one match runs from the first to the last double quote on the
	 * line, including any commas between them.
	 */
	private static final Pattern QUOTAS = Pattern.compile("\\\".*\\\"");

	@Override
	protected boolean isProperty(String line) {
		return false;
	}

	@Override
	protected boolean isChapter(String line) {
		// Any line that contains a comma and is not a # comment is treated as a chapter.
		return line != null && line.contains(",") && !line.startsWith("#");
	}

	@Override
	protected TextEntity parseProperty(String line, int lineNumber)
			throws ChapterParseException {
		throw new ChapterParseException("Unsupported operation");
	}

	@Override
	protected Chapter parseChapter(String line, int lineNumber)
			throws ChapterParseException {
		Chapter chapter = new Chapter();

		StringBuilder sb = new StringBuilder();
		Matcher matcher = QUOTAS.matcher(line);
		int keyCounter = 0;
		Map<String, String> marks = new HashMap<String, String>();

		// 1. Replace all quotation marks with keys
		while (matcher.find()) {
			keyCounter += 1;
			String key = "KEY" + keyCounter;
			marks.put(key, matcher.group(0));
			// Keys such as KEY1 replace each quoted span; they contain no $ or backslash, so
			// appendReplacement inserts them literally.
			matcher.appendReplacement(sb, key);
		}
		matcher.appendTail(sb);

		// 2. Split according to comma, but only three parts.
		String[] parts = sb.toString().split(",", 3);

		if (parts.length == 3) {
			// if title is replaced with key, put back the original value.
			String title = parts[1];
			// Only a title field that is exactly one key is restored, with all of its quotes
			// removed.
			if (marks.containsKey(title)) {
				title = marks.get(title);
				if (title != null) {
					title = title.replaceAll("\"", "");
				} else {
					title = "";
				}
			}

			// replace any CHAP= title enforcements with empty string
			chapter.setTitle(title.replaceFirst("CHAP=", ""));
			chapter.setStartTime(FileUtilities.decodeTimestamp(parts[2]));
		} else {

			throw new ChapterParseException(String.format(
					"Line %d does not contain valid chapter data: %s",
					lineNumber, line));
		}
		return chapter;
	}

}
