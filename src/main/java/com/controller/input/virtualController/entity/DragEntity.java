package com.controller.input.virtualController.entity;

/**
 * Key of a draggable view in the drag registry: views of the same drag type share one entry.
 */
public class DragEntity {
    public int dragType;

    public DragEntity(int dragType) {
        this.dragType = dragType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DragEntity && ((DragEntity) o).dragType == dragType;
    }

    @Override
    public int hashCode() {
        return dragType;
    }
}
