/*
 * Contract for turning text lines into a parse result, with shared ignored-marker and cover-key
 * strings.
 */
package pl.kl.tools.podcast.mp3chapters.parser;

import java.util.List;

public interface IChapterParser {

	public static final String IGNORED = "<Ignored>";
	public static final String COVER_KEY = "cover";

	IChapterParseResult parse(List<String> content) throws ChapterParseException;

}
