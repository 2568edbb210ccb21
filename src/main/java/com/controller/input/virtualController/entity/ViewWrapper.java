/*
 * Lets a property animator resize a view. The getters read the view's LayoutParams width and
 * height. The setters write the new value into those same params and set them back so the view is
 * laid out again. The view must already have layout params.
 */
package com.controller.input.virtualController.entity;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view's layout width and height as properties ("trueWidth", "trueHeight") an
 * ObjectAnimator can animate.
 */
public class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public int getTrueWidth() {
        return view.getLayoutParams().width;
    }

    public void setTrueWidth(int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public int getTrueHeight() {
        return view.getLayoutParams().height;
    }

    public void setTrueHeight(int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
