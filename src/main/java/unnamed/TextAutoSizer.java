/*
 * Replaces a view's background with a DrawableFactory drawable through a shared instance; apply,
 * autoSize and adapt do the same, and null views are ignored.
 */
package unnamed;

import android.view.View;

/**
 * 焦点样式：给控件换上主题焦点背景（获得焦点时为主题焦点色，见 DrawableFactory）。
 */
public class TextAutoSizer {
    private static final TextAutoSizer INSTANCE = new TextAutoSizer();

    public static TextAutoSizer getInstance() {
        return INSTANCE;
    }

    public void apply(View view) {
        if (view != null) {
            view.setBackground(DrawableFactory.createButtonBackground(view.getContext()));
        }
    }

    public void autoSize(View view) {
        apply(view);
    }

    public void adapt(View view) {
        apply(view);
    }

    /** 平时的底色为 normalColor。 */
    public void applyColor(View view, int normalColor) {
        if (view != null) {
            // Unlike apply, the resting colour comes from the caller, and null views are ignored
            // here too.
            view.setBackground(DrawableFactory.selector(view.getContext(), 6, normalColor, 0));
        }
    }
}
