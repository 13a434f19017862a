/*
 * Reads and writes ID3v2 chapter data of mp3 files with the mp3agic library. Reading goes
 * getAllChapters → decodeFromTag, which turns each chapter frame into a Chapter and can also dump
 * its embedded pictures next to the mp3. listChapters and convertToSpotifyFormat then render one
 * bracketed start time plus title per line. Writing goes createChapters → processCurrentChapters
 * (text backup of existing chapters) → parser → writeMetadata, which copies the old tag into a
 * fresh ID3v2.3 tag, applies properties, chapters, table of contents and cover, and saves under
 * another file name. The parser field is shared by every parsing path and must be set first;
 * extractImages affects only reading. main wires these steps to the command line.
 */
package pl.kl.tools.podcast.mp3chapters;

import com.mpatric.mp3agic.BaseException;
import com.mpatric.mp3agic.EncodedText;
import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v23Tag;
import com.mpatric.mp3agic.ID3v2ChapterFrameData;
import com.mpatric.mp3agic.ID3v2ChapterTOCFrameData;
import com.mpatric.mp3agic.ID3v2Frame;
import com.mpatric.mp3agic.ID3v2PictureFrameData;
import com.mpatric.mp3agic.ID3v2TextFrameData;
import com.mpatric.mp3agic.ID3v2UrlFrameData;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;

import pl.kl.tools.podcast.mp3chapters.parser.AbstractParser;
import pl.kl.tools.podcast.mp3chapters.parser.ChapterParseException;
import pl.kl.tools.podcast.mp3chapters.parser.IChapterParseResult;
import pl.kl.tools.podcast.mp3chapters.parser.IChapterParser;
import pl.kl.tools.podcast.mp3chapters.parser.impl.SpotifyParser;
import pl.kl.tools.podcast.mp3chapters.utils.ILog;
import pl.kl.tools.podcast.mp3chapters.utils.SystemOutLog;
import pl.kl.tools.quicktools.gui.panel.ImageData;
import pl.kl.tools.quicktools.utils.FileUtilities;

/**
 * <p>Sample implementation of chapters processing.</p>
 * <p>Merging two files mp3 and metadata txt file:
 * <br>1. Listing current chapters of the mp3 file and saving them into a backup text file.
 * <br>2. Parsing chapter's metadata file into chapters, image and properties.
 * <br>3. Copying the current tag and updating its fields and cover using the parsed properties.
 * <br>4. Corrects the end time of the last chapter (according to total mp3 length) and replaces current chapters with the parsed ones.
 * <br>5. Saving mp3 file with new data into output mp3 file.</p>
 */
public class Creator {

    public static final String TITLE = "Mp3Chapters Creator 2.0";
    /**
     * Static, so every Creator instance and the static main and print helpers share the same
     * logger.
     */
    private static ILog log = new SystemOutLog();
    /**
     * Text format parser
     */
    private IChapterParser parser;

    /**
     * Flag for extracting chapters images.
     */
    private boolean extractImages = false;

    public Creator() {
        // SpotifyParser is only the default; main replaces it with AbstractParser.findBestParser
        // before any parsing.
        setParser(new SpotifyParser());
    }

    public Creator(IChapterParser parser) {
        setParser(parser);
    }

    public boolean isExtractImages() {
        return extractImages;
    }

    public void setExtractImages(boolean extractImages) {
        this.extractImages = extractImages;
    }

    /**
     * Converts chapters metadata file into spotify format text.
     * Parsing errors are logged and the text parsed so far is returned.
     */
    public String convertToSpotifyFormat(File file) throws IOException, BaseException {
        StringBuilder sb = new StringBuilder();
        // Only ChapterParseException is caught here; an IOException from reading the file
        // propagates to the caller. Lines are appended only after parse returns.
        try {
            // reading file and parsing metadata file..
            List<String> content = FileUtilities.readTextFile(file);
            IChapterParseResult result = getParser().parse(content);
            if (!result.getChapters().isEmpty()) {
                for (Chapter chapter : result.getChapters()) {
                    // The title is appended directly after the bracketed time, with no separator
                    // added here, and ends with a newline.
                    sb.append(FileUtilities.timeFromTagInBrackets(chapter.getStartTime())).append(chapter.getTitle()).append("\n");
                }
            }
        } catch (ChapterParseException e) {
            log.warn("Parsing exception: " + e.getMessage());
        }
        return sb.toString();
    }

