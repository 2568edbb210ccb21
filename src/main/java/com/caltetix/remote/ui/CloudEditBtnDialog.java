/*
 * Edits one on-screen virtual button or stick in a full-screen dialog. The dialog copies the
 * view's bean into working state: scale, draw type, icon index and label. The user changes these
 * through a size seek bar, a name field, an icon radio group and optional origin radios, and every
 * change is previewed on the local btn_stick widget. Nothing reaches the edited view until Save,
 * where saveChange writes the working state into the view and then Listener.save runs; Delete asks
 * for confirmation first and then calls Listener.delete. The constructor binds widgets and
 * classifies the view before initData, which wires listeners before seeding values so the
 * listeners also build the first preview.
 */
package com.caltetix.remote.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cybersdk.R;
import com.caltetix.CyberConfig;
import com.caltetix.remote.CloudVirtualDeviceCode;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;
import com.caltetix.remote.view.CloudBaseBtnView;
import com.caltetix.remote.view.GButton;
import com.caltetix.utils.CloudDialogUtils;

public class CloudEditBtnDialog extends Dialog {
    private Listener mListener;
    private String TAG = "CloudDeviceInfo";
    private View view;
    private TextView btn_stick;
    private RadioGroup rgOrigin;
    private SeekBar mSeekBar;
    private RelativeLayout.LayoutParams btnParams;
    private TextView btn_delete;
    private TextView btn_cancel;
    private TextView btn_save;
    private EditText edit_name;
    private TextView tv_showText;
    private TextView tv_showIcon;
    private TextView tv_btn_intro;
    private RadioButton rb_showText;
    private RadioButton rb_showIcon;
    private CloudRadioGroup mRadioGroup;
    private ImageView img_icon;
    private RelativeLayout.LayoutParams imgParams;
    private LinearLayout ll_showText;
    private LinearLayout ll_showIcon;
    private TextView tv_normal;
    private TextView tv_edit_length;
    private View img_normal_index;
    /**
     * Scale range in percent; the seek bar spans maxProgress minus minProgress steps and its
     * progress is the percent above minProgress, so with the default 50 to 200 a progress of 50
     * means scale 1.0.
     */
    private int minProgress = 50;
    private int maxProgress = 200;
    /**
     * Index into CloudVirtualDeviceCode.iconList of the icon picked while editing; reset to 0 in
     * the constructor when the bean holds an out-of-range index.
     */
    private int icon_index;
    /**
     * Working draw mode: 0 shows the label text, any other value takes the icon branch of
     * updateDrawType, and the icon handlers set it to 1.
     */
    private int drawType;
    /**
     * Unscaled preview size in pixels, recovered in initData by dividing the view's current bitmap
     * size by its scale.
     */
    private int def_btn_width;
    private int def_btn_height;
    /**
     * Working scale factor, seeded from the bean and rewritten by the seek bar; it reaches the
     * view only through changeScale on save.
     */
    private float scale;
    /**
     * Classification set once in the constructor: isMouse is a GButton with one mouse key code,
     * isLRocker and isRRockerDirection pick narrower seek ranges, isRockerMouse is a non-GButton
     * with one keyboard-type mouse key code.
     */
    private boolean isGButton;
    private boolean isMouse;
    private boolean isLRocker;
    private boolean isRRockerDirection;
    private boolean isRockerMouse;
    /**
     * Right margin in pixels for the marker showing scale 1.0 on the seek bar; it stays 0 for the
     * default range, and then initData leaves the marker layout as inflated.
     */
    private int offset_sb_normal_index;

