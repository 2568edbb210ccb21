/*
 * Builds the rows of a settings-style list in which each GlobalInfoBean's item_id picks the row's
 * look and behaviour. Rows 6, 7 and 8 open a drop-down of resolution, frame-rate or bitrate
 * options. The constructor and updateSourceLists pull the current default option out of each
 * option list into a field, so each list holds only the alternatives. onBindViewHolder draws the
 * row, and focus on a drop-down row fills the drop-down with one sub-item view per alternative.
 * Clicking a sub-item checks login and membership, then either swaps it in as the new default and
 * notifies the GlobalItemCallback, or opens a purchase page. onCreateViewHolder must run before
 * any binding because it captures the Context every other method uses.
 */
package cn.egame.terminal.cloudtv.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.GlobalInfoBean;
import cn.egame.terminal.cloudtv.bean.InitiatePayBean;
import cn.egame.terminal.cloudtv.pay.PayScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ChannelRouter;
import unnamed.ConfigStore;
import unnamed.CornerTransform;
import unnamed.EventTracker;
import unnamed.FocusScaleUtil;
import com.bumptech.glide.Glide;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import unnamed.AccountManager;
import unnamed.PreferenceUtil;
import unnamed.TimeUtil;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.LoginChecker;

public class GloablHomePresenter extends BaseListAdapter {
    private static final String TAG = "GloablPresenter";
    /**
     * Chooses the icon and behaviour of row 5 in onBindViewHolder: 1 adds a sub-item, 0 uses a
     * fixed icon, and any other value shows no icon.
     */
    private int scene;
    /**
     * Read once in the constructor and compared against each row-1 item's time; later changes in
     * preferences are not seen until a new adapter is built.
     */
    private int remainTime;
    /**
     * Must be set through setListener before rows get focus or clicks. onItemChildClick and
     * onItemFocusChanged call it unconditionally; only applySelection checks for null.
     */
    private GlobalItemCallback listener;
    /**
     * Taken from the first parent in onCreateViewHolder and kept; null until then.
     */
    private Context context;
    /**
     * Refreshed from preferences on each sub-item click in handleItemClickByCondition. vipLevel is
     * only updated while isVip is true; every check that reads vipLevel also tests isVip.
     */
    private boolean isVip;
    private int vipLevel;
    /**
     * Current selection of each drop-down, held outside its option list. Stays null until a list
     * supplies an item with is_default 1.
     */
    private GlobalInfoBean defaultResolution;
    private GlobalInfoBean defaultFps;
    private GlobalInfoBean defaultBitrate;
    private List<GlobalInfoBean> bitrateInfoBeans;//画质
    private List<GlobalInfoBean> resolutionInfoBeans;//分辨率
    private List<GlobalInfoBean> fpsInfoBeans;//帧率
    /**
     * One-element list holding a bean with only an icon resource, used as the sub-item list of row
     * 5 when scene is 1.
     */
    private List<GlobalInfoBean> screenshotInfoBeans;

    /**
     * The option lists are kept by reference and changed in place, because extractDefaults removes
     * their default items. Example: resolutions [A(default), B, C] leave the list as [B, C] with
     * defaultResolution = A.
     */
    public GloablHomePresenter(int sence, List<GlobalInfoBean> bitrateInfoBeans, List<GlobalInfoBean>
            resolutionInfoBeans, List<GlobalInfoBean> fpsInfoBeans) {
        this.scene = sence;
        this.bitrateInfoBeans = bitrateInfoBeans;
        this.resolutionInfoBeans = resolutionInfoBeans;
        this.fpsInfoBeans = fpsInfoBeans;
        extractDefaults(this.bitrateInfoBeans, 8);//提取画质默认项
        extractDefaults(this.resolutionInfoBeans, 6);//提取分辨率默认项
        extractDefaults(this.fpsInfoBeans, 7);//提取帧率默认项
        GlobalInfoBean globalInfoBean = new GlobalInfoBean();
        globalInfoBean.setItemResours(R.mipmap.ic_like_play_skip_state);
        screenshotInfoBeans = new ArrayList<>();
        screenshotInfoBeans.add(globalInfoBean);
        remainTime = PreferenceUtil.getRemainTimeX();
        isVip = PreferenceUtil.isVip();
        if (isVip) {
            vipLevel = PreferenceUtil.getVipType();
        }
    }

