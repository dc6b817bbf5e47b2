package com.base.socializelib.Bean;

/**
 * One platform tile of the share panel: its icon's URL, its name and its platform type.
 */
public class ShareItem {
    /**
     * A URL string for the icon, not image data.
     */
    private String bitmap;
    private String textContent;
    private String type;

    public String getBitmap() {
        return bitmap;
    }

    public void setBitmap(String bitmap) {
        this.bitmap = bitmap;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getType() {
        return type;
    }

    /**
     * Holds a platform name.
     */
    public void setType(String type) {
        this.type = type;
    }
}
