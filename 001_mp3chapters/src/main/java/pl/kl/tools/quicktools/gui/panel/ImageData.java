/*
 * Mutable holder for an image's bytes, mime type, extension and file name. Every field is null
 * until its setter is called. The extension has no getter, so outside the class it shows only in
 * toString. toString prints the byte count (0 for null data) and not the bytes.
 */
package pl.kl.tools.quicktools.gui.panel;

/**
 * Image bytes with their mime type, file extension and file name.
 */
public class ImageData {

    private byte[] data;

    private String mimeType;

    private String extension;

    private String fileName;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String toString() {
        return "ImageData{" +
                "fileName='" + fileName + '\'' +
                ", mimeType='" + mimeType + '\'' +
                ", extension='" + extension + '\'' +
                ", bytes=" + (data == null ? 0 : data.length) +
                '}';
    }
}
