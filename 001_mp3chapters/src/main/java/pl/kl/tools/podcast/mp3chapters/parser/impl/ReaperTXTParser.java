package pl.kl.tools.podcast.mp3chapters.parser.impl;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.podcast.mp3chapters.TextEntity;
import pl.kl.tools.podcast.mp3chapters.parser.AbstractParser;
import pl.kl.tools.podcast.mp3chapters.parser.ChapterParseException;
import pl.kl.tools.quicktools.utils.FileUtilities;

public class ReaperTXTParser extends AbstractParser {

	/**
	 * Column widths from the latest --- line. They persist across parse calls on the same
	 * instance.
	 */
	private int[] sizes = null;

	@Override
	protected boolean isChapter(String line) {

		// A line starting with --- defines the column widths.
		// The header line has #, Name and Start in increasing order; any
		// other line is treated as a chapter.
		if (line.startsWith("---")) {
			// "--- ---- -----" gives widths 4, 5 and 6. Further dash groups all fall into the
			// third part.
			String[] parts = line.split(" ", 3);
			if (parts.length == 3) {
				sizes = new int[3];
				for (int i = 0; i < parts.length; i++) {
					// +1 because just one space is always missing
					sizes[i] = parts[i].length() + 1;
				}
			}

			// The dash line itself is never a chapter, so it is reported as ignored.
			return false;
		} else {
			// Only a line with #, Name and Start in increasing positions is a header. A line with
			// none of them has all indexOf results at -1, so it counts as a chapter.
			return line != null
					&& (line.indexOf("#") >= line.indexOf("Name") || line
							.indexOf("Name") >= line.indexOf("Start"));
		}

	}

	@Override
	protected boolean isProperty(String line) {
		return false;
	}

	@Override
	protected TextEntity parseProperty(String line, int lineNumber)
			throws ChapterParseException {
		throw new ChapterParseException("Unsupported operation");
	}

	@Override
	protected Chapter parseChapter(String line, int lineNumber)
			throws ChapterParseException {

		// Data lines before any --- line end up here.
		if (sizes == null) {
			throw new ChapterParseException(
					"File does not contain all remaining data!");
		}

		Chapter chapter = new Chapter();

		String[] parts = new String[sizes.length];
		int currentPosition = 0;
		int endPosition = 0;

		for (int i = 0; i < sizes.length; i++) {
			endPosition = currentPosition + sizes[i];

			// Short lines are clamped, so missing columns become empty strings.
			if (endPosition > line.length()) {
				endPosition = line.length();
			}

			parts[i] = line.substring(currentPosition, endPosition).trim();
			currentPosition = endPosition;
		}

		// replace any CHAP= title enforcements with empty string
		chapter.setTitle(parts[1].replaceFirst("CHAP=", ""));
		chapter.setStartTime(FileUtilities.decodeTimestamp(parts[2]));

		return chapter;
	}

}
