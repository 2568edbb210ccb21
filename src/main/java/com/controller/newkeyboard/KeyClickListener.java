/*
 * Turns a view click into a KeyClickCallback.onSelect call that carries the KeyView and
 * LineNumberBean given at construction. The clicked View argument is ignored, and nothing happens
 * when the callback is null.
 */
package com.controller.newkeyboard;

import android.view.View;

import com.controller.input.virtualController.entity.LineNumberBean;

public class KeyClickListener implements View.OnClickListener {
    public interface KeyClickCallback{
        public void onSelect(KeyView v, LineNumberBean newKeyBean);
    }
    public LineNumberBean bean;
    private KeyClickCallback callback;
    private KeyView view;
    public KeyClickListener(KeyView keyTv, LineNumberBean newKeyBean, KeyClickCallback callback) {
        bean = newKeyBean;
        this.callback = callback;
        this.view = keyTv;
    }

    @Override
    public void onClick(View view) {
        if (callback != null) {
            this.callback.onSelect(this.view, this.bean);
        }
    }
}
