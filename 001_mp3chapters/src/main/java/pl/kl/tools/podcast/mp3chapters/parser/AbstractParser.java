/*
 * Turns lines of chapter text into a parse result: parse walks each non-blank line, lets the
 * subclass hooks classify and parse it, and records per-line errors instead of stopping. Chapters
 * are then sorted, and unset end times are closed from the next start. findBestParser tries each
 * known format parser on the same content and keeps the one that yields the most chapters.
 */
package pl.kl.tools.podcast.mp3chapters.parser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.podcast.mp3chapters.TextEntity;
import pl.kl.tools.podcast.mp3chapters.parser.impl.AudacityParser;
import pl.kl.tools.podcast.mp3chapters.parser.impl.Mp4Parser;
import pl.kl.tools.podcast.mp3chapters.parser.impl.ReaperCSVParser;
import pl.kl.tools.podcast.mp3chapters.parser.impl.ReaperTXTParser;
import pl.kl.tools.podcast.mp3chapters.parser.impl.SpotifyParser;
import pl.kl.tools.quicktools.utils.FileUtilities;

public abstract class AbstractParser implements IChapterParser {

	@Override
	public IChapterParseResult parse(final List<String> content)
			throws ChapterParseException {
		ChapterParseResult result = new ChapterParseResult();

		int lineNumber = 0;
		for (String line : content) {
			lineNumber++;

			if (line.trim().length() > 0) {
				if (isChapter(line)) {
					try {
						result.getChapters().add(
								parseChapter(line, lineNumber));
					} catch (ChapterParseException e) {
						// A bad chapter line only records its message under its 1-based line
						// number, and parsing goes on.
						result.getParseResults().put(lineNumber,
								e.getMessage());
					}
				} else if (isProperty(line)) {
					try {
						TextEntity entity = parseProperty(line, lineNumber);
						// A cover value is read as image data instead of being stored as text; a
						// read failure is rewrapped so the catch below records it as that line's
						// error.
						if (IChapterParser.COVER_KEY.equals(entity.getKey())
								&& entity.getValue() != null) {
							try {
								result.setImageData(FileUtilities
										.readImage(entity.getValue()));
							} catch (IOException e) {
								throw new ChapterParseException(e);
							}
						} else {
							result.getProperties().setProperty(
									entity.getKey(), entity.getValue());
						}
					} catch (ChapterParseException e) {
						result.getParseResults().put(lineNumber,
								e.getMessage());
					}

				} else {
					result.getParseResults().put(lineNumber, IGNORED);
				}
			}
		}

		// Sort!
		Collections.sort(result.getChapters());

		// Set end times for next chapter start
		Chapter lastChapter = null;
		for (Chapter chapter : result.getChapters()) {

			// If the previous chapter has no end time yet, end it just
			// before this chapter starts.
			if (lastChapter != null && lastChapter.getEndTime() < 1) {
				lastChapter.setEndTime(chapter.getStartTime() - 1);
			}
			lastChapter = chapter;
		}

		return result;
	}

	protected abstract boolean isProperty(String line);

	protected abstract boolean isChapter(String line);

	protected abstract TextEntity parseProperty(String line, int lineNumber)
			throws ChapterParseException;

	protected abstract Chapter parseChapter(String line, int lineNumber)
			throws ChapterParseException;

	public static IChapterParser findBestParser(final List<String> content) {
		List<IChapterParser> parsers = new ArrayList<IChapterParser>();
		parsers.add(new Mp4Parser());
		parsers.add(new AudacityParser());
		parsers.add(new ReaperCSVParser());
		parsers.add(new ReaperTXTParser());
		parsers.add(new SpotifyParser());

		IChapterParser best = new SpotifyParser();
		int bestLines = 0;

		for (IChapterParser parser : parsers) {
			try {
				IChapterParseResult result = parser.parse(content);
				int currentLines = result.getChapters().size();

				// Strict greater-than keeps the earlier parser on ties; if no parser finds any
				// chapter, or the file read below fails, a new SpotifyParser is returned.
				if (currentLines > bestLines) {
					bestLines = currentLines;
					best = parser;
				}

			} catch (ChapterParseException e) {
				// do nothing
			}
		}

		return best;
	}

	public static IChapterParser findBestParser(final File file) {

		try {
			List<String> content = FileUtilities.readTextFile(file);
			return findBestParser(content);

		} catch (IOException e) {
			// do nothing
		}

		return new SpotifyParser();
	}
}
