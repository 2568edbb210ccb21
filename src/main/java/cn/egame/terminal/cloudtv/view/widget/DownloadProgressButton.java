/*
 * Centres its text after the superclass has applied the XML attributes, so a gravity set in layout
 * XML is overridden.
 */
package cn.egame.terminal.cloudtv.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 启动游戏页的进度按钮，文字居中。
 */
public class DownloadProgressButton extends TextView {

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
