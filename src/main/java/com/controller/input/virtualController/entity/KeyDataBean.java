package com.controller.input.virtualController.entity;

import java.util.List;

/**
 * What one key of the new keyboard sends and how it looks: type, press mode, name, commands and
 * the images (config image names) for normal, pressed and icon.
 */
public class KeyDataBean {
    public int viewType;
    public int pressMode;
    public String name;
    public List<Integer> cmd;
    public String src;
    public String bgN;
    public String bgH;
}