    /**
     * Lists chapters stored in the mp3 file, one chapter per line.
     */
    public String listChapters(File mp3File) throws IOException, BaseException {
        StringBuilder sb = new StringBuilder();
        // Goes through getAllChapters, so with extractImages on, even listing (and the backup step
        // of createChapters) writes image files next to the mp3.
        List<Chapter> chapters = getAllChapters(mp3File);
        for (Chapter chapter : chapters) {
            sb.append(FileUtilities.timeFromTagInBrackets(chapter.getStartTime()));
            sb.append(chapter.getTitle()).append("\n");
        }
        return sb.toString();
    }

    public List<Chapter> getAllChapters(File mp3File) throws IOException, BaseException {
        List<Chapter> list = new ArrayList<>();
        Mp3File file = new Mp3File(mp3File);
        // A null folder disables image dumping in writeImageData. getAbsoluteFile is used so that
        // a bare name like "a.mp3" still has a parent folder.
        File imageFolder = isExtractImages() ? mp3File.getAbsoluteFile().getParentFile() : null;
        if (file.hasId3v2Tag()) {
            ID3v2 id3v2Tag = file.getId3v2Tag();
            ArrayList<ID3v2ChapterFrameData> chapters = id3v2Tag.getChapters();
            // mp3agic may report no chapter list at all for a tag without chapter frames, so null
            // is treated like an empty list.
            if (chapters != null) {
                for (ID3v2ChapterFrameData data : chapters) {
                    list.add(decodeFromTag(data, imageFolder));
                }
            }
        }
        return list;
    }

    public void createChapters(File mp3File, File metadataFile) throws IOException, BaseException {
        // Must run before anything is written: it reads chapters from the original mp3 and saves
        // them to a backup text file.
        processCurrentChapters(mp3File);
        // reading file and parsing metadata file..
        List<String> metadataContent = FileUtilities.readTextFile(metadataFile);
        IChapterParseResult parseResult = getParser().parse(metadataContent);
        // A null target lets writeMetadata derive the output name from mp3File.
        createChapters(mp3File, null, parseResult);
    }

    public void createChapters(File mp3File, File mp3FileToWrite, IChapterParseResult parseResult) throws IOException, BaseException {
        // getChapters() is dereferenced here and again in writeMetadata, so a parse result must
        // supply a non-null list. The properties are checked only when there are no chapters and
        // no image.
        if (parseResult.getChapters().isEmpty()
                && parseResult.getImageData() == null
                && parseResult.getProperties().isEmpty()) {
            log.print("Nothing to write.");
        } else {
            writeMetadata(parseResult, mp3File, mp3FileToWrite);
        }
    }

    /**
     * Writes chapter's metadata into a new mp3 file (mp3FileToWrite or a unique file next to mp3File).
     */
    private void writeMetadata(IChapterParseResult result, File mp3File, File mp3FileToWrite) throws IOException, BaseException {
        log.print("Building...");
        Mp3File file = new Mp3File(mp3File);
        ID3v2 tag = new ID3v23Tag();
        if (file.hasId3v2Tag()) {
            log.print(String.format("File %s contains IDv2 tag, creating the new one...", mp3File.getName()));
            // Copying into a new ID3v23Tag makes the output v2.3 whatever the source version. The
            // old chapters and TOC are copied too, and they stay if the parse result has no
            // chapters.
            tag = rewriteData(file.getId3v2Tag());
        }
        file.setId3v2Tag(tag);
        // updating data..
        updateTagFields(tag, result.getProperties());
        if (!result.getChapters().isEmpty()) {
            // Needs the Mp3File to know the audio length for the last chapter's end time.
            correctChaptersTimestamps(result.getChapters(), file);
            // writing new chapters..
            tag.setChapters(buildChapters(result.getChapters()));
            // Must stay after buildChapters, which assigns the CHAPnnnn ids that the TOC lists.
            // Java evaluates the line above first, so this order holds.
            tag.setChapterTOC(buildChaptersTOC(result.getChapters()));
        }
        tag.setEncoder("Mp3ChaptersCreator");
        // Runs after the tag copy, so a cover from the parse result replaces the copied album
        // image. When no new cover is found, the copied one remains.
        updateCover(tag, result);
        log.print("Chapters prepared.\n");
        File newFile = FileUtilities.generateUniqueFileName(mp3File);
        // An explicit target replaces the generated name entirely.
        if (mp3FileToWrite != null) newFile = mp3FileToWrite;
        log.print("Writing new mp3 file: " + newFile.getAbsolutePath() + "...");
        // The Mp3File still reads audio from mp3File; the audio plus the new tag go to newFile.
        file.save(newFile.getAbsolutePath());
        log.print("Done. Chapters successfully saved to file " + newFile.getAbsolutePath() + ".");
    }

