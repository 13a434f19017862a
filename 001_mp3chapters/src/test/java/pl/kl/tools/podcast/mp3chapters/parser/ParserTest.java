/*
 * Checks the parsers through their own main routines, which print the parse of fixed files in the
 * working folder, and directly on in-memory lines. The checks cover time conversion, url columns,
 * properties, a bad cover path and text with no time.
 */
package pl.kl.tools.podcast.mp3chapters.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import pl.kl.tools.podcast.mp3chapters.Chapter;
import pl.kl.tools.podcast.mp3chapters.parser.impl.AudacityParser;
import pl.kl.tools.podcast.mp3chapters.parser.impl.Mp4Parser;
import pl.kl.tools.podcast.mp3chapters.parser.impl.SpotifyParser;

class ParserTest {

	@Test
	void testRoutinesPrintParseOfFilesInWorkingFolder() throws Exception {
		// Relative paths put these files in the working folder, where the parsers' main routines
		// read them.
		Files.writeString(Path.of("audacity.txt"), "1.5\t3.0\tAudacity title\n");
		Files.writeString(Path.of("mp4.txt"), "00:01:02.000 Mp4 title <http://example.com>\nnot a chapter\n");
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
		try {
			AudacityParser.main(new String[0]);
			Mp4Parser.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString(StandardCharsets.UTF_8);
		assertTrue(printed.contains("startTime=1500, endTime=3000, title='Audacity title'"));
		// 62 s becomes 62000 ms, no end time is given so it stays 0, and removing the url in angle
		// brackets leaves the title's trailing space.
		assertTrue(printed.contains("startTime=62000, endTime=0, title='Mp4 title ', url='http://example.com'"));
		assertTrue(printed.contains("Line 2: " + IChapterParser.IGNORED));
	}

	@Test
	void spotifyReadsColumnsPropertiesAndReportsBadCover() throws Exception {
		IChapterParseResult result = new SpotifyParser().parse(List.of(
				"title = Episode 1", "cover=missing.png", "(00:01) Second|http://example.com", "0:00 First|||image.png"));
		List<Chapter> chapters = result.getChapters();
		assertEquals("First", chapters.get(0).getTitle());
		assertEquals(999, chapters.get(0).getEndTime());
		assertEquals("image.png", chapters.get(0).getImageData().getFileName());
		assertEquals("http://example.com", chapters.get(1).getUrl());
		assertEquals("", chapters.get(1).getUrlTitle());
		assertEquals("Episode 1", result.getProperties().getProperty("title"));
		assertEquals(null, result.getImageData());
		assertTrue(result.getParseResults().get(2).contains("missing.png"));
	}

	@Test
	void textWithoutTimeParsesAtZero() throws Exception {
		// No line matches any format, yet findBestParser still picks a parser and a chapter
		// without a time starts at 0.
		List<String> content = List.of("a,b,no time", "----- ----- -----", "a\tb\tc", "x y");
		IChapterParseResult result = AbstractParser.findBestParser(content).parse(content);
		assertEquals(0, result.getChapters().get(0).getStartTime());
	}
}
