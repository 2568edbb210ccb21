package com.controller.input.virtualController.entity;

import java.util.List;

/**
 * The new keyboard's layout: its keys row by row.
 */
public class NewKeyboardEntry {
    public List<List<LineNumberBean>> keys;
}
