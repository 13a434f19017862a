/*
 * Drives the command line Creator from start to finish on copies of a test mp3 and on generated
 * text and image files in a temporary folder, capturing its console output through run. The tests
 * cover argument and missing-file messages, detection of each supported chapter format and its
 * conversion to the bracketed time listing, and extraction of chapter images. They also write
 * chapters, properties and a cover into a new numbered mp3 while the source stays untouched.
 */
package pl.kl.tools.podcast.mp3chapters;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.Mp3File;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import pl.kl.tools.podcast.mp3chapters.parser.AbstractParser;
import pl.kl.tools.podcast.mp3chapters.parser.impl.SpotifyParser;

class CreatorTest {

    /**
     * JUnit creates a fresh folder for each test, so names such as episode.mp3 and episode_1.mp3
     * never collide between tests.
     */
    @TempDir
    Path dir;

    /**
     * Runs the command line program and returns what it printed.
     */
    static String run(String... args) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        // Both streams go to the same buffer, so usage and error messages are found by the same
        // contains checks; the finally block restores the console even if main throws.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream capture = new PrintStream(buffer, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            Creator.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /**
     * A copy of the test mp3 (12 s, ID3v2 tag with title "Old title" and genre "Podcast", no chapters).
     */
    private File episode(String name) throws Exception {
        Path mp3 = dir.resolve(name);
        // The resource is copied rather than used in place because the tests write new files next
        // to it and compare its bytes afterwards.
        Files.copy(Path.of(getClass().getResource("/episode.mp3").toURI()), mp3);
        return mp3.toFile();
    }

    private String image(String name) throws IOException {
        File file = dir.resolve(name).toFile();
        // A blank 4 by 4 PNG is enough to give the cover and chapter images a real image/png type.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    private String text(String name, String content) throws IOException {
        return Files.writeString(dir.resolve(name), content).toString();
    }

    @Test
    void wrongArgumentCountPrintsUsage() {
        assertTrue(run().contains("Usage"));
        assertTrue(run("a", "b", "c").contains("Usage"));
    }

    @Test
    void listsMp3WithoutChapters() throws Exception {
        assertTrue(run(episode("episode.mp3").getPath()).contains("does not contain any chapters"));
    }

    @Test
    void reportsMissingFiles() throws Exception {
        assertTrue(run(dir.resolve("nope.mp3").toString()).contains("nope.mp3 does not exist."));
        assertTrue(run(episode("episode.mp3").getPath(), dir.resolve("nope.txt").toString()).contains("nope.txt does not exist."));
    }

    @ParameterizedTest
    @CsvSource(delimiter = ';', value = {
            "Mp4Parser; 00:00:00.000 Intro\\n00:00:04.500 News\\n1:00:00 Outro",
            "AudacityParser; 0.0\\t0.0\\tIntro\\n4.5\\t9\\tNews\\n3600\\t3600\\tOutro",
            "ReaperCSVParser; #,Name,Start,End,Length\\nM1,Intro,0:00.000\\nR2,\"CHAP=News\",0:04.500,0:09.000,0:04.500\\nM3,Outro,1:00:00.000",
            "ReaperTXTParser; #    Name    Start\\n---- ------- -----------\\nM1   Intro   0:00.000\\nM2   News    0:04.500\\nM3   Outro   1:00:00.000",
            "SpotifyParser; (00:00) Intro\\n00:04 News\\n(01:00:00) Outro"})
    void convertsEachFormatToSpotify(String parser, String content) throws Exception {
        // a leading unknown line and a blank line are ignored in every format
        String file = text("chapters.txt", "some notes, not a chapter\n\n" + content.replace("\\n", "\n").replace("\\t", "\t"));
        assertEquals(parser, AbstractParser.findBestParser(new File(file)).getClass().getSimpleName());
        // With one argument the program lists the chapters; 4.5 s is expected as 00:04, the
        // seconds being cut off, and one hour switches to HH:MM:SS, whatever the source format.
        assertTrue(run(file).endsWith("(00:00) Intro\n(00:04) News\n(01:00:00) Outro\n\n"));
    }

