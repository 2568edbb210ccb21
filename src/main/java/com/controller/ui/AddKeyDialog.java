/*
 * Full-screen dialog showing the keys from addkey.json as toggle buttons, each placed absolutely
 * from its layout dp times the display density. Toggling a button adds or removes its id in
 * selectedKeys. Apply with nothing selected shows a toast. With one key it finds that key's
 * VirtualViewEntity in group and calls onSelect; with more it passes the whole map to onApply;
 * then it dismisses. Keys are loaded in the constructor, so setListener only needs to happen
 * before the user presses apply.
 */
package com.controller.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.controller.gamepad.GamepadResources;
import com.controller.input.virtualController.entity.VirtualGroupEntity;
import com.draletro.play.binding.input.virtualController.entity.VirtualLayoutEntity;
import com.controller.input.virtualController.entity.VirtualViewEntity;
import com.controller.input.virtualController.view.ButtonView;
import com.controller.input.virtualController.view.VirtualControllerConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AddKeyDialog extends Dialog {

    private View contentView;

    private Button cancelButton, applyButton;

    private Context context;

    private RelativeLayout keyContainer;

    private AddKeyListener listener;

    /**
     * Key id to a one-entry map of viewType to first cmd value, kept in step with the buttons'
     * selected state.
     */
    private HashMap<Integer, Map<Integer, Integer>> selectedKeys = new HashMap<>();

    /**
     * Display density used to convert layout dp to px.
     */
    private float density;

    /**
     * Parsed key config. When it is null, no buttons are shown and a single-key apply finds no
     * entity.
     */
    private VirtualGroupEntity group;

    public AddKeyDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    public static AddKeyDialog create(Context context) {
        return new AddKeyDialog(context, GamepadResources.style.LPKeyboardStyle);
    }

    private void initView(Context context) {
        this.context = context;
        this.contentView = View.inflate(context, GamepadResources.layout.add_handle_key_layout, null);
        this.cancelButton = (Button) contentView.findViewById(GamepadResources.id.btn_cancel_add);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.applyButton = (Button) contentView.findViewById(GamepadResources.id.btn_apply_add);
        this.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果目前添加列表中按键数目为0，先给出提示，让用户选择按键。
                if (selectedKeys.size() == 0) {
                    Toast.makeText(AddKeyDialog.this.context.getApplicationContext(), "请选择要添加的按键", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With exactly one selection the loop runs once and takes the matching entity, the
                // last one if ids repeat. If nothing matches, the method returns without
                // dismissing, so the dialog stays open. With no listener it falls through to
                // dismiss.
                if (selectedKeys.size() == 1) {
                    if (listener != null) {
                        VirtualViewEntity selectKeyEntry = null;
                        Iterator<Integer> iterator = selectedKeys.keySet().iterator();
                        while (iterator.hasNext()) {
                            Integer vk = iterator.next();
                            if (group == null) {
                                continue;
                            }
                            for (int i = 0; i < group.keys.size(); i++) {
                                // vk is unboxed here, so ids are compared by value.
                                if (vk == group.keys.get(i).id) {
                                    selectKeyEntry = group.keys.get(i);
                                }
                            }
                        }
                        if (selectKeyEntry != null) {
                            listener.onSelect(selectKeyEntry);
                        } else {
                            //选取出错，直接退出
                            return;
                        }
                    }
                } else {
                    if (listener != null) {
                        // Passes the dialog's own map, not a copy.
                        listener.onApply(selectedKeys);
                    }
                }
                dismiss();
            }
        });
        keyContainer = (RelativeLayout) contentView.findViewById(GamepadResources.id.rel_addKey);
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowmanager.getDefaultDisplay().getMetrics(metric);
        density = metric.density;
        // Buttons go into the container inside contentView before it becomes the dialog's content.
        loadKeys();
        setContentView(contentView);
    }

    public AddKeyDialog setListener(AddKeyListener listener) {
        this.listener = listener;
        return this;
    }


    /**
     * Every button gets the same view id, so the buttons are told apart by the keyId passed to
     * their callback, not by view id.
     */
    public void loadKeys() {
        VirtualControllerConfig virtualControllerConfig = new VirtualControllerConfig();
        // 读取添加按键配置（addkey.json）
        String KEY_JSON_DEBUG = "addkey.json";
        group = virtualControllerConfig.parseGroupFromSource(KEY_JSON_DEBUG);
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.keys.size(); i++) {
            VirtualViewEntity entity = group.keys.get(i);
            ButtonView button = new ButtonView(context, entity.id, this);
            button.setId(GamepadResources.id.gamePad_id_add);
            button.setText(entity.keyData.desc);
            button.setDrawableNames(entity.keyData.bgN, entity.keyData.bgH, entity.keyData.src);
            button.setOnClickStateListener(new ButtonView.OnClickStateListener() {
                @Override
                public void onClickState(View v, boolean isSelect, int keyId) {
                    // Selecting adds or replaces the entry for keyId; deselecting removes it.
                    if (isSelect) {
                        //当前为选中状态
                        HashMap<Integer, Integer> data = new HashMap<>();
                        data.put(entity.keyData.viewType, entity.keyData.cmd.get(0));
                        selectedKeys.put(keyId, data);
                    } else {
                        //当前为未选中状态
                        selectedKeys.remove(keyId);
                    }
                }
            });
            VirtualLayoutEntity layout = entity.keyLayout;
            // 未设置左边距时按右边距换算
            if (layout.left == 0) {
                // A left of 0 counts as unset and is mirrored from right against a 460 width; for
                // example, right 60 gives left 400. This changes the entity stored in group.
                layout.left = 460 - layout.right;
            }
            // Dp times density is truncated to whole px.
            addKeyView(button, (int) (layout.left * density), (int) (layout.top * density), (int) (layout.width * density), (int) (layout.height * density));
        }
    }

    public void addKeyView(ButtonView button, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Position comes only from the top and left margins inside the RelativeLayout.
        params.setMargins(left, top, 0, 0);
        keyContainer.addView(button, params);
    }

    public int getSelectedCount() {
        return selectedKeys == null ? 0 : selectedKeys.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The window is stretched to full screen after super.onCreate has set it up.
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }

    public interface AddKeyListener {

        void onApply(HashMap<Integer, Map<Integer, Integer>> selectedKeys);

        void onSelect(VirtualViewEntity entity);
    }
}