    /**
     * Copies field by field because the source may be another ID3v2 version. Fields without a
     * setter call here are not carried over.
     */
    private ID3v23Tag rewriteData(ID3v2 src) {
        ID3v23Tag tag = new ID3v23Tag();
        tag.setAlbum(src.getAlbum());
        tag.setAlbumArtist(src.getAlbumArtist());
        tag.setAlbumImage(src.getAlbumImage(), src.getAlbumImageMimeType());
        tag.setArtist(src.getArtist());
        tag.setArtistUrl(src.getArtistUrl());
        tag.setAudiofileUrl(src.getAudiofileUrl());
        tag.setAudioSourceUrl(src.getAudioSourceUrl());
        tag.setBPM(src.getBPM());
        tag.setChapters(src.getChapters());
        tag.setChapterTOC(src.getChapterTOC());
        tag.setComment(src.getComment());
        tag.setCommercialUrl(src.getCommercialUrl());
        tag.setComposer(src.getComposer());
        tag.setCopyright(src.getCopyright());
        tag.setCopyrightUrl(src.getCopyrightUrl());
        tag.setDate(src.getDate());
        tag.setEncoder(src.getEncoder());
        tag.setFooter(src.hasFooter());
        tag.setGenre(src.getGenre());
        // setGenre takes a numeric genre. When the source has none (negative), the raw TCON frame
        // set is copied directly so its content survives unchanged.
        if (src.getGenre() < 0 && src.getFrameSets().containsKey("TCON"))
            tag.getFrameSets().put("TCON", src.getFrameSets().get("TCON"));
        tag.setGrouping(src.getGrouping());
        tag.setItunesComment(src.getItunesComment());
        tag.setKey(src.getKey());
        tag.setLyrics(src.getLyrics());
        tag.setOriginalArtist(src.getOriginalArtist());
        tag.setPadding(src.getPadding());
        tag.setPaymentUrl(src.getPaymentUrl());
        tag.setPublisher(src.getPublisher());
        tag.setPublisherUrl(src.getPublisherUrl());
        tag.setRadiostationUrl(src.getRadiostationUrl());
        tag.setTitle(src.getTitle());
        tag.setTrack(src.getTrack());
        tag.setUrl(src.getUrl());
        tag.setWmpRating(src.getWmpRating());
        tag.setYear(src.getYear());
        tag.setCompilation(src.isCompilation());
        tag.setPartOfSet(src.getPartOfSet());
        return tag;
    }

    /**
     * Embedded image data wins. Otherwise the COVER_KEY property is read as a file path, resolved
     * against the working directory when relative. A missing file or an unknown mime type silently
     * leaves the cover untouched.
     */
    private void updateCover(ID3v2 tag, IChapterParseResult result) throws IOException {
        if (result.getImageData() != null) {
            tag.setAlbumImage(result.getImageData().getData(), result.getImageData().getMimeType());
        } else if (result.getProperties() != null) {
            String fileName = result.getProperties().getProperty(IChapterParser.COVER_KEY);
            if (fileName != null) {
                File coverFile = new File(fileName);
                if (coverFile.exists()) {
                    Path path = coverFile.toPath();
                    String mimeType = Files.probeContentType(path);
                    if (mimeType != null)
                        tag.setAlbumImage(Files.readAllBytes(path), mimeType);
                }
            }
        }
    }

