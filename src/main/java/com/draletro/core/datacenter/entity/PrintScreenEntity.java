package com.draletro.core.datacenter.entity;

/**
 * Parameters of a screenshot request, parsed from the caller's JSON: where to upload and the
 * picture's size and quality.
 */
public class PrintScreenEntity {
    private String url;
    private int width;
    private int height;
    private int quality;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public String toString() {
        return "PrintScreenEntity{url=" + url + ", width=" + width + ", height=" + height + ", quality=" + quality + "}";
    }
}
