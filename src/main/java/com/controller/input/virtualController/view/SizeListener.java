/*
 * Callback that receives a new width and height as two integers.
 */
package com.controller.input.virtualController.view;

public interface SizeListener {
    void onSize(int newWidth, int newHeight);
}
