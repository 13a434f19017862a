package pl.kl.tools.quicktools.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import pl.kl.tools.quicktools.gui.panel.ImageData;

/**
 * Text, image, file name and time helpers.
 */
public final class FileUtilities {

    /**
     * Timestamp [[h:]m:]s[.mmm] at the start of a text.
     */
    private static final Pattern TIMESTAMP = Pattern.compile("\\s*(\\d{1,9}(?::\\d{1,9}){0,2})(?:\\.(\\d+))?");

    private FileUtilities() {
    }

    public static List<String> readTextFile(File file) throws IOException {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    public static List<String> readTextFile(InputStream stream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            return reader.lines().collect(Collectors.toList());
        }
    }

    public static void writeTextFile(File file, String content) throws IOException {
        Files.writeString(file.toPath(), content, StandardCharsets.UTF_8);
    }

    public static String joinLines(List<String> lines) {
        return String.join("\n", lines);
    }

    public static ImageData readImage(String file) throws IOException {
        File imageFile = new File(file);
        ImageData imageData = new ImageData();
        imageData.setData(readImageData(imageFile));
        imageData.setMimeType(Files.probeContentType(imageFile.toPath()));
        imageData.setExtension(getExtensionForMime(imageData.getMimeType()));
        imageData.setFileName(imageFile.getAbsolutePath());
        return imageData;
    }

    public static byte[] readImageData(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Returns the file extension for an image mime type, e.g. "jpg" for "image/jpeg".
     */
    public static String getExtensionForMime(String mimeType) {
        if (mimeType == null) return null;
        String extension = mimeType.substring(mimeType.lastIndexOf('/') + 1);
        return "jpeg".equals(extension) ? "jpg" : extension;
    }

    public static File generateUniqueFileName(File file) {
        return generateUniqueFileName(file, 1);
    }

    /**
     * Returns the file while it does not exist, otherwise a free file next to it
     * with a number (of at least the given digits) before the extension.
     */
    public static File generateUniqueFileName(File file, int digits) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String extension = dot < 0 ? "" : name.substring(dot);
        File unique = file;
        for (int i = 1; unique.exists(); i++) {
            unique = new File(file.getParentFile(), base + "_" + String.format("%0" + digits + "d", i) + extension);
        }
        return unique;
    }

    /**
     * Formats milliseconds as MM:SS, or HH:MM:SS for an hour and more.
     */
    public static String timeFromTag(int millis) {
        return timeFromTag(millis, false);
    }

    /**
     * Formats milliseconds as MM:SS, or HH:MM:SS for an hour and more or when withHours is set.
     */
    public static String timeFromTag(int millis, boolean withHours) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        if (hours > 0 || withHours) {
            return String.format("%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Formats milliseconds as "(MM:SS) ", ready for a title to follow.
     */
    public static String timeFromTagInBrackets(int millis) {
        return "(" + timeFromTag(millis) + ") ";
    }

    /**
     * Decodes the timestamp [[h:]m:]s[.mmm] at the start of the text into milliseconds, 0 if there is none.
     */
    public static int decodeTimestamp(String text) {
        Matcher matcher = TIMESTAMP.matcher(text);
        if (!matcher.lookingAt()) return 0;
        int seconds = 0;
        for (String part : matcher.group(1).split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part);
        }
        String fraction = matcher.group(2) == null ? "0" : (matcher.group(2) + "00").substring(0, 3);
        return seconds * 1000 + Integer.parseInt(fraction);
    }
}