    /**
     * Logs and returns early when the view or its bean is null. Otherwise it settles the seek
     * range from the view's codes before setMax uses it, so the range checks must stay ahead of
     * the seek bar setup.
     */
    public CloudEditBtnDialog(Context context, CloudBaseBtnView stickView) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.cyber_dialog_editbtn, null, false);
        setContentView(view);
        if (stickView == null) {
            CloudLogUtil.e(TAG, "edit stick btn error: stickView is null");
            return;
        }
        getWindow().setDimAmount(0.8f);
        this.stickView = stickView;
        this.stickViewBean = stickView.getStickViewBean();
        if (stickViewBean == null) {
            CloudLogUtil.e(TAG, "edit stick btn error: stickViewBean is null");
            return;
        }
        if (stickView instanceof GButton) {
            isGButton = true;
            if (stickViewBean.getCodes().length == 1)
                if (CloudVirtualDeviceCode.isMouseKbBtn(stickViewBean.getCodes()[0]))
                    isMouse = true;
        } else {
            isGButton = false;
            // Non-GButton views whose first code is 16 or that carry four codes take the 50 to 130
            // range.
            if (stickViewBean.getCodes()[0] == 16 || (stickViewBean.getCodes() != null && stickViewBean.getCodes().length == 4)) {
                //左十字摇杆
                isLRocker = true;
                minProgress = 50;
                maxProgress = 130;
                // The track fraction left of 100 percent is (100 - min) / (max - min), so the
                // margin from the right is the remainder of a 234 dp track plus a 34 dp inset; for
                // 50 to 130 that is 1 - 50/80 = 0.375 of the track.
                offset_sb_normal_index = CloudVirtualDeviceUtil.dp2px(34) + (int) (CloudVirtualDeviceUtil.dp2px(234) * (1 - (100 - minProgress) / ((maxProgress - minProgress) * 1.0f)));
            } else if (stickViewBean.getCodes()[0] == 17 || stickViewBean.getCodes()[0] == 11) {
                //右鼠标区域
                isRRockerDirection = true;
                minProgress = 70;
                maxProgress = 180;
                // Same formula for 70 to 180: 1 - 30/110 ≈ 0.727 of the track, so the marker sits
                // further left than in the 50 to 130 range.
                offset_sb_normal_index = CloudVirtualDeviceUtil.dp2px(34) + (int) (CloudVirtualDeviceUtil.dp2px(234) * (1 - (100 - minProgress) / ((maxProgress - minProgress) * 1.0f)));
            } else if (stickViewBean.getBtnType() == 1 && stickViewBean.getCodes().length == 1) {
                if (CloudVirtualDeviceCode.isMouseKbBtn(stickViewBean.getCodes()[0]))
                    isRockerMouse = true;
            }
        }
        icon_index = stickViewBean.getIcon_index();
        // Keeps later iconList.get calls in range; the bean is corrected too, so a save stores 0.
        if (icon_index < 0 || icon_index >= CloudVirtualDeviceCode.iconList.size()) {
            stickViewBean.setIcon_index(0);
            icon_index = 0;
        }
        drawType = stickViewBean.getDrawType();
        btn_stick = (TextView) findViewById(R.id.btn_stick);
        rgOrigin = (RadioGroup) findViewById(R.id.rgOrigin);
        btnParams = (RelativeLayout.LayoutParams) btn_stick.getLayoutParams();
        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        // Track length, for example 130 - 50 = 80 steps for the left rocker range.
        mSeekBar.setMax(maxProgress - minProgress);
        btn_delete = (TextView) findViewById(R.id.btn_delete);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        edit_name = (EditText) findViewById(R.id.edit_name);
        btn_save = (TextView) findViewById(R.id.btn_save);
        tv_showText = (TextView) findViewById(R.id.tv_showText);
        tv_showIcon = (TextView) findViewById(R.id.tv_showIcon);
        tv_btn_intro = (TextView) findViewById(R.id.tv_btn_intro);
        rb_showText = (RadioButton) findViewById(R.id.rb_showText);
        rb_showIcon = (RadioButton) findViewById(R.id.rb_showIcon);
        mRadioGroup = (CloudRadioGroup) findViewById(R.id.rg_icons);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        imgParams = (RelativeLayout.LayoutParams) img_icon.getLayoutParams();
        ll_showIcon = (LinearLayout) findViewById(R.id.ll_showIcon);
        ll_showText = (LinearLayout) findViewById(R.id.ll_showText);
        tv_normal = findViewById(R.id.tv_normal);
        tv_edit_length = findViewById(R.id.tv_edit_length);
        img_normal_index = findViewById(R.id.img_normal_index);

        initData();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // Origin radios appear only in inner edit mode; the bean's origin checks one of the first
        // four children, and a larger value leaves none checked.
        if (CloudVirtualDeviceManager.isInnerEditMode) {
            rgOrigin.setVisibility(View.VISIBLE);
            if (stickViewBean == null) return;
            int origin = stickViewBean.getOrigin();
            if (origin < 4) {
                ((RadioButton) rgOrigin.getChildAt(origin)).setChecked(true);
            }
        }
    }

    /**
     * Fallback label when the name field is emptied, applied only in text mode: multi-code buttons
     * show "组合", single keyboard codes show their key name and other single codes their name from
     * StickCode2NameMap.
     */
    private void checkBtnText(String txt) {
        if (drawType != 0) return;
        if (stickViewBean.getCodes().length > 1) {
            if (txt.isEmpty())
                btn_stick.setText("组合");
            else
                btn_stick.setText(txt);
        } else {
            if (txt.isEmpty())
                if (stickViewBean.getBtnType() == 1) {
                    btn_stick.setText(CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[0]));
                } else {
                    btn_stick.setText(CloudVirtualDeviceCode.StickCode2NameMap.get(stickViewBean.getCodes()[0]));
                }
            else
                btn_stick.setText(txt);
        }
    }

    /**
     * Size depends on label length and the unscaled height; updateBtnStick multiplies the result
     * by scale.
     */
    private float getBtnTxtSize(String text) {
        return CloudVirtualDeviceUtil.getTextSize(text.length(), def_btn_height);
    }

    /**
     * Builds the description line by joining each code's name with "+". For button type 0, codes
     * 18 and 19 print as "L" and "R" and the rest come from StickCode2NameMap; other types use
     * KbCode2NameMap. An exception appends "Error" after whatever was already built.
     */
    private String getIntro(int[] codes) {
        StringBuilder result = new StringBuilder();
        try {
            if (stickViewBean.getBtnType() == 0) {
                for (int i = 0; i < codes.length; i++) {
                    if (codes[i] == 18)
                        result.append("L");
                    else if (codes[i] == 19)
                        result.append("R");
                    else
                        result.append(CloudVirtualDeviceCode.StickCode2NameMap.get(codes[i]));
                    if (i < codes.length - 1)
                        result.append("+");
                }
            } else {
                for (int i = 0; i < codes.length; i++) {
                    result.append(CloudVirtualDeviceCode.KbCode2NameMap.get(codes[i]));
                    if (i < codes.length - 1)
                        result.append("+");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.append("Error");
        }
        return result.toString();
    }

    /**
     * Listeners are attached first, so the setText and setProgress calls below run through
     * textWatcher and seekBarChangeListener and update the preview, the length counter and the
     * scale.
     */
    private void initData() {
        initListener();
        // Mouse GButtons get a fixed mouse image and lock both draw type and icon picking; other
        // GButtons show their saved icon and enable the icon group; non-GButton views lock both.
        if (isGButton) {
            if (isMouse) {
                int img = R.drawable.cloud_stick_mouse_l_up;
                // The left drawable is the default; codes 301 and 302 swap in the r and mid
                // drawables.
                switch (stickViewBean.getCodes()[0]) {
                    case 301:
                        img = R.drawable.cloud_stick_mouse_r_up;
                        break;
                    case 302:
                        img = R.drawable.cloud_stick_mouse_mid_up;
                        break;
                }
                img_icon.setVisibility(View.VISIBLE);
                img_icon.setImageResource(img);
                unAbleSelectDrawType();
                mRadioGroup.setCallBackAble(false);
            } else {
                img_icon.setImageResource(CloudVirtualDeviceCode.iconList.get(icon_index));
                mRadioGroup.setCallBackAble(true);
                mRadioGroup.setIconListener(iconsListener);
                // Runs before the base size is known; in text mode it copies the still-empty name
                // field into the preview, and the stored text is applied below.
                updateDrawType(true);
            }
        } else {
            unAbleSelectDrawType();
            mRadioGroup.setCallBackAble(false);
        }
        btn_stick.setBackground(new BitmapDrawable(getContext().getResources(), stickView.getUpBitmap()));
        scale = stickViewBean.getScale();
        // The bitmap is drawn at the current scale, so dividing recovers the base size: a 150 px
        // bitmap at scale 1.5 gives 100 px, which updateBtnStick later multiplies by the chosen
        // scale.
        def_btn_width = (int) (stickView.getUpBitmap().getWidth() / scale);
        def_btn_height = (int) (stickView.getUpBitmap().getHeight() / scale);
        //区分GButton和摇杆鼠标的初始设置
        if (isGButton) {
            if (drawType == 0) {
                btn_stick.setText(stickViewBean.getText());
            }
            // 创建的按钮，不可填充默认文本
            if (stickViewBean.getCodes().length == 1) {
                String def = "";
                if (stickViewBean.getBtnType() == 1) {
                    def = CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[0]);
                } else {
                    def = CloudVirtualDeviceCode.getNameByStickCode(stickViewBean.getCodes()[0]);
                }
                if (def.isEmpty() || !def.equals(stickViewBean.getText()))
                    edit_name.setText(stickViewBean.getText());
                else
                    edit_name.setText("");
            } else {
                edit_name.setText(stickViewBean.getText());
            }
        } else if (isRockerMouse) {
            btn_stick.setText(stickViewBean.getText());
            // Same rule for rocker mice, compared against the keyboard name only.
            if (CloudVirtualDeviceCode.getNameByKeyBoard(stickViewBean.getCodes()[0]).equals(stickViewBean.getText()))
                edit_name.setText("");
            else
                edit_name.setText(stickViewBean.getText());
        }
        updateBtnStick();
        if (isGButton || isRockerMouse) {
            tv_btn_intro.setText(getIntro(stickViewBean.getCodes()));
        }
        // Converts the scale to progress with truncation: scale 1.234 with min 50 gives 73, and
        // when the progress changes the listener rewrites the working scale to 1.23.
        mSeekBar.setProgress((int) (scale * 100 - minProgress));
        // Only the two rocker ranges move the marker; the tv_normal label sits 8 dp further right
        // than the marker.
        if (offset_sb_normal_index > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_normal_index.getLayoutParams();
            layoutParams.rightMargin = offset_sb_normal_index;
            img_normal_index.setLayoutParams(layoutParams);
            layoutParams = (RelativeLayout.LayoutParams) tv_normal.getLayoutParams();
            layoutParams.rightMargin = offset_sb_normal_index - CloudVirtualDeviceUtil.dp2px(8);
            tv_normal.setLayoutParams(layoutParams);
        }
    }

    private void initListener() {
        edit_name.addTextChangedListener(textWatcher);
        mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        edit_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tapping the name field switches back to text mode; returning false lets the
                // EditText still take focus and place the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (drawType != 0) {
                        drawType = 0;
                        updateDrawType(false);
                    }
                }
                return false;
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delete callback fires only after the user confirms, and it runs before this
                // dialog closes.
                CloudDialogUtils.showDialog(getContext(), "是否删除此按钮", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (mListener != null)
                            mListener.delete();
                        dismiss();
                    }
                });
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveChange writes the working state into the view before Listener.save runs, so
                // the listener sees the edited values.
                saveChange();
                if (mListener != null)
                    mListener.save();
                dismiss();
            }
        });
        ll_showIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Draw-type toggles work only for GButtons; choosing icon mode passes true so the
                // current icon is also checked in the group.
                if (!isGButton)
                    return;
                if (drawType == 1) return;
                drawType = 1;
                updateDrawType(true);
            }
        });
        ll_showText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isGButton)
                    return;
                if (drawType == 0) return;
                drawType = 0;
                updateDrawType(false);
            }
        });
    }

    /**
     * Only GButtons store draw type and icon. GButtons and rocker mice get the typed label, which
     * may be empty. The origin becomes the index of the first checked radio, and the scale is
     * written for every view.
     */
    private void saveChange() {
        if (isGButton) {
            stickViewBean.setDrawType(drawType);
            stickViewBean.setIcon_index(icon_index);
            stickView.changeText(edit_name.getText().toString());
        }
        if (isRockerMouse) {
            stickView.changeText(edit_name.getText().toString());
        }
        if (CloudVirtualDeviceManager.isInnerEditMode) {
            for (int i = 0; i < rgOrigin.getChildCount(); i++) {
                RadioButton button = (RadioButton) rgOrigin.getChildAt(i);
                if (button.isChecked()) {
                    stickView.changeOrigin(i);
                    break;
                }
            }
        }
        stickView.changeScale(scale);
    }

    /**
     * Greys out the draw-type controls; for rocker mice the name field and its labels stay usable
     * because their label still shows text.
     */
    private void unAbleSelectDrawType() {
        // 摇杆鼠标的文本显示位置需要保留
        if (!isRockerMouse) {
            tv_showIcon.setTextColor(Color.rgb(0x77, 0x77, 0x77));
            tv_showText.setTextColor(Color.rgb(0x77, 0x77, 0x77));
            edit_name.setEnabled(false);
            edit_name.setBackgroundResource(R.drawable.cloud_view_bg_corner_black);
        }
        rb_showIcon.setBackgroundResource(R.drawable.cloud_radio_btn_unable);
        rb_showText.setBackgroundResource(R.drawable.cloud_radio_btn_unable);
    }

    /**
     * 修改按钮尺寸
     */
    private void updateBtnStick() {
        // Preview size = base × scale, for example 100 px at scale 0.8 gives 80 px.
        btnParams.width = (int) (def_btn_width * scale);
        btnParams.height = (int) (def_btn_height * scale);
        btn_stick.setLayoutParams(btnParams);
        if (isGButton || isRockerMouse) {
            // The icon is a square half the button height. Bitmap type 1 uses half-height text;
            // other types use the length-based size times scale, so label edits also trigger a
            // resize.
            imgParams.width = btnParams.height / 2;
            imgParams.height = btnParams.height / 2;
            img_icon.setLayoutParams(imgParams);
            if (stickViewBean.getBitmapType() == 1) {
                btn_stick.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnParams.height / 2);
            } else {
                btn_stick.setTextSize(TypedValue.COMPLEX_UNIT_PX, getBtnTxtSize(btn_stick.getText().toString()) * scale);
            }
        }
    }

    /***
     * 修改draw方式
     * @param resetRgListener 是否需要选中当前图标
     */
    private void updateDrawType(boolean resetRgListener) {
        // Text mode checks the text radio, hides the icon, copies the field into the preview and
        // unchecks the icon in the group. Icon mode clears the preview text and shows the icon,
        // and checks the group entry only when asked.
        if (drawType == 0) {
            rb_showText.setChecked(true);
            tv_showText.setTextColor(getContext().getResources().getColor(R.color.cloud_blue));
            rb_showIcon.setChecked(false);
            tv_showIcon.setTextColor(getContext().getResources().getColor(R.color.cloud_white));
            img_icon.setVisibility(View.INVISIBLE);
            try {
                btn_stick.setText(edit_name.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRadioGroup.changeChildCheckState(icon_index, false);
        } else {
            btn_stick.setText("");
            rb_showText.setChecked(false);
            tv_showText.setTextColor(getContext().getResources().getColor(R.color.cloud_white));
            rb_showIcon.setChecked(true);
            tv_showIcon.setTextColor(getContext().getResources().getColor(R.color.cloud_blue));
            img_icon.setVisibility(View.VISIBLE);
            if (resetRgListener)
                mRadioGroup.changeChildCheckState(icon_index, true);
        }
    }

    private View.OnClickListener iconsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (drawType != 1) {
                drawType = 1;
                updateDrawType(false);
            }
            // The tapped child's tag must hold an Integer index into iconList; any other tag makes
            // this cast fail.
            icon_index = (int) view.getTag();
            mRadioGroup.changeChildCheckState(icon_index, true);
            img_icon.setImageResource(CloudVirtualDeviceCode.iconList.get(icon_index));
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field falls back through checkBtnText without resizing. Other text updates
            // the preview only in text mode, shows its length against 7 and resizes, because the
            // text size depends on length.
            if (s != null && TextUtils.isEmpty(s.toString())) {
                checkBtnText("");
                tv_edit_length.setText("0/7");
            } else {
                if (drawType == 0)
                    btn_stick.setText(s.toString());
                tv_edit_length.setText(s.toString().length() + "/7");
                updateBtnStick();
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            // Inverse of the initial mapping: progress 50 with min 70 gives scale 1.2.
            scale = (progress + minProgress) / 100f;
            updateBtnStick();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * 底部导航栏隐藏并处理刘海屏
     */
    public void hideBottomNavigation() {
        // Above KITKAT it hides the navigation and status bars in immersive mode with a stable
        // full-screen layout, and marks the navigation bar translucent.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int flag = 0;
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE;
            flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            flag |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            getWindow().getDecorView().setSystemUiVisibility(flag);
            // 半透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From P the window may lay out into short-edge display cutouts; setAttributes is
            // needed to apply the changed attributes.
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(getWindow().getAttributes());
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void show() {
        super.show();
        // Attributes are changed after super.show so the dialog fills the CyberConfig screen size,
        // and the system UI flags are applied again on every show.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // 设置成全屏
        layoutParams.width = CyberConfig.SCREEN_WIDTH;
        layoutParams.height = CyberConfig.SCREEN_HEIGHT;
        getWindow().setAttributes(layoutParams);
        hideBottomNavigation();
    }

    /**
     * The edited view and its bean, set only in the constructor and changed in place on save.
     */
    private CloudVirDevViewBean stickViewBean;
    private CloudBaseBtnView stickView;

    /**
     * Host callbacks: save runs after saveChange has applied the edits, delete after the user
     * confirms; both run before the dialog dismisses.
     */
    public interface Listener {
        /**
         * 按钮点击了修改
         */
        void save();

        /**
         * 按钮点击了删除
         */
        void delete();
    }
}