    /**
     * Keys are matched case-insensitively, but the value is looked up with the original key.
     * Example: property "Artist=Foo" gives realKey "artist" and calls setArtist("Foo"). Keys not
     * listed in the switch are ignored.
     */
    private void updateTagFields(ID3v2 tag, Properties properties) {
        if (properties != null)
            for (Object key : properties.keySet()) {
                String realKey = ("" + key).toLowerCase();
                String value = properties.getProperty("" + key);
                switch (realKey) {
                    case "artist":
                        tag.setArtist(value);
                        break;
                    case "album":
                        tag.setAlbum(value);
                        break;
                    case "track":
                        tag.setTrack(value);
                        break;
                    case "copyright":
                        tag.setCopyright(value);
                        break;
                    case "composer":
                        tag.setComposer(value);
                        break;
                    case "albumartist":
                        tag.setAlbumArtist(value);
                        break;
                    case "publisher":
                        tag.setPublisher(value);
                        break;
                    case "title":
                        tag.setTitle(value);
                        break;
                    case "date":
                        tag.setDate(value);
                        break;
                    case "year":
                        tag.setYear(value);
                        break;
                    case "url":
                        tag.setUrl(value);
                        break;
                }
            }
    }

    /**
     * Builds one TOC frame with id "TOC" whose children are the chapter ids in list order. The
     * flags mark it as the top-level, ordered table.
     */
    private ArrayList<ID3v2ChapterTOCFrameData> buildChaptersTOC(List<Chapter> chapters) {
        List<String> content = new ArrayList<>();
        for (Chapter chapter : chapters) {
            content.add(chapter.getId());
        }
        ArrayList<ID3v2ChapterTOCFrameData> toc = new ArrayList<>();
        ID3v2ChapterTOCFrameData frame = new ID3v2ChapterTOCFrameData(false, true, true, "TOC", content.toArray(new String[content.size()]));
        toc.add(frame);
        return toc;
    }

    /**
     * Precondition: the list is non-empty; writeMetadata checks this. Only the last chapter is
     * corrected, and only when its end is 0 or negative; every other end time is kept exactly as
     * parsed. The length is cast to int, which holds about 24 days of milliseconds.
     */
    private void correctChaptersTimestamps(List<Chapter> newChapters, Mp3File file) {
        // fixing last chapter end time:
        Chapter lastChapter = newChapters.get(newChapters.size() - 1);
        if (lastChapter.getEndTime() < 1) {
            lastChapter.setEndTime((int) file.getLengthInMilliseconds());
        }
        for (Chapter chapter : newChapters) {
            log.print(chapter.toString());
        }
    }

    private ArrayList<ID3v2ChapterFrameData> buildChapters(List<Chapter> newChapters) throws IOException {
        ArrayList<ID3v2ChapterFrameData> chapters = new ArrayList<>();
        int counter = 0;
        for (Chapter newChapter : newChapters) {
            counter++;
            // Ids are 1-based and zero-padded to four digits: CHAP0001, CHAP0002, and so on. They
            // are stored back on the Chapter so buildChaptersTOC can read them.
            String chapterId = "CHAP" + String.format("%04d", counter);
            newChapter.setId(chapterId);
            // Start and end times are in milliseconds. The two -1 byte offsets become 0xFFFFFFFF,
            // which ID3 uses to mark byte offsets as unused.
            ID3v2ChapterFrameData frameData = new ID3v2ChapterFrameData(false, chapterId, newChapter.getStartTime(), newChapter.getEndTime(), -1, -1);
            // The title is always written as a UTF-8 TIT2 subframe.
            ID3v2TextFrameData titleFrame = new ID3v2TextFrameData(false, new EncodedText(EncodedText.TEXT_ENCODING_UTF_8, newChapter.getTitle()));
            frameData.addSubframe("TIT2", titleFrame);
            // The WXXX subframe is added only when a URL exists; urlTitle becomes its description
            // and may be null.
            if (newChapter.getUrl() != null) {
                ID3v2UrlFrameData urlFrame = new ID3v2UrlFrameData(false, new EncodedText(EncodedText.TEXT_ENCODING_UTF_8, newChapter.getUrlTitle()), newChapter.getUrl());
                frameData.addSubframe("WXXX", urlFrame);
            }
            // processing chapter image
            ImageData imageBlob = newChapter.getImageData();
            if (imageBlob != null) {
                byte[] imgData = imageBlob.getData();
                String mimeType = imageBlob.getMimeType();
                // Bytes and mime type are used from memory when both are present. If either is
                // missing, both are reloaded from getFileName, which must then be non-null.
                if (imgData == null || mimeType == null) {
                    File file = new File(imageBlob.getFileName());
                    if (file.exists()) {
                        imgData = FileUtilities.readImageData(file);
                        Path imagePath = file.toPath();
                        mimeType = Files.probeContentType(imagePath);
                    }
                }
                // A missing file or an unrecognised mime type leaves the chapter without an APIC
                // subframe instead of failing.
                if (imgData != null && mimeType != null) {
                    // Picture type 0 is the ID3 "other" type. The description is set separately
                    // right below.
                    ID3v2PictureFrameData imageFrame = new ID3v2PictureFrameData(false, mimeType, (byte) 0, null, imgData);
                    imageFrame.setDescription(new EncodedText("Chapter Image"));
                    frameData.addSubframe("APIC", imageFrame);
                }
            }
            chapters.add(frameData);
        }
        return chapters;
    }

