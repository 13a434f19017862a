package pl.kl.tools.podcast.mp3chapters;

import java.util.regex.Pattern;

import pl.kl.tools.quicktools.gui.panel.ImageData;
import pl.kl.tools.quicktools.utils.FileUtilities;

/**
 * Single chapter
 */
public class Chapter implements Comparable<Chapter> {

    /**
     * Chapter start time in milliseconds.
     */
    private int startTime = 0;
    /**
     * Chapter end time in milliseconds.
     */
    private int endTime = 0;
    /**
     * Chapter title. WARN! characters '|' will be replaced with '_' to escape pipe existance inside chapter title (because pipe is treated as columns break).
     */
    private String title;
    /**
     * Chapter url. WARN! characters '|' will be replaced with '_' to escape pipe existance inside chapter title (because pipe is treated as columns break).
     */
    private String url;
    /**
     * Chapter url title. WARN! characters '|' will be replaced with '_' to escape pipe existance inside chapter title (because pipe is treated as columns break).
     */
    private String urlTitle;
    /**
     * Holds either bytes with a mime type (decoded from a tag) or just a file name.
     * Creator.buildChapters reads the file when bytes or mime type are missing.
     */
    private ImageData imageData;
    /**
     * Chapter Id.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private static final Pattern LINE = Pattern.compile("\\(?([0-9:]*)\\)? (.*)");

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The stored title may differ from the argument: every '|' becomes '_', so a get after a
        // set is not an exact round trip.
        this.title = normalize(title);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = normalize(url);
    }

    public String getUrlTitle() {
        return urlTitle;
    }

    public void setUrlTitle(String urlTitle) {
        this.urlTitle = normalize(urlTitle);
    }

    public String getStartTimeAsText() {
        return FileUtilities.timeFromTag(getStartTime());
    }

    public String getEndTimeAsText() {
        return FileUtilities.timeFromTag(getEndTime());
    }

    @Override
    public String toString() {
        return "Chapter{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", urlTitle='" + urlTitle + '\'' +
                ", image='" + imageData + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    @Override
    public int compareTo(Chapter o) {
        // Orders by start time only, so chapters with the same start compare as equal. Widening
        // int milliseconds to long cannot overflow.
        return Long.compare(getStartTime(), o.getStartTime());
    }

    public ImageData getImageData() {
        return imageData;
    }

    public void setImageData(ImageData imageData) {
        this.imageData = imageData;
    }

    /**
     * Replaces not allowed pipe character with '_' to escape pipe existance inside chapter title (because pipe is treated as columns break).
     */
    private String normalize(String value) {
        // Null passes through unchanged. The pattern escapes '|' because replaceAll takes a regex,
        // where a bare pipe means alternation.
        if (value == null) return value;
        return value.replaceAll("\\|", "_");
    }
}