    private void syncDefaultSelection(List<GlobalInfoBean> sourceList, TextView fixedTextView, TextView
            statusLabelView, int categoryId) {
        if (sourceList == null || sourceList.size() == 0) return;
        Iterator<GlobalInfoBean> it = sourceList.iterator();
        while (it.hasNext()) {
            GlobalInfoBean item = it.next();
            if (item.getIs_default() == 1) {
                if (categoryId == 6) {
                    defaultResolution = item;
                } else if (categoryId == 7) {
                    defaultFps = item;
                } else if (categoryId == 8) {
                    defaultBitrate = item;
                }
                item.setIs_default(0);
                fixedTextView.setText(item.getItem_name());
                int cond = item.getCondition();
                if (cond == 0 || cond == 2) {
                    statusLabelView.setVisibility(View.VISIBLE);
                    statusLabelView.setText(context.getResources().getString(R.string.NotOpen));
                } else if (cond == 1) {
                    statusLabelView.setVisibility(View.VISIBLE);
                    statusLabelView.setText(context.getResources().getString(R.string.VVIP));
                } else {
                    statusLabelView.setVisibility(View.GONE);
                }
                it.remove();
            }
        }
    }

    /**
     * Removal goes through the iterator so the list can shrink during the loop. If several items
     * are flagged default, each is removed and the last one becomes the field. If none is flagged,
     * the field keeps its earlier value. Category ids other than 6, 7 and 8 still remove flagged
     * items but store nothing.
     */
    private void extractDefaults(List<GlobalInfoBean> sourceList, int categoryId) {//提取列表默认选择项到成员变量
        if (sourceList == null || sourceList.size() == 0) return;
        Iterator<GlobalInfoBean> it = sourceList.iterator();
        while (it.hasNext()) {
            GlobalInfoBean item = it.next();
            if (item.getIs_default() == 1) {
                if (categoryId == 6) {
                    defaultResolution = item;
                } else if (categoryId == 7) {
                    defaultFps = item;
                } else if (categoryId == 8) {
                    defaultBitrate = item;
                }
                item.setIs_default(0);//重置为非默认状态
                it.remove();
            }
        }
    }

