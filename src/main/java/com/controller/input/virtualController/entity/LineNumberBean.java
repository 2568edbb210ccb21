package com.controller.input.virtualController.entity;

import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;

/**
 * One key of a row of the new keyboard: its id, its place and size (dp) and its key data.
 */
public class LineNumberBean {
    public int id;
    public VirtualLayoutEntity keyLayout;
    public KeyDataBean keyData;
}
