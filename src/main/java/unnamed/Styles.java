package unnamed;

import cn.egame.terminal.cloudtv.R;

/**
 * Attribute sets of the app's custom views.
 */
public final class Styles {

    public static final class Styleable {
        public static final int[] CircleImageView = R.styleable.CircleImageView;
    }
}