    /**
     * Shows the option name and a badge: conditions 0 and 2 give the NotOpen text, 1 gives the
     * VVIP text, and any other value hides the badge. info must be non-null.
     */
    private void bindDefaultLabel(GlobalInfoBean info, TextView tvName, TextView tvBadge) {
        tvName.setText(info.getItem_name());
        int cond = info.getCondition();
        if (cond == 0 || cond == 2) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(context.getResources().getString(R.string.NotOpen));
        } else if (cond == 1) {
            tvBadge.setVisibility(View.VISIBLE);
            tvBadge.setText(context.getResources().getString(R.string.VVIP));
        } else {
            tvBadge.setVisibility(View.GONE);
        }
    }

    private void setupChildList(List<GlobalInfoBean> sourceList, ViewHolder holder, int categoryId) {//设置子菜单
        if (sourceList != null && sourceList.size() > 0) {
            // The drop-down is rebuilt from scratch on each call, so repeated focus events never
            // duplicate sub-items; the old views are removed before the new ones are added.
            if (holder.mLlexlpand.getChildCount() > 0) {
                holder.mLlexlpand.removeAllViews();
            }
            for (int idx = 0; idx < sourceList.size(); idx++) {
                GlobalInfoBean itemData = sourceList.get(idx);
                // Null entries are skipped and produce no sub-item view.
                if (itemData != null) {
                    holder.mLlexlpand.addView(createSubItemView(categoryId, itemData, holder));
                }
            }
        }
    }

    /**
     * Handles a click on the row itself. For rows 6 to 8 the drop-down opens only when it is
     * hidden and has children; any other click, including on an open or empty drop-down, closes
     * it. Other rows forward the bean to the listener.
     */
    private void onItemChildClick(final int categoryId, final GlobalInfoBean item, final ViewHolder holder, View v) {
        if (categoryId >= 6 && categoryId <= 8) {
            if (holder.mLlexlpand.getChildCount() > 0 && holder.mLlexlpand.getVisibility() == View.GONE) {
                holder.mLlexlpand.setVisibility(View.VISIBLE);
            } else {
                holder.mLlexlpand.setVisibility(View.GONE);
            }
        } else {
            listener.onItemClicked(item);
        }
    }

    /**
     * Handles a click on a sub-item. Category 5 routes to an activity whatever the login state.
     * For other categories, a logged-out user is routed with a DSFrom built from the option name,
     * and only a logged-in user reaches the membership check.
     */
    private void onItemClick(final int categoryId, final int condition, final GlobalInfoBean info, final ViewHolder
            holder, View v) {
        if (categoryId == 5) {
            ChannelRouter.startActivityByType(context, 65, null, null, new DSFrom(5));
        } else {
            if (!LoginChecker.isLoggedIn()) {
                String itemName = info.getItem_name();
                if (categoryId == 6) {
                    ChannelRouter.startActivityByType(context, 42, null, null, new DSFrom(16, itemName));
                } else if (categoryId == 7) {
                    ChannelRouter.startActivityByType(context, 42, null, null, new DSFrom(17, itemName));
                } else if (categoryId == 8) {
                    ChannelRouter.startActivityByType(context, 42, null, null, new DSFrom(18, itemName));
                }
            } else {
                handleItemClickByCondition(condition, info, holder, categoryId);
            }
        }
    }

    /**
     * Decides whether a logged-in user may use an option. Condition 1 needs vipLevel 1, condition
     * 2 accepts vipLevel 0 or 1, condition 0 needs vipLevel 0, and condition 3 is always allowed;
     * a failed check leads to redirectToPurchase. Any other condition value does nothing. Example:
     * a level-0 member applies a condition-2 option but is sent to purchase for a condition-1
     * option.
     */
    private void handleItemClickByCondition(int condition, GlobalInfoBean info, ViewHolder holder, int categoryId) {
        // Re-read on every click, so a membership change made since construction takes effect at
        // once.
        isVip = PreferenceUtil.isVip();
        if (isVip) {//Vip判断
            vipLevel = PreferenceUtil.getVipType();
        }
        if(condition != 0){
            switch (condition) {
                case 1:
                    if (isVip && vipLevel == 1) {
                        applySelection(info, holder, categoryId);
                    } else {
                        redirectToPurchase(info, condition, categoryId);
                    }
                    break;
                case 2:
                    if (isVip && (vipLevel == 0 || vipLevel == 1)) {
                        applySelection(info, holder, categoryId);
                    } else {
                        redirectToPurchase(info, condition, categoryId);
                    }
                    break;
                case 3:
                    applySelection(info, holder, categoryId);
                    break;
            }
        }else{
            if(isVip  && vipLevel == 0){
                applySelection(info, holder, categoryId);
            }else{
                redirectToPurchase(info, condition, categoryId);
            }

        }
    }

    /**
     * Keeps the rule that each option list holds every alternative except the current one: the old
     * default goes back to index 0 and the chosen bean is removed. Example: list [B, C] with
     * default A; choosing C gives [A, B] with default C. Afterwards the row label and badge are
     * refreshed, focus returns to the row and the drop-down closes.
     */
    private void applySelection(GlobalInfoBean info, ViewHolder holder, int categoryId) {
        if (categoryId == 6) {
            resolutionInfoBeans.add(0, defaultResolution);
            resolutionInfoBeans.remove(info);
            info.setIs_default(1);
            // Item ids 3, 4 and 5 replace the generic success toast with a bandwidth advice
            // message; any other id keeps the generic one.
            int id = info.getItem_id();
            String msg = "切换分辨率成功";
            if (id == 3) {
                msg = "建议在100M以上带宽下运行以保障画面流畅。";
            } else if (id == 4) {
                msg = "建议在200M以上带宽下运行以保障画面流畅。";
            } else if (id == 5) {
                msg = "建议在300M以上带宽下运行以保障画面流畅。";
            }
            ToastUtil.show(msg, true);
            defaultResolution = info;
        } else if (categoryId == 7) {
            fpsInfoBeans.add(0, defaultFps);
            fpsInfoBeans.remove(info);
            info.setIs_default(1);
            defaultFps = info;
            ToastUtil.show("切换帧率成功", true);
        } else if (categoryId == 8) {
            bitrateInfoBeans.add(0, defaultBitrate);
            bitrateInfoBeans.remove(info);
            info.setIs_default(1);
            defaultBitrate = info;
            ToastUtil.show("切换画质成功", true);
        }
        // The listener hears about the change before the row's label and badge are redrawn.
        if (listener != null) {
            listener.onSelectionChanged(categoryId, info);
        }
        int cond2 = info.getCondition();
        if (cond2 == 0 || cond2 == 2) {
            holder.mTvVipBg.setVisibility(View.VISIBLE);
            holder.mTvVipBg.setText(context.getResources().getString(R.string.NotOpen));
        } else if (cond2 == 1) {
            holder.mTvVipBg.setVisibility(View.VISIBLE);
            holder.mTvVipBg.setText(context.getResources().getString(R.string.VVIP));
        } else {
            holder.mTvVipBg.setVisibility(View.GONE);
        }
        holder.mTvItemDwon.setText(info.getItem_name());
        if (null != holder.mRlItem) {
            holder.mRlItem.requestFocus();
        }
        if (null != holder.mLlexlpand) {
            holder.mLlexlpand.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a direct, non-web InitiatePayBean for the membership level the option needs and opens
     * the pay page for its charge id. Conditions 0 and 2 map to level 0, 1 maps to level 1, 3 maps
     * to level 2 with no toast, and anything else maps to -1. From handleItemClickByCondition,
     * only conditions 0, 1 and 2 arrive here.
     */
    private void redirectToPurchase(GlobalInfoBean info, int condition, int categoryId) {
        InitiatePayBean payBean = new InitiatePayBean();
        payBean.setDirect_pay(true);
        payBean.setIs_web_pay(false);
        payBean.setOrder_type(0);
        payBean.setMonth_count(-1);
        int memberLevel;
        switch (condition) {
            case 0:
                ToastUtil.show("该配置需要优享会员才可开启，现在为您跳转订购", true);
                memberLevel = 0;
                break;
            case 1:
                ToastUtil.show("该配置需要尊享会员才可开启，现在为您跳转订购", true);
                memberLevel = 1;
                break;
            case 2:
                ToastUtil.show("该配置需要优享会员才可开启，现在为您跳转订购", true);
                memberLevel = 0;
                break;
            case 3:
                memberLevel = 2;
                break;
            default:
                memberLevel = -1;
                break;
        }
        payBean.setMember_level(memberLevel);
        // Each drop-down category logs its own tracking event and stamps the bean with a matching
        // event source and the option name; other categories leave both at the bean's defaults.
        if (categoryId == 6) {
            EventTracker.start(context, "g_exchange_px")
                    .setSource(new DSFrom(5, ""))
                    .addParam("2", info.getItem_name());
            payBean.setEvent_from(16);
            payBean.setEvent_from_id(info.getItem_name());
        } else if (categoryId == 7) {
            EventTracker.start(context, "fps")
                    .setSource(new DSFrom(5, ""))
                    .addParam("2", info.getItem_name());
            payBean.setEvent_from(17);
            payBean.setEvent_from_id(info.getItem_name());
        } else if (categoryId == 8) {
            EventTracker.start(context, "bit")
                    .setSource(new DSFrom(5, ""))
                    .addParam("2", info.getItem_name());
            payBean.setEvent_from(18);
            payBean.setEvent_from_id(info.getItem_name());
        }

        // The charge id is made a string by concatenation before the URL lookup. The DSFrom passed
        // along reuses the event source and id set above.
        String payUrl = ConfigStore.payConfig.getPayUrl(PayScene.SCENE_AUTO_BUY,info.getCharge_id()+"");
        ChannelRouter.startActivityByType(context, 39, payUrl, "", new DSFrom(payBean.getEvent_from(), payBean.getEvent_from_id()));
    }

    /**
     * On focus, a drop-down row hides its arrow, rebuilds its sub-items from the current option
     * list and opens when there is at least one. setupChildList must run first because the open
     * check counts children. The title is shown only when the centre block is visible. On focus
     * loss, the arrow returns for rows 6 to 8, and the drop-down closes unless focus has moved
     * into one of its own sub-items.
     */
    private void onItemFocusChanged(final int categoryId, final ViewHolder holder, View v, boolean hasFocus) {
        if (hasFocus) {
            FocusScaleUtil.highlight(v, context);
            if (categoryId >= 6 && categoryId <= 8) {
                // The container is handed to the listener before it is filled; it is the same
                // LinearLayout that will hold the sub-items.
                listener.onSubMenuOpened(holder.mLlexlpand);
                holder.mImgDown.setVisibility(View.GONE);

                if (categoryId == 6) {
                    setupChildList(resolutionInfoBeans, holder, categoryId);
                } else if (categoryId == 7) {
                    setupChildList(fpsInfoBeans, holder, categoryId);
                } else if (categoryId == 8) {
                    setupChildList(bitrateInfoBeans, holder, categoryId);
                }
                if (holder.mLlexlpand.getVisibility() == View.GONE && holder.mLlexlpand.getChildCount() > 0) {
                    holder.mLlexlpand.setVisibility(View.VISIBLE);
                }
            }
            if (holder.mLlCenter.getVisibility() == View.VISIBLE) {
                holder.mTvItemTitle.setVisibility(View.VISIBLE);
            } else {
                holder.mTvItemTitle.setVisibility(View.GONE);
            }

        } else {
            FocusScaleUtil.restoreScale(v,1.0f);
            if (categoryId >= 6 && categoryId <= 8) {
                holder.mImgDown.setVisibility(View.VISIBLE);
            } else {
                holder.mImgDown.setVisibility(View.GONE);
            }
            holder.mTvItemTitle.setVisibility(View.GONE);
            // hasFocus is true when a child of the drop-down holds focus, which keeps it open
            // while the user moves down into the options.
            if (!holder.mLlexlpand.hasFocus() && holder.mLlexlpand.getVisibility() == View.VISIBLE) {
                holder.mLlexlpand.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates one sub-item with no parent view, so the layout's root parameters are not applied.
     * Category 5 shows only an icon from the bean's resource. Categories 6 to 8 show the name and
     * a condition badge, with the same mapping as bindDefaultLabel. condition is captured when the
     * view is built, so the click uses the value the bean had then.
     */
    private View createSubItemView(int categoryId, GlobalInfoBean itemData, ViewHolder parentHolder) {
        View subView = LayoutInflater.from(context).inflate(R.layout.item_global_sublist, null);
        RelativeLayout layoutRoot = subView.findViewById(R.id.ll_global_subitem);
        TextView tvStatus = subView.findViewById(R.id.tv_bg_content);
        ImageView icon = subView.findViewById(R.id.img_sub_item);
        TextView tvTitle = subView.findViewById(R.id.tv_item_name);
        int condition = itemData.getCondition();
        if (categoryId == 5) {
            icon.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            icon.setBackgroundResource(itemData.getItemResours());
        } else if (categoryId == 6 || categoryId == 7 || categoryId == 8) {
            if (condition == 0 || condition == 2) {
                tvStatus.setText(context.getResources().getString(R.string.NotOpen));
                tvStatus.setVisibility(View.VISIBLE);
            } else if (condition == 1) {
                tvStatus.setText(context.getResources().getString(R.string.VVIP));
                tvStatus.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setVisibility(View.GONE);
            }
            icon.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvTitle.setText(itemData.getItem_name());
        layoutRoot.setOnClickListener(v -> onItemClick(categoryId, condition, itemData, parentHolder, v));
        layoutRoot.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                FocusScaleUtil.scaleUp(v, 1.2f);
            } else {
                FocusScaleUtil.scaleDown(v, 1.0f);
            }
        });
        // Left and right keys are consumed, so D-pad focus cannot leave the drop-down sideways;
        // other keys fall through.
        layoutRoot.setOnKeyListener((v, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return true;
            }
            return false;
        });
        return subView;
    }

    public void setListener(GlobalItemCallback listener) {
        this.listener = listener;
    }

    /**
     * Ignores any object that is not a GlobalInfoBean. Visibility is set in three stages: a layout
     * branch for rows 0 and 1 versus all others, then an icon choice keyed by item_id, then a
     * centre image load only if the centre block ended up visible. Listeners are reassigned on
     * every bind, so a reused holder always acts for its latest bean.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder pHolder, Object pO) {
        if (pO instanceof GlobalInfoBean) {
            ViewHolder holder = (ViewHolder) pHolder;
            GlobalInfoBean data = (GlobalInfoBean) pO;
            if (!TextUtils.isEmpty(data.getItem_name())) {
                holder.mTvItemTitle.setText(data.getItem_name());
            } else {
                holder.mTvItemTitle.setVisibility(View.GONE);
            }
            int itemId = data.getItem_id();
            // A reused holder may come with an open drop-down, so it is closed before the layout
            // is chosen.
            if (holder.mLlexlpand.getVisibility() == View.VISIBLE) {
                holder.mLlexlpand.setVisibility(View.GONE);
            }
            if (itemId == 0 || itemId == 1) {
                holder.mLlexlpand.setVisibility(View.GONE);
                holder.mImgHandNumb.setVisibility(View.GONE);
                holder.mLlCenter.setVisibility(View.GONE);
                holder.mTvItemDwon.setVisibility(View.GONE);
                // Row 0: a logged-in user sees the avatar, while a logged-out user sees the centre
                // block with the default login icon and no membership labels.
                if (itemId == 0) {
                    holder.mLLitemTime.setVisibility(View.GONE);
                    if (LoginChecker.isLoggedIn()) {
                        holder.ImgItem.setVisibility(View.VISIBLE);
                        holder.mLlCenter.setVisibility(View.GONE);
                    } else {
                        holder.ImgItem.setVisibility(View.GONE);
                        holder.mLlCenter.setVisibility(View.VISIBLE);
                        holder.mTvVipBg.setVisibility(View.GONE);
                        holder.mTvOpenVip.setVisibility(View.GONE);
                    }
                } else {
                    holder.mTvOpenVip.setVisibility(View.GONE);
                    holder.mTvVipBg.setVisibility(View.GONE);
                    holder.mLLitemTime.setVisibility(View.VISIBLE);
                    holder.mTvitemTips.setVisibility(View.VISIBLE);
                    holder.ImgItem.setVisibility(View.GONE);
                }
            } else {
                holder.ImgItem.setVisibility(View.GONE);
                if (itemId == 4) {
                    holder.mImgHandNumb.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgHandNumb.setVisibility(View.GONE);
                }
                // Rows 6 to 8 show a name and arrow instead of the centre image; every other row
                // keeps the drop-down closed.
                if (itemId >= 6 && itemId <= 8) {
                    holder.mImgCenter.setVisibility(View.GONE);
                    holder.mTvItemDwon.setVisibility(View.VISIBLE);
                    holder.mImgDown.setVisibility(View.VISIBLE);
                } else {
                    holder.mLlexlpand.setVisibility(View.GONE);
                    holder.mImgDown.setVisibility(View.GONE);
                    holder.mImgCenter.setVisibility(View.VISIBLE);
                    holder.mTvItemDwon.setVisibility(View.GONE);
                }
                holder.mLlCenter.setVisibility(View.VISIBLE);
                holder.mTvitemTips.setVisibility(View.GONE);
                holder.mTvOpenVip.setVisibility(View.GONE);
                holder.mTvVipBg.setVisibility(View.GONE);
                holder.mLLitemTime.setVisibility(View.GONE);
            }
            // 未登录时用户项显示默认登录图标
            int resId = R.mipmap.user_info_login_logo;
            // resId starts as the login icon so that only a logged-out row 0 keeps it. Every other
            // case overwrites it, and 0 means no fallback icon.
            switch (itemId) {
                case 0:
                    if (LoginChecker.isLoggedIn()) {
                        String avatarUrl = TokenStore.getToken(context);
                        // A missing avatar loads a local image instead of the URL. Either way the
                        // image gets rounded corners sized by the global_item_corner_xy dimension.
                        if (AccountManager.getInstance().isAvatarEmpty()) {
                            Glide.with(context).load(R.mipmap.user_no_login).centerCrop().asBitmap()
                                    .transform(new CornerTransform(holder.ImgItem, context.getResources().getDimension
                                            (R.dimen.global_item_corner_xy))).into(holder.ImgItem);
                        } else {
                            Glide.with(context).load(avatarUrl).centerCrop().asBitmap()
                                    .placeholder(R.mipmap.user_info_login_logo).error(R.mipmap.user_info_login_logo)
                                    .transform(new CornerTransform(holder.ImgItem, context.getResources().getDimension
                                            (R.dimen.global_item_corner_xy))).into(holder.ImgItem);
                        }
                        if (PreferenceUtil.isVip()) {
                            int vipType = PreferenceUtil.getVipType();
                            holder.mTvOpenVip.setVisibility(View.GONE);
                            holder.mTvVipBg.setVisibility(View.VISIBLE);
                            // vipType 1, 0 and 2 pick the VVIP, NotOpen and YSS texts. Another
                            // type shows the badge with whatever text it already had.
                            if (vipType == 1) {
                                holder.mTvVipBg.setText(context.getResources().getString(R.string.VVIP));
                            } else if (vipType == 0) {
                                holder.mTvVipBg.setText(context.getResources().getString(R.string.NotOpen));
                            } else if (vipType == 2) {
                                holder.mTvVipBg.setText(context.getResources().getString(R.string.YSS));
                            }
                        } else {
                            holder.mTvVipBg.setVisibility(View.GONE);
                            holder.mTvOpenVip.setVisibility(View.VISIBLE);
                        }
                        resId = 0;
                    }
                    break;
                case 1:
                    int time = data.getReduiceTime();
                    String content = TimeUtil.formatMinutesLabel(time);
                    // The "-1" label shows a dash placeholder whatever the login state. Otherwise
                    // a logged-in user sees the label with a tip: "9999+" and "<1" always get the
                    // minutes text, and other labels get the shortage text when time is below
                    // remainTime. Example: time 30 with remainTime 60 shows the shortage text;
                    // time 90 shows the minutes text.
                    if (content.equals("-1")) {
                        holder.mTvitemTips.setVisibility(View.GONE);
                        holder.mTvItemContent.setText("— —");
                    } else {
                        if (LoginChecker.isLoggedIn()) {
                            if (!TextUtils.isEmpty(content)) {
                                if (content.equals("9999+") || content.equals("<1")) {
                                    holder.mTvitemTips.setText("分钟");
                                } else {
                                    try {
                                        if (time < remainTime) {
                                            holder.mTvitemTips.setText("时长不足");
                                        } else {
                                            holder.mTvitemTips.setText("分钟");
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            holder.mTvitemTips.setVisibility(View.VISIBLE);
                            holder.mTvItemContent.setText(content);
                        } else {
                            holder.mTvitemTips.setVisibility(View.GONE);
                            holder.mTvItemContent.setText("— —");
                        }
                    }
                    resId = 0;
                    break;
                case 2:
                    resId = R.mipmap.ic_double_click_send_to_local;
                    break;
                case 3:
                    resId = R.mipmap.ic_forever_play;
                    break;
                case 4:
                    resId = R.mipmap.ic_cloud_open_hand;
                    int specificNum = data.getmHandShakeNum();
                    // Counts 1 and 2 get their own badge; every other value, including 0 and
                    // negatives, uses the third image.
                    switch (specificNum) {
                        case 1:
                            holder.mImgHandNumb.setBackgroundResource(R.mipmap.ic_hand_shake_sign_one);
                            break;
                        case 2:
                            holder.mImgHandNumb.setBackgroundResource(R.mipmap.ic_hand_shake_sign_two);
                            break;
                        default:
                            holder.mImgHandNumb.setBackgroundResource(R.mipmap.ic_hand_shake_sign_three);
                            break;
                    }
                    break;
                case 5:
                    // Only scene 1 fills the row-5 drop-down with screenshotInfoBeans.
                    if (scene == 1) {
                        resId = R.mipmap.ic_like_play_default_state;
                        setupChildList(this.screenshotInfoBeans, holder, itemId);
                    } else if (scene == 0) {
                        resId = R.mipmap.ic_like_play_skip_state;
                    } else {
                        resId = 0;
                    }
                    break;
                case 6:
                    // Rows 6 to 8 take their label from the extracted default, not from the bound
                    // bean.
                    bindDefaultLabel(defaultResolution, holder.mTvItemDwon, holder.mTvVipBg);
                    resId = 0;
                    break;
                case 7:
                    bindDefaultLabel(defaultFps, holder.mTvItemDwon, holder.mTvVipBg);
                    resId = 0;
                    break;
                case 8:
                    bindDefaultLabel(defaultBitrate, holder.mTvItemDwon, holder.mTvVipBg);
                    resId = 0;
                    break;
                case 9:
                    LogUtil.debug("isHasUnread", "isHasUnread==" + data.isHasUnread());
                    if (data.isHasUnread()) {
                        resId = R.mipmap.ic_feed_back_unread_state;

                    } else {
                        resId = R.mipmap.ic_feed_back_read_state;
                    }
                    break;
                case 10:
                    resId = R.mipmap.ic_idle_feedback_question;
                    break;
                case 11:
                    resId = R.mipmap.ic_download_setting;
                    break;
                case 12:
                    resId = R.mipmap.ic_background_preference;
                    break;
                case 13:
                    resId = R.mipmap.ic_ene_space;
                    break;
                case 14:
                    resId = R.mipmap.ic_account_management;
                    break;
                case 15:
                    resId = R.mipmap.ic_p2p_listener;
                    break;
                case 16:
                    resId = R.mipmap.ic_force_quit_cloud_min;
                    break;
                case 18:
                    resId = R.mipmap.ic_settings_page;
                    break;
                default:
                    resId = 0;
                    break;
            }
            // A remote image takes precedence over resId for rows other than 0, 1 and 6 to 8, and
            // a URL containing "gif" is loaded as an animation. With no URL, a nonzero resId is
            // set directly; with neither, mImgCenter keeps its earlier content.
            if (holder.mLlCenter.getVisibility() == View.VISIBLE) {
                String backUrl = data.getItem_image();
                if (!TextUtils.isEmpty(backUrl) && itemId != 0 && itemId != 1 && itemId != 6 && itemId != 7 && itemId !=
                        8) {
                    if (holder.mLlCenter.getVisibility() == View.VISIBLE) {
                        holder.mImgCenter.setVisibility(View.VISIBLE);
                        if (backUrl.contains("gif")) {

                            Glide.with(context).load(backUrl).asGif().into(holder.mImgCenter);
                        } else {
                            Glide.with(context).load(backUrl).asBitmap().into(holder.mImgCenter);
                        }
                    }

                } else if (resId != 0) {
                    holder.mImgCenter.setVisibility(View.VISIBLE);
                    holder.mImgCenter.setImageResource(resId);
                }
            }
            // Both listeners capture this bind's itemId, data and holder.
            holder.mRlItem.setOnFocusChangeListener((v, hasFocus) -> onItemFocusChanged(itemId, holder, v, hasFocus));
            holder.mRlItem.setOnClickListener(v -> onItemChildClick(itemId, data, holder, v));
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup pParent) {
        // Only the first parent's context is kept, and it is used to inflate every later row.
        if (this.context == null) {
            this.context = pParent.getContext();
        }
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_gloabl_item, pParent, false);
        return new ViewHolder(view);
    }

    /**
     * Swaps in new option lists and extracts their defaults; a list with no flagged item leaves
     * the previous default in place. Existing rows rebuild their drop-down only on their next
     * focus.
     */
    public void updateSourceLists(List<GlobalInfoBean> bitrateList, List<GlobalInfoBean> resolutionList, List<GlobalInfoBean> fpsList) {
        this.bitrateInfoBeans = bitrateList;
        this.resolutionInfoBeans = resolutionList;
        this.fpsInfoBeans = fpsList;
        extractDefaults(this.bitrateInfoBeans, 8);
        extractDefaults(this.resolutionInfoBeans, 6);
        extractDefaults(this.fpsInfoBeans, 7);
    }

    @Override
    public void onViewRecycled(BaseViewHolder pHolder) {

    }

    /**
     * Holds the views of one row; ButterKnife.bind in the constructor fills the annotated fields
     * from the item view.
     */
    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.rl_global_item_root)
        public RelativeLayout mRlItem;
        @BindView(R.id.ll_global_item_expand)
        public LinearLayout mLlexlpand;
        @BindView(R.id.iv_user_item)
        public ImageView ImgItem;
        @BindView(R.id.ll_global_item_time)
        public LinearLayout mLLitemTime;
        @BindView(R.id.tv_global_item_num)
        public TextView mTvItemContent;
        @BindView(R.id.tv_global_item_tips)
        public TextView mTvitemTips;
        @BindView(R.id.iv_global_item)
        public ImageView mImgCenter;
        @BindView(R.id.iv_global_item_num)
        public ImageView mImgHandNumb;
        @BindView(R.id.ll_global_center)
        public LinearLayout mLlCenter;
        @BindView(R.id.tv_global_focus_show)
        public TextView mTvItemTitle;
        @BindView(R.id.tv_globl_item_vip)
        public TextView mTvVipBg;
        @BindView(R.id.tv_globla_item_open)
        public TextView mTvOpenVip;
        @BindView(R.id.iv_global_down)
        public ImageView mImgDown;
        @BindView(R.id.tv_global_item_name)
        public TextView mTvItemDwon;

        public ViewHolder(View pItemView) {
            super(pItemView);
            ButterKnife.bind(this, pItemView);
        }
    }

    /**
     * Receives option changes from applySelection and clicks on rows outside 6 to 8 from
     * onItemChildClick. It also receives the drop-down container when a row 6 to 8 gains focus.
     */
    public interface GlobalItemCallback {
        void onSelectionChanged(int categoryId, GlobalInfoBean selectedInfo);

        void onItemClicked(GlobalInfoBean item);

        void onSubMenuOpened(LinearLayout subContainer);
    }
}
