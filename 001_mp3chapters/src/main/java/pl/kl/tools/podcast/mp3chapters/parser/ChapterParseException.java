package pl.kl.tools.podcast.mp3chapters.parser;

import java.io.IOException;

/**
 * Thrown when a chapters metadata line or file cannot be parsed.
 */
public class ChapterParseException extends IOException {

	public ChapterParseException(String message) {
		super(message);
	}

	public ChapterParseException(Throwable cause) {
		super(cause);
	}
}
