/*
 * Collects Android resource identifiers in nested holder classes, so other code can reach views,
 * layouts, drawables and styleable attribute arrays from one place. Some holders carry literal
 * integer ids. The others copy their values from generated R classes, either the one in this
 * package or the one under cn.egame.terminal.cloudtv. The outer class and every nested class have
 * private constructors, so they only hold constants and are never instantiated.
 */
package unnamed;

public final class AppResources {

    private AppResources() {
    }

    public static final class IdResources {

        /**
         * Literal ids are fixed numbers, not R references, so they do not change when the resource
         * table is regenerated.
         */
        public static final int surfaceView = 0x7f0a029c;

        public static final int stream_info = 0x7f0a0297;

        private IdResources() {
        }

    }

    public static final class LayoutResources {

        public static final int activity_codec_test = 0x7f0c0020;

        private LayoutResources() {
        }

    }

    public static final class Styleable {

        /**
         * The field is given the same array object as the other package's R.styleable entry, not a
         * copy.
         */
        public static final int[] SquareImageViewAttrs = cn.egame.terminal.cloudtv.R.styleable.SquareImageViewAttrs;

        public static final int[] StarBar = cn.egame.terminal.cloudtv.R.styleable.StarBar;

        private Styleable() {
        }

    }

    public static final class styleable {

        public static final int[] KeyboardView = cn.egame.terminal.cloudtv.R.styleable.KeyboardView;

        public static final int[] MultiButton = cn.egame.terminal.cloudtv.R.styleable.MultiButton;
        /**
         * The BrowsLayout array and its attribute indexes come from the same R class, and each
         * index is a position in that array, as TypedArray lookups expect.
         */
        public static final int[] BrowsLayout = R.styleable.BrowsLayout;
        public static final int BrowsLayout_isOpen = R.styleable.BrowsLayout_isOpen;
        public static final int BrowsLayout_tab_close_factor = R.styleable.BrowsLayout_tab_close_factor;
        public static final int BrowsLayout_tab_open_factor = R.styleable.BrowsLayout_tab_open_factor;
        public static final int BrowsLayout_top_decor_belongTo = R.styleable.BrowsLayout_top_decor_belongTo;

        private styleable() {
        }

    }

    /** Views looked up by id in the home part's layouts. */
    public static final class ViewIds {
        public static final int hg_rec_list = R.id.hg_rec_list;
        public static final int tv_title = R.id.tv_title;

        private ViewIds() {
        }
    }

    public static final class id {
        public static final int brows_content = R.id.brows_content;
        /**
         * The constant's name differs from the name of the resource id it reads, browsDecor_top.
         */
        public static final int brows_decor_top = R.id.browsDecor_top;
        public static final int brows_content_list = R.id.brows_content_list;
        public static final int brows_title1 = R.id.brows_title1;
        public static final int brows_row_list = R.id.brows_row_list;

        private id() {
        }
    }

    public static final class layout {
        public static final int brows_title_row_defalut = R.layout.brows_title_row_defalut;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int rotate_page_loading = R.drawable.rotate_page_loading;
        public static final int game_module_background = R.drawable.game_module_background;

        private drawable() {
        }
    }

}
