/*
 * Gathers resource ids for the gamepad, keyboard and key editor into nested holder classes, and
 * each field copies the R entry of the same name. Code in the gamepad packages can read ids from
 * here instead of from R directly. Some kinds are split between two holders: R.drawable ids sit in
 * DrawableRes, IconRes and drawable, R.id in ViewIds and id, and R.layout in LayoutIds and layout.
 * R.style.LPKeyboardStyle appears in both StyleIds and style.
 */
package com.controller.gamepad;

import cn.egame.terminal.cloudtv.R;

/**
 * The resources of the on-screen gamepad, keyboard and key editor, by kind.
 */
public final class GamepadResources {

    /**
     * These are R.color resource ids, not color values; resolve them through Resources before
     * drawing with them.
     */
    public static final class ColorRes {
        public static final int lp_keyboard_background = R.color.lp_keyboard_background;
        public static final int lp_keyboard_divider = R.color.lp_keyboard_divider;
        public static final int lp_keyboard_key_ok_tint_color = R.color.lp_keyboard_key_ok_tint_color;
        public static final int lp_keyboard_key_text = R.color.lp_keyboard_key_text;
        public static final int lp_transparent = R.color.lp_transparent;
    }

    /**
     * These are R.dimen ids, not sizes; a pixel size needs a lookup such as
     * Resources.getDimensionPixelSize.
     */
    public static final class DimenRes {
        public static final int lp_keyboard_key_cn_text_size = R.dimen.lp_keyboard_key_cn_text_size;
        public static final int lp_keyboard_key_en_text_size = R.dimen.lp_keyboard_key_en_text_size;
        public static final int lp_keyboard_key_height = R.dimen.lp_keyboard_key_height;
        public static final int lp_keyboard_padding_bottom = R.dimen.lp_keyboard_padding_bottom;
        public static final int lp_keyboard_padding_left = R.dimen.lp_keyboard_padding_left;
        public static final int lp_keyboard_padding_right = R.dimen.lp_keyboard_padding_right;
        public static final int lp_keyboard_padding_top = R.dimen.lp_keyboard_padding_top;
    }

    /**
     * R.drawable ids; IconRes and the lowercase drawable holder hold more R.drawable ids, so all
     * three share one id space.
     */
    public static final class DrawableRes {
        public static final int lp_keyboard_key_func_bg = R.drawable.lp_keyboard_key_func_bg;
        public static final int lp_keyboard_key_general_bg = R.drawable.lp_keyboard_key_general_bg;
        public static final int lp_space_horizontal = R.drawable.lp_space_horizontal;
        public static final int lp_space_horizontal_narrow = R.drawable.lp_space_horizontal_narrow;
        public static final int lp_space_vertical = R.drawable.lp_space_vertical;
    }

    /**
     * Also R.drawable ids; they are kept apart from DrawableRes only by holder, and both resolve
     * through the same table.
     */
    public static final class IconRes {
        public static final int lp_keyboard_delete = R.drawable.lp_keyboard_delete;
        public static final int lp_keyboard_left_arrow = R.drawable.lp_keyboard_left_arrow;
        public static final int lp_keyboard_right_arrow = R.drawable.lp_keyboard_right_arrow;
    }

    /**
     * R.layout ids to inflate; the lowercase layout holder lists four more, which makes six
     * layouts named here.
     */
    public static final class LayoutIds {
        public static final int lp_keyboard_layout = R.layout.lp_keyboard_layout;
        public static final int pop_vrviu_show = R.layout.pop_vrviu_show;
    }

    /**
     * Holds the same value as style.LPKeyboardStyle, so either holder gives this style.
     */
    public static final class StyleIds {
        public static final int LPKeyboardStyle = R.style.LPKeyboardStyle;
    }

    /**
     * R.id ids for looking up views after inflation, e.g. with findViewById; the lowercase id
     * holder lists the rest.
     */
    public static final class ViewIds {
        public static final int btn_aply_keyboard = R.id.btn_aply_keyboard;
        public static final int btn_cancel_keyboard = R.id.btn_cancel_keyboard;
        public static final int keyboard_root_view = R.id.keyboard_root_view;
        public static final int text_handle = R.id.text_handle;
        public static final int text_keyboard = R.id.text_keyboard;
    }

