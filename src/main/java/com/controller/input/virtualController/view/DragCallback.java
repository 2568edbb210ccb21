/*
 * Receives two integers from DragEntityRegistry on each drag step and at drag end.
 */
package com.controller.input.virtualController.view;

public interface DragCallback {
    void onDragMove(int left, int top);

    void onDragEnd(int right, int bottom);
}