    /**
     * Processes current chapters: if the mp3 file contains chapters, writes them into a backup text file next to the mp3 file.
     */
    private void processCurrentChapters(File mp3File) throws BaseException, IOException {
        // reading list of current chapters and writing them to backup file:
        String currentChapters = listChapters(mp3File);
        // An empty listing means the mp3 has no chapters, so no backup is written. The backup name
        // is the mp3 path plus ".txt", passed through generateUniqueFileName.
        if (currentChapters.length() > 0) { // backupping current chapters:
            log.print(String.format("File %s contains chapters: \n%s", mp3File.getName(), currentChapters));
            File backupFile = FileUtilities.generateUniqueFileName(new File(mp3File.getAbsolutePath() + ".txt"));
            FileUtilities.writeTextFile(backupFile, currentChapters);
            log.print(String.format("Current chapters will be replaced by new ones. Backup of current chapters is saved in file %s", backupFile.getAbsolutePath()));
        } else {
            log.print(String.format("Chapters not found in file %s...", mp3File.getAbsolutePath()));
        }
    }


    /**
     * Only the TIT2, APIC and WXXX subframes are read; others are ignored. If a subframe id
     * repeats, the last one wins. Text goes through Chapter's setters, so any '|' becomes '_'.
     */
    private Chapter decodeFromTag(ID3v2ChapterFrameData data, File imageFolder) throws BaseException {
        Chapter chapter = new Chapter();
        chapter.setStartTime(data.getStartTime());
        chapter.setEndTime(data.getEndTime());
        ArrayList<ID3v2Frame> subframes = data.getSubframes();
        if (subframes != null) {
            for (ID3v2Frame frame : subframes) {
                if ("TIT2".equals(frame.getId())) {
                    ID3v2TextFrameData frameData = new ID3v2TextFrameData(false, frame.getData());
                    chapter.setTitle(frameData.getText().toString());
                } else if ("APIC".equals(frame.getId())) {
                    chapter.setImageData(getBlobFromFrame(frame));
                    // The picture is decoded twice: once kept in memory on the Chapter, and once
                    // written to disk when imageFolder is set.
                    writeImageData(frame, imageFolder);
                } else if ("WXXX".equals(frame.getId())) {
                    ID3v2UrlFrameData urlData = new ID3v2UrlFrameData(false, frame.getData());
                    chapter.setUrl(urlData.getUrl());
                    chapter.setUrlTitle(urlData.getDescription().toString());
                }
            }
        }
        return chapter;
    }

    /**
     * Returns ImageData extracted from APIC frame.
     */
    private ImageData getBlobFromFrame(ID3v2Frame frame) throws InvalidDataException {
        ID3v2PictureFrameData frameData = new ID3v2PictureFrameData(false, frame.getData());
        InputStream inputStream = new ByteArrayInputStream(frameData.getImageData());
        String extension = FileUtilities.getExtensionForMime(frameData.getMimeType());
        ImageData blob = new ImageData();
        blob.setExtension(extension);
        blob.setMimeType(frameData.getMimeType());
        try {
            // On a read failure the method returns null, so the chapter simply has no image.
            blob.setData(inputStream.readAllBytes());
        } catch (IOException e) {
            log.warn(String.format("Cannot get graphic data because of %s", e.getMessage()));
            blob = null;
        }
        return blob;
    }