    @Test
    void writesChaptersPropertiesAndCoverIntoNewMp3() throws Exception {
        File mp3 = episode("episode.mp3");
        byte[] original = Files.readAllBytes(mp3.toPath());
        // Chapters are given out of order, 00:05 before 00:00, and the second line fills all four
        // pipe-separated columns: title, url, url title and image.
        String metadata = text("spotify.txt", "artist=New Artist\nyear=2026\ncover=" + image("cover.png") + "\n"
                + "(00:05) News\n(00:00) Intro|http://example.com|Example|" + image("chapter.png") + "\n");
        run(mp3.getPath(), metadata);

        // The source mp3 must stay byte for byte the same; the result goes to the first free
        // numbered name, episode_1.mp3.
        assertArrayEquals(original, Files.readAllBytes(mp3.toPath()));
        File written = dir.resolve("episode_1.mp3").toFile();
        Mp3File file = new Mp3File(written);
        ID3v2 tag = file.getId3v2Tag();
        assertEquals("New Artist", tag.getArtist());
        assertEquals("2026", tag.getYear());
        // Title and genre are absent from the metadata file, so the values of the existing tag
        // must survive.
        assertEquals("Old title", tag.getTitle());
        assertEquals("Podcast", tag.getGenreDescription());
        assertEquals("image/png", tag.getAlbumImageMimeType());
        assertArrayEquals(new String[] {"CHAP0001", "CHAP0002"}, tag.getChapterTOC().get(0).getChildren());
        List<Chapter> chapters = new Creator().getAllChapters(written);
        assertEquals(2, chapters.size());
        Chapter intro = chapters.get(0);
        assertEquals("Intro", intro.getTitle());
        // Each chapter ends one millisecond before the next starts, 5000 - 1 = 4999, and the last
        // one ends at the file's length.
        assertEquals(4999, intro.getEndTime());
        assertEquals("http://example.com", intro.getUrl());
        assertEquals("Example", intro.getUrlTitle());
        assertEquals("image/png", intro.getImageData().getMimeType());
        assertEquals(5000, chapters.get(1).getStartTime());
        assertEquals(file.getLengthInMilliseconds(), chapters.get(1).getEndTime());
        assertTrue(run(written.getPath()).contains("(00:00) Intro\n(00:05) News\n"));

        // writing again backs the current chapters up and replaces them
        run(written.getPath(), text("mp4.txt", "00:00:01.000 Other\n"));
        // Writing over a file that already has chapters saves its old listing as episode_1.mp3.txt
        // and writes episode_1_1.mp3, the next free name after episode_1.mp3.
        assertEquals("(00:00) Intro\n(00:05) News\n", Files.readString(dir.resolve("episode_1.mp3.txt")));
        List<Chapter> replaced = new Creator().getAllChapters(dir.resolve("episode_1_1.mp3").toFile());
        assertEquals("Other", replaced.get(0).getTitle());
        assertEquals(1, replaced.size());
    }

    @Test
    void extractsChapterImagesBesideMp3() throws Exception {
        File written = Files.createDirectories(dir.resolve("out")).resolve("chapters.mp3").toFile();
        // The empty columns between the pipes leave url and url title blank so only the image is
        // set; the output goes to a subfolder to show where extracted images land.
        new Creator().createChapters(episode("episode.mp3"), written,
                new SpotifyParser().parse(List.of("(00:00) Intro|||" + image("chapter.png"))));
        Creator creator = new Creator();
        creator.setExtractImages(true);
        creator.getAllChapters(written);
        // With extraction on, reading the chapters writes the chapter image as img.png into the
        // folder of the mp3 being read, not the folder of the source image.
        assertNotNull(ImageIO.read(dir.resolve("out/img.png").toFile()));
    }
}
