/*
 * Holds one stick view's settings as plain fields, each with a getter and a setter: background and
 * draw types, an icon index, an id, an origin, an absolute position, a scale, text, text size,
 * width, and a list of codes kept as strings. No method checks or converts any value.
 */
package com.caltetix.remote.bean;

import java.util.List;

public class CalteTixStickViewBean {
    private int bgType;
    /**
     * Null until setCodes is called, and the setter stores the caller's own list without copying
     * it, so later changes to that list show through getCodes.
     */
    private List<String> codes;
    private int drawType;
    private int iconIndex;
    private String id;

    private int origin;
    private int positionX;
    private int positionY;
    /**
     * Has no initializer, so a new instance starts at 0, unlike the 1.0 default in
     * CyberStickViewBean.
     */
    private float scale;
    private String text;
    private int textSize;
    private int width;

    public int getBgType() {
        return bgType;
    }

    public List<String> getCodes() {
        return codes;
    }

    public int getDrawType() {
        return drawType;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public String getId() {
        return id;
    }

    public int getOrigin() {
        return origin;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public float getScale() {
        return scale;
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getWidth() {
        return width;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
