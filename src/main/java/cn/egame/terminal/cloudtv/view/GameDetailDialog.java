/*
 * Shows a centered dialog with one game's icon, name, introduction, supported input devices and a
 * horizontal row of clickable category tags. The caller hands over the data with setGameDetail and
 * then shows the dialog. onCreate inflates the layout, binds the view fields through ButterKnife
 * and fills every view from the stored GameDetail in a single pass. Tapping a tag opens the
 * matching page through ActivityLauncher, carrying the page name given to the constructor.
 */
package cn.egame.terminal.cloudtv.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.adapter.GameDetailTagsAdapter;
import cn.egame.terminal.cloudtv.bean.GameDetail;
import cn.egame.terminal.cloudtv.bean.GameDetailBean;
import cn.egame.terminal.cloudtv.ds.DSFrom;

import java.util.List;

import unnamed.ActivityLauncher;
import com.bumptech.glide.Glide;
import unnamed.ScreenUtil;
import unnamed.UiUtils;

public class GameDetailDialog extends Dialog {

    @Bind(R.id.iv_detail_game_icon)
    ImageView ivDetailGameIcon;
    @Bind(R.id.tv_detail_game_name)
    TextView tvDetailGameName;
    @Bind(R.id.tv_detail_game_describe)
    TextView tvDetailGameDescribe;
    @Bind(R.id.ll_support_device)
    LinearLayout llSupportDevice;
    @Bind(R.id.recy_game_tag)
    RecyclerView recyGameTag;
    @Bind(R.id.tags_title)
    TextView tagsTitle;
    /**
     * Read only once, when onCreate runs, so it must be set before the dialog is first shown; a
     * later call does not refresh the views.
     */
    private GameDetail gameDetail;
    /**
     * Passed on as the source page in the DSFrom of every tag click.
     */
    private String fromPage;

    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    public GameDetailDialog(@NonNull Context context, String fromPageName) {
        super(context, R.style.CenterDialogTheme);
        this.fromPage = fromPageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_detail);
        // Binding has to follow setContentView, because the fields are looked up in the inflated
        // layout. It must also come before bindGameDetail, which writes to those fields.
        ButterKnife.bind(this);
        applyWindowAttributes();

        bindGameDetail();
    }

    private void applyWindowAttributes() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setAttributes(window.getAttributes());
    }

    private void bindGameDetail() {
        // With no detail, or no inner game bean, the dialog keeps the layout's default content and
        // adds no device icons and no tags.
        if (gameDetail == null) {
            return;
        }
        GameDetailBean game_detail = gameDetail.getGame_detail();
        if (game_detail == null) {
            return;
        }

        Glide.with(getContext())
                .load(game_detail.getGame_icon())
                .centerCrop()
                .placeholder(UiUtils.getLoadingPlaceholder())
                .error(R.drawable.bg_image_loading)
                .into(ivDetailGameIcon);

        tvDetailGameName.setText(game_detail.getGame_name());
        tvDetailGameDescribe.setText(game_detail.getGame_introduction());
        bindSupportDevices(game_detail);
        // Tags come from the outer GameDetail, not from the inner bean used above.
        bindTags(gameDetail.getRef_category());
    }

    private void bindTags(final List<GameDetail.RefCategoryBean> tags) {
        if (tags == null || tags.size() == 0) {
            recyGameTag.setVisibility(View.GONE);
            tagsTitle.setVisibility(View.GONE);
            return;
        }

        ScreenUtil.getInstance();
        // The cast needs the list's parent to supply margin-capable layout params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) recyGameTag.getLayoutParams();
        // Forces full width, wrap-content height and zero margins, whatever the layout file set.
        marginLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        marginLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        marginLayoutParams.setMargins(0, 0, 0, 0);
        recyGameTag.setLayoutParams(marginLayoutParams);

        // Horizontal and not reversed, so tags run left to right in list order.
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyGameTag.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The right gap scales with the list width against a 1280 base. A list 1920 pixels
                // wide gives 16 * 1920 / 1280 = 24 pixels after each tag; integer division
                // truncates, and a list not yet measured gets 0.
                outRect.set(0, 0, 16 * parent.getMeasuredWidth() / 1280, 0);
            }
        });
        recyGameTag.setLayoutManager(linearLayoutManage);
        recyGameTag.setNestedScrollingEnabled(false);
        GameDetailTagsAdapter tagAdapter = new GameDetailTagsAdapter(getContext(), tags);
        tagAdapter.setListener(new GameDetailTagsAdapter.TagClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes the same list handed to GameDetailTagsAdapter, so the adapter must show
                // tags in list order.
                ActivityLauncher.start(getContext(), tags.get(position).getType(), String.valueOf(tags.get(position).getId())
                        , tags.get(position).getName(), new DSFrom("游戏详情标签", fromPage, "", ""));
            }
        });
        recyGameTag.setAdapter(tagAdapter);
    }

    private void bindSupportDevices(GameDetailBean gameDetailBean) {
        // Each flag equal to exactly 1 adds one icon, in this fixed order. Any other value adds
        // nothing, so a bean with no flag set leaves the row empty.
        if (gameDetailBean.getIs_mouse() == 1) {
            addDeviceIcon(R.drawable.mouse_control);
        }
        if (gameDetailBean.getIs_keyboard() == 1) {
            addDeviceIcon(R.drawable.keyboard);
        }
        if (gameDetailBean.getIs_camera() == 1) {
            addDeviceIcon(R.drawable.camera);
        }
        if (gameDetailBean.getIs_remote_control() == 1) {
            addDeviceIcon(R.drawable.remote_control);
        }
        if (gameDetailBean.getIs_handle() == 1) {
            addDeviceIcon(R.drawable.handle);
        }
        if (gameDetailBean.getIs_sense() == 1) {
            addDeviceIcon(R.drawable.somatic);
        }
        if (gameDetailBean.getIs_sense_gun() == 1) {
            addDeviceIcon(R.drawable.somatic_gun);
        }
        if (gameDetailBean.getIs_mobile_control() == 1) {
            addDeviceIcon(R.drawable.mobile_phone);
        }
    }

    /**
     * Appends a wrap-content icon to the device row. Nothing clears the row first, so every icon
     * added stays for the life of the dialog.
     */
    private void addDeviceIcon(int resId) {
        ImageView imageView = new ImageView(getContext());
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(resId);
        llSupportDevice.addView(imageView);
    }
}
