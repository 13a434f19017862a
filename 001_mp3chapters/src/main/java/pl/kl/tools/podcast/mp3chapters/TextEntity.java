package pl.kl.tools.podcast.mp3chapters;

/**
 * A key and its value, e.g. a property line of a metadata file.
 */
public class TextEntity {

    private final String key;

    private final String value;

    public TextEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