    /**
     * Writes binary image data.
     */
    private String writeImageData(ID3v2Frame frame, File imageFolder) throws InvalidDataException {
        String path = null;
        // Writes nothing unless imageFolder names an existing directory.
        if (imageFolder != null && imageFolder.exists() && imageFolder.isDirectory()) {
            ID3v2PictureFrameData frameData = new ID3v2PictureFrameData(false, frame.getData());
            InputStream inputStream = new ByteArrayInputStream(frameData.getImageData());
            String extension = FileUtilities.getExtensionForMime(frameData.getMimeType());
            try {
                // The image is decoded and re-encoded through ImageIO, so the file is not a byte
                // copy of the frame. Whether a writer exists depends on the extension mapped from
                // the mime type.
                BufferedImage bufferImage = ImageIO.read(inputStream);
                File imgFile = FileUtilities.generateUniqueFileName(new File(imageFolder, "img." + extension), 9);
                // path is assigned before writing so the failure warning can name the target file.
                path = imgFile.getAbsolutePath();
                boolean written = ImageIO.write(bufferImage, extension, imgFile);
                if (!written) {
                    log.warn(String.format("Cannot find writer for extension %s and mime type %s", extension, frameData.getMimeType()));
                } else {
                    log.print(String.format("File %s written.", imgFile.getAbsolutePath()));
                }
            } catch (IOException e) {
                log.warn(String.format("Cannot write graphic file %s because of %s", path, e.getMessage()));
            }
        }
        return path;
    }

    public IChapterParser getParser() {
        return parser;
    }

    public void setParser(IChapterParser parser) {
        this.parser = parser;
    }

    /**
     * Main method, showing local usage of chapters creator.
     *
     * @param args - args[0] = mp3 input file with unknown or valid chapters,
     *             <br>             args[1] = txt file with chapters' metadata. If txt file was not passed, then program will list all current chapters of the mp3 file
     *             (or convert a metadata file given as args[0] to spotify format) and exit.
     */
    public static void main(String[] args) {

        // Exactly one or two arguments are accepted; any other count prints the bundled readme.
        if (args.length != 1 && args.length != 2) {
            printDocumentation();
        } else {
            printHeader();
            Creator creator = new Creator();
            File mp3File = new File(args[0]);
            if (mp3File.exists()) {
                try {
                    if (args.length == 1) {
                        // listing chapters to console..
                        String name = mp3File.getName().toLowerCase();
                        // The ".mp3" check ignores case. Any other single file is treated as a
                        // metadata file and converted to Spotify format.
                        if (name.endsWith(".mp3")) {
                            List<Chapter> list = creator.getAllChapters(mp3File);
                            // Prints the raw Chapter objects, then reads the mp3 again through
                            // listChapters for the formatted listing.
                            log.print(list.toString());
                            String toWrite = creator.listChapters(mp3File);
                            if ("".equals(toWrite))
                                toWrite = String.format("File %s does not contain any chapters information.", mp3File.getAbsolutePath());
                            log.print(toWrite);
                        } else { // parsing metadata to spotify format:
                            creator.setParser(AbstractParser.findBestParser(mp3File));
                            log.print(creator.convertToSpotifyFormat(mp3File));
                        }
                    } else {
                        // generating chapters into mp3 file:
                        File metadataFile = new File(args[1]);
                        if (!metadataFile.exists()) {
                            log.warn("File " + metadataFile.getAbsolutePath() + " does not exist.");
                        } else {
                            // The parser is chosen for the metadata file and replaces the default
                            // SpotifyParser before createChapters parses it.
                            creator.setParser(AbstractParser.findBestParser(metadataFile));
                            creator.createChapters(mp3File, metadataFile);
                        }
                    }
                } catch (IOException | BaseException e) {
                    // Errors are printed, not rethrown, so main still returns normally after a
                    // failure.
                    e.printStackTrace();
                }

            } else {
                log.warn("File " + mp3File.getAbsolutePath() + " does not exist.");
            }
        }
    }

    private static void printDocumentation() {
        try {
            // A relative resource name resolves against Creator's package. An IOException is
            // rethrown unchecked.
            InputStream stream = Creator.class.getResourceAsStream("res/readme.txt");
            List<String> content = FileUtilities.readTextFile(stream);
            log.print(FileUtilities.joinLines(content));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static void printHeader() {
        // Builds a dash underline exactly as long as TITLE.
        char[] line = new char[TITLE.length()];
        Arrays.fill(line, '-');
        log.print(TITLE);
        log.print(new String(line));
    }

}