    /**
     * The lowercase holders copy the names of R's own nested classes, so a reference such as
     * R.drawable.left becomes GamepadResources.drawable.left with the same member name.
     */
    public static final class drawable {
        /**
         * button_bg and button_hl_bg form a pair, as do wheel and wheel_hl further down.
         */
        public static final int button_bg = R.drawable.button_bg;
        public static final int button_hl_bg = R.drawable.button_hl_bg;
        /**
         * Many names here come in pairs on one stem, one with _highlight and one without, e.g.
         * controller_up_uia and controller_up_highlight_uia.
         */
        public static final int controller_down_highlight_uia = R.drawable.controller_down_highlight_uia;
        public static final int controller_down_uia = R.drawable.controller_down_uia;
        public static final int controller_joystick_bg_left_uia = R.drawable.controller_joystick_bg_left_uia;
        public static final int controller_joystick_bg_right_uia = R.drawable.controller_joystick_bg_right_uia;
        public static final int controller_joystick_bg_uia = R.drawable.controller_joystick_bg_uia;
        public static final int controller_joystick_bg_uib = R.drawable.controller_joystick_bg_uib;
        public static final int controller_joystick_fg_left_uia = R.drawable.controller_joystick_fg_left_uia;
        public static final int controller_joystick_fg_right_uia = R.drawable.controller_joystick_fg_right_uia;
        public static final int controller_joystick_fg_uib = R.drawable.controller_joystick_fg_uib;
        public static final int controller_l1_highlight_uia = R.drawable.controller_l1_highlight_uia;
        public static final int controller_l1_uia = R.drawable.controller_l1_uia;
        public static final int controller_l2_highlight_uia = R.drawable.controller_l2_highlight_uia;
        public static final int controller_l2_uia = R.drawable.controller_l2_uia;
        public static final int controller_left_gameid_7 = R.drawable.controller_left_gameid_7;
        public static final int controller_left_highlight_uia = R.drawable.controller_left_highlight_uia;
        public static final int controller_left_uia = R.drawable.controller_left_uia;
        public static final int controller_r1_highlight_uia = R.drawable.controller_r1_highlight_uia;
        public static final int controller_r1_uia = R.drawable.controller_r1_uia;
        public static final int controller_r2_highlight_uia = R.drawable.controller_r2_highlight_uia;
        public static final int controller_r2_uia = R.drawable.controller_r2_uia;
        public static final int controller_right_gameid_7 = R.drawable.controller_right_gameid_7;
        public static final int controller_right_highlight_uia = R.drawable.controller_right_highlight_uia;
        public static final int controller_right_uia = R.drawable.controller_right_uia;
        public static final int controller_select_highlight_uia = R.drawable.controller_select_highlight_uia;
        public static final int controller_select_uia = R.drawable.controller_select_uia;
        public static final int controller_start_highlight_uia = R.drawable.controller_start_highlight_uia;
        public static final int controller_start_uia = R.drawable.controller_start_uia;
        public static final int controller_up_highlight_uia = R.drawable.controller_up_highlight_uia;
        public static final int controller_up_uia = R.drawable.controller_up_uia;
        public static final int left = R.drawable.left;
        public static final int mouse = R.drawable.mouse;
        public static final int right = R.drawable.right;
        public static final int wheel = R.drawable.wheel;
        public static final int wheel_hl = R.drawable.wheel_hl;
    }

    /**
     * R.id ids for views in the inflated layouts; ViewIds holds five more.
     */
    public static final class id {
        public static final int btn_apply = R.id.btn_apply;
        public static final int btn_apply_add = R.id.btn_apply_add;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_cancel_add = R.id.btn_cancel_add;
        public static final int btn_delete = R.id.btn_delete;
        public static final int btn_input_ensure = R.id.btn_input_ensure;
        public static final int et_desc = R.id.et_desc;
        public static final int et_input = R.id.et_input;
        public static final int gamePad_id_add = R.id.gamePad_id_add;
        public static final int img_add = R.id.img_add;
        public static final int img_aply = R.id.img_aply;
        public static final int img_cancel = R.id.img_cancel;
        public static final int img_recover = R.id.img_recover;
        public static final int rel_addKey = R.id.rel_addKey;
        public static final int sk_size = R.id.sk_size;
    }

    /**
     * R.layout ids to inflate, alongside the two in LayoutIds.
     */
    public static final class layout {
        public static final int add_handle_key_layout = R.layout.add_handle_key_layout;
        public static final int delete_edit_key_layout = R.layout.delete_edit_key_layout;
        public static final int lp_edithandle = R.layout.lp_edithandle;
        public static final int vrviu_input = R.layout.vrviu_input;
    }

    /**
     * Duplicates StyleIds.LPKeyboardStyle; both read R.style.LPKeyboardStyle, so changing that
     * style resource changes both.
     */
    public static final class style {
        public static final int LPKeyboardStyle = R.style.LPKeyboardStyle;
    }
}
