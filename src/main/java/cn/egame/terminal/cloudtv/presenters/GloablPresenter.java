/*
 * Binds the rows of a grid of options, where each GlobalInfoBean's item_id chooses which parts of
 * the row are visible and which icon or content it shows. Rows 6, 7 and 8 (resolution, frame rate,
 * bitrate) each hold an option list; focusing such a row inflates the options into an expandable
 * strip. Clicking an option either applies it, putting the previous default back at the front of
 * its list, or, depending on the option's condition and the user's VIP state, opens a purchase or
 * login page. The option lists and the three remembered defaults are shared by
 * syncDefaultSelection and applySelection. The context is captured in onCreateViewHolder, so
 * binding and clicks rely on that having run first.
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

import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.GlobalInfoBean;
import cn.egame.terminal.cloudtv.bean.InitiatePayBean;
import cn.egame.terminal.cloudtv.pay.PayScene;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PreferenceUtil;
import unnamed.TimeUtil;
import unnamed.BaseListAdapter;
import unnamed.ConfigStore;
import unnamed.ToastUtil;
import unnamed.TokenStore;
import unnamed.EventTracker;
import unnamed.LoginChecker;
import unnamed.FocusScaleUtil;
import unnamed.AccountManager;
import unnamed.ChannelRouter;
import com.bumptech.glide.Glide;
import unnamed.RoundedImageTarget;
import unnamed.Logger7;

public class GloablPresenter extends BaseListAdapter {

    private final static String TAG = GloablPresenter.class.getSimpleName();

    /**
     * Null until onCreateViewHolder first runs; after that, every inflation, image load, toast
     * resource and page launch uses it.
     */
    private Context context;
    /**
     * Compared with 0, 1 and 2. Only scene 2 builds option strips for the screenshot row (5) and
     * the bullet-chat row (16); the option strips for rows 6 to 8 are built in every scene.
     */
    private int scene;
    private String gameId;
    private int eventFrom;

    /**
     * These three lists are the caller's own list objects. syncDefaultSelection and applySelection
     * add items to them and remove items from them in place, so they must be mutable.
     */
    private List<GlobalInfoBean> bitrateInfoBeans;//码率
    private List<GlobalInfoBean> resolutionInfoBeans;
    private List<GlobalInfoBean> fpsInfoBeans;
    /**
     * Both of these are single-entry lists built in the constructor and never replaced, so the
     * screenshot and bullet-chat strips always hold exactly one option.
     */
    private List<GlobalInfoBean> screenshotInfoBeans;//截图管理
    private List<GlobalInfoBean> bulletChatInfoBeans;
    /**
     * Decides whether the status icon shows on the bullet-chat option. Option clicks flip it, and
     * setBulletChatShow sets it from outside.
     */
    private boolean bulletChatShow = true;

    /**
     * The selected option of each category, held outside its list, so that the list carries only
     * the alternatives offered in the strip. Each stays null until syncDefaultSelection finds a
     * flagged item or applySelection stores a choice.
     */
    private GlobalInfoBean defaultBitrate, defaultResolution, defaultFps;

    /**
     * onItemClicked gets clicks on rows outside 6 to 8, onItemChanged gets an applied option
     * together with its mode, and onBulletChatToggled fires after the bullet-chat option flips
     * bulletChatShow.
     */
    public interface Listener {
        void onItemClicked(GlobalInfoBean itemInfoBean);

        void onItemChanged(int mode, GlobalInfoBean itemInfoBean);

        void onBulletChatToggled();
    }

    /**
     * isVip and vipLevel are first read here in the constructor and read again on each option
     * click in handleItemClickByCondition. minDuration is the remaining-time threshold below which
     * row 1 shows its shortage tip.
     */
    private boolean isVip;
    private int minDuration;
    private Listener listener;
    private int vipLevel;

    public GloablPresenter(String mGameId, int sence, List<GlobalInfoBean> bitrateInfoBeans, List<GlobalInfoBean> resolutionInfoBeans,
                           List<GlobalInfoBean> fpsInfoBeans, int eventFrom) {
        this.scene = sence;
        this.gameId = mGameId;
        this.eventFrom = eventFrom;
        this.bitrateInfoBeans = bitrateInfoBeans;
        this.resolutionInfoBeans = resolutionInfoBeans;
        this.fpsInfoBeans = fpsInfoBeans;

        GlobalInfoBean screenshotInfoBean = new GlobalInfoBean();
        screenshotInfoBean.setItem_name("截图管理");
        screenshotInfoBean.setItemResours(2131558553);

        GlobalInfoBean bulletChatInfoBeab = new GlobalInfoBean();
        bulletChatInfoBeab.setItem_name("弹幕");
        bulletChatInfoBeab.setItemResours(2131558497);

        screenshotInfoBeans = new ArrayList<>();
        screenshotInfoBeans.add(screenshotInfoBean);

        bulletChatInfoBeans = new ArrayList<>();
        bulletChatInfoBeans.add(bulletChatInfoBeab);

        // vipLevel is read only for VIP users and otherwise keeps its int default of 0. Every test
        // on vipLevel in handleItemClickByCondition also checks isVip, so that default never
        // grants anything.
        this.isVip = PreferenceUtil.isVip();
        this.minDuration = PreferenceUtil.getRemainTimeX();
        if (isVip)
            vipLevel = PreferenceUtil.getVipType();

    }


    /**
     * Sends a user who lacks the option's membership to a purchase page. The condition picks
     * member_level and a toast: 0 and 2 both give level 0 with the same toast, 1 gives level 1, 3
     * gives level 2 with no toast, and any other value keeps -1. The mode then picks the tracking
     * event and event_from: 6 gives 16, 7 gives 17, 8 gives 18. For example, condition 1 in mode 7
     * reports "fps" and launches with DSFrom(17, option name).
     */
    private void redirectToPurchase(GlobalInfoBean itemInfoBean, int mode, int itemCondition) {

        InitiatePayBean initiatePayBean = new InitiatePayBean();
        initiatePayBean.setDirect_pay(true);
        initiatePayBean.setIs_web_pay(false);
        initiatePayBean.setOrder_type(0);
        initiatePayBean.setMonth_count(-1);
        initiatePayBean.setPage_from(1);

        int member_level = -1;
        switch (itemCondition) {
            case 0:
                member_level = 0;
                ToastUtil.show("该配置需要优享会员才可开启，" +
                        "现在为您跳转订购", true);
                break;

            case 1:
                member_level = 1;
                ToastUtil.show("该配置需要尊享会员才可开启，" +
                        "现在为您跳转订购", true);
                break;

            case 2:
                member_level = 0;
                ToastUtil.show("该配置需要优享会员才可开启，" +
                        "现在为您跳转订购", true);
                break;

            case 3:
                member_level = 2;
                break;

            default:

                break;
        }
        initiatePayBean.setMember_level(member_level);
        if (mode == 6) {
            EventTracker.create(context, "g_exchange_px").setFrom(new DSFrom(eventFrom, gameId)).report("2", itemInfoBean.getItem_name());
            initiatePayBean.setEvent_from(16);
            initiatePayBean.setEvent_from_id(itemInfoBean.getItem_name());
        } else if (mode == 7) {
            EventTracker.create(context, "fps").setFrom(new DSFrom(eventFrom, gameId)).report("2", itemInfoBean.getItem_name());
            initiatePayBean.setEvent_from(17);
            initiatePayBean.setEvent_from_id(itemInfoBean.getItem_name());
        } else if (mode == 8) {
            EventTracker.create(context, "bit").setFrom(new DSFrom(eventFrom, gameId)).report("2", itemInfoBean.getItem_name());
            initiatePayBean.setEvent_from(18);
            initiatePayBean.setEvent_from_id(itemInfoBean.getItem_name());
        }

        // Appending "" turns the charge id into text for the URL builder. The page opened below
        // receives only this URL and the pay bean's event_from pair.
        String charge_id = itemInfoBean.getCharge_id() + "";
        String url = ConfigStore.payUrlBuilder.buildPayUrl(PayScene.SCENE_AUTO_BUY, charge_id);
        ChannelRouter.startActivityByType(context, 39,
                url, "", new DSFrom(initiatePayBean.getEvent_from(), initiatePayBean.getEvent_from_id()));

    }


    /**
     * Ignores items that are not GlobalInfoBean. The method first sets visibility by id group,
     * then fills each id's content and chooses resId, then loads the center image, and last
     * attaches the focus and click handlers.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, Object item) {

        if (!(item instanceof GlobalInfoBean)) {
            return;
        }
        final ViewHolder holder = (ViewHolder) viewHolder;
        final GlobalInfoBean infoBean = (GlobalInfoBean) item;

        // A title hidden here is not shown again by this method; only onItemFocusChanged makes it
        // visible, and only while the center panel is visible.
        if (!TextUtils.isEmpty(infoBean.getItem_name())) {
            holder.mTvItemTitle.setText(infoBean.getItem_name());
        } else
            holder.mTvItemTitle.setVisibility(View.GONE);

        // Rows are reused, so the strip is collapsed at the start of every bind to avoid showing
        // the previous item's options.
        if (holder.mLlexlpand.getVisibility() == View.VISIBLE) {
            holder.mLlexlpand.setVisibility(View.GONE);
        }
        final int item_id = infoBean.getItem_id();
        // Ids 0 and 1 use the avatar and remaining-time layout with no badge or arrow. Every other
        // id uses the center panel below.
        if (item_id == 0 || item_id == 1) {
            holder.mLlexlpand.setVisibility(View.GONE);
            holder.mImgHandNumb.setVisibility(View.GONE);
            holder.mLlCenter.setVisibility(View.GONE);
            holder.mTvItemDwon.setVisibility(View.GONE);
            holder.mImgDown.setVisibility(View.GONE);
            if (item_id == 0) {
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
            } else if (item_id == 1) {
                holder.mTvOpenVip.setVisibility(View.GONE);
                holder.mTvVipBg.setVisibility(View.GONE);
                holder.mLLitemTime.setVisibility(View.VISIBLE);
                holder.mTvitemTips.setVisibility(View.VISIBLE);
                holder.ImgItem.setVisibility(View.GONE);
            }
        } else {
            holder.ImgItem.setVisibility(View.GONE);
            // Ids 4, 16 and 17 show a corner badge. The switch below either sets its image or
            // hides it again.
            if (item_id == 4 || item_id == 16 || item_id == 17) {
                holder.mImgHandNumb.setVisibility(View.VISIBLE);
            } else
                holder.mImgHandNumb.setVisibility(View.GONE);
            // Option rows 6 to 8 show the selected option's text and a down arrow in place of the
            // center icon.
            if (item_id >= 6 && item_id <= 8) {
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
        // A resId of 0 means no local icon, and the image step at the end then leaves mImgCenter
        // untouched.
        int resId = 0;
        switch (item_id) {

            case 0://头像
                // When logged in, the avatar is loaded into a rounded target, and the badge text
                // is chosen by VIP type 0, 1 or 2. Any other type shows the badge but leaves its
                // previous text.
                if (LoginChecker.isLoggedIn()) {
                    final String encodeTel = TokenStore.getEncodeTel(context);
                    if (AccountManager.getInstance().useDefaultAvatar()) {
                        Glide
                                .with(context)
                                .load(2131558666)
                                .asBitmap()
                                .centerCrop()
                                .into(new RoundedImageTarget(holder.ImgItem, context.getResources().getDimension(2131165667)));
                    } else {
                        Glide
                                .with(context)
                                .load(encodeTel)
                                .asBitmap()
                                .centerCrop()
                                .placeholder(2131558578)
                                .error(2131558578).into(new RoundedImageTarget(holder.ImgItem, context.getResources().getDimension(2131165667)));
                    }
                    if (PreferenceUtil.isVip()) {
                        holder.mTvOpenVip.setVisibility(View.GONE);
                        holder.mTvVipBg.setVisibility(View.VISIBLE);
                        int vipType = PreferenceUtil.getVipType();
                        if (vipType == 1) {
                            holder.mTvVipBg.setText(context.getResources().getString(2131689638));
                        } else if (vipType == 0) {
                            holder.mTvVipBg.setText(context.getResources().getString(2131689953));
                        } else if (vipType == 2) {
                            holder.mTvVipBg.setText(context.getResources().getString(2131689941));
                        }
                    } else {
                        holder.mTvVipBg.setVisibility(View.GONE);
                        holder.mTvOpenVip.setVisibility(View.VISIBLE);
                    }
                } else {
                    // default avatar shown in the center icon when logged out
                    resId = 2131558578;
                }
                break;

            case 1://时长
                // The formatted result "-1" shows dashes with no tip. "9999+" and "<1" always get
                // the minutes unit, and other values are compared with minDuration. For example,
                // with minDuration 30 and 10 minutes left, the tip reads "时长不足". An empty string
                // leaves the old tip text visible.
                int mintue = infoBean.getReduiceTime();
                String timeStr = TimeUtil.formatMinutes(mintue);
                if (timeStr.equals("-1")) {
                    holder.mTvitemTips.setVisibility(View.GONE);
                    holder.mTvItemContent.setText("— —");
                } else {
                    if (LoginChecker.isLoggedIn()) {
                        if (!TextUtils.isEmpty(timeStr)) {
                            if (timeStr.equals("9999+") || timeStr.equals("<1")) {
                                holder.mTvitemTips.setText("分钟");
                            } else if (mintue < minDuration) {
                                holder.mTvitemTips.setText("时长不足");
                            } else
                                holder.mTvitemTips.setText("分钟");
                        }
                        holder.mTvitemTips.setVisibility(View.VISIBLE);
                        holder.mTvItemContent.setText(timeStr);
                    } else {
                        holder.mTvitemTips.setVisibility(View.GONE);
                        holder.mTvItemContent.setText("— —");
                    }

                }
                break;
            case 2:
                resId = 2131558554;
                break;

            case 3:
                resId = 2131558516;
                break;

            case 4:
                resId = 2131558517;
                int res;
                // Status 1 and status 2 each have their own badge image; every other value shares
                // a third one.
                int wxStatusValue = infoBean.getmHandShakeNum();
                switch (wxStatusValue) {
                    case 1:
                        res = 2131558536;
                        break;
                    case 2:
                        res = 2131558575;
                        break;
                    default:
                        res = 2131558577;
                }
                holder.mImgHandNumb.setBackgroundResource(res);
                break;

            case 5:
                //截图
                if (scene == 2) {
                    if (holder.mLlexlpand.getVisibility() == View.VISIBLE) {
                        holder.mLlexlpand.setVisibility(View.GONE);
                    }
                    fillSubItems(screenshotInfoBeans, holder, item_id);
                    resId = 2131558535;
                } else if (scene == 1 || scene == 0) {
                    resId = 2131558553;
                }
                break;

            case 16:
                // While live, the badge is shown and, in scene 2, the bullet-chat option strip is
                // built. When not live, the badge is hidden. The center icon is set either way.
                if (infoBean.isLiveing()) {
                    holder.mImgHandNumb.setBackgroundResource(2131558527);
                    if (scene == 2) {
                        if (holder.mLlexlpand.getVisibility() == View.VISIBLE) {
                            holder.mLlexlpand.setVisibility(View.GONE);
                        }
                        fillSubItems(bulletChatInfoBeans, holder, item_id);
                    }
                } else {
                    holder.mImgHandNumb.setVisibility(View.GONE);
                }
                resId = 2131558525;
                break;

            case 17:
                if (infoBean.isLiveLine()) {
                    holder.mImgHandNumb.setBackgroundResource(2131558527);
                } else {
                    holder.mImgHandNumb.setVisibility(View.GONE);
                }
                resId = 2131558563;
                break;


            case 18:
                resId = 2131558537;
                break;

            case 6://分辨率
                if (holder.mLlexlpand.getVisibility() == View.VISIBLE) {
                    holder.mLlexlpand.setVisibility(View.GONE);
                }
                // This removes the flagged default from the list and clears its flag. A second
                // bind finds no flagged item and shows the stored default.
                syncDefaultSelection(resolutionInfoBeans, holder.mTvItemDwon, holder.mTvVipBg, item_id);
                break;

            case 7://帧数
                if (holder.mLlexlpand.getVisibility() == View.VISIBLE) {
                    holder.mLlexlpand.setVisibility(View.GONE);
                }
                syncDefaultSelection(fpsInfoBeans, holder.mTvItemDwon, holder.mTvVipBg, item_id);
                break;

            case 8://码率
                if (holder.mLlexlpand.getVisibility() == View.VISIBLE) {
                    holder.mLlexlpand.setVisibility(View.GONE);
                }
                syncDefaultSelection(bitrateInfoBeans, holder.mTvItemDwon, holder.mTvVipBg, item_id);
                break;

            case 9://通知
                // The notification row switches icons on the unread flag, so it must be rebound to
                // reflect a change.
                if (infoBean.isHasUnread()) {
                    resId = 2131558533;
                } else {
                    resId = 2131558531;
                }
                break;

            case 10:
                resId = 2131558572;
                break;

            case 11:
                resId = 2131558534;
                break;

            case 12:
                resId = 2131558519;
                break;

            case 13:
                resId = 2131558544;
                break;

            case 14:
                resId = 2131558512;
                break;

            case 15:
                resId = 2131558561;
                break;

        }
        // Images are drawn only when the center panel is visible. The remote URL is used only when
        // it is non-empty and the id is not 0, 1, 6, 7 or 8; otherwise a non-zero resId is used.
        if (holder.mLlCenter.getVisibility() == View.VISIBLE) {
            String imageUrl = infoBean.getItem_image();
            if (TextUtils.isEmpty(imageUrl) || item_id == 0 ||
                    item_id == 1 || item_id == 6 || item_id == 7 || item_id == 8) {
                if (resId != 0) {
                    holder.mImgCenter.setVisibility(View.VISIBLE);
                    holder.mImgCenter.setImageResource(resId);
                }
            } else {
                if (holder.mLlCenter.getVisibility() == View.VISIBLE) {
                    holder.mImgCenter.setVisibility(View.VISIBLE);
                    // Any URL containing "gif" anywhere, not just as an extension, is loaded as an
                    // animated image.
                    if (imageUrl.contains("gif")) {
                        Glide.with(context)
                                .load(imageUrl)
                                .asGif()
                                .into(holder.mImgCenter);
                    } else {
                        Glide
                                .with(context)
                                .load(imageUrl)
                                .centerCrop()
                                .into(holder.mImgCenter);
                    }
                }
            }
        }
        // The handlers are attached again on every bind so that they capture this item's id, bean
        // and holder instead of those of an item the row showed earlier.
        holder.mRlItem.setOnFocusChangeListener(((final View v, final boolean isFocus) ->
                onItemFocusChanged(item_id, holder, infoBean, v, isFocus)));

        holder.mRlItem.setOnClickListener(((final View v) ->
                onItemChildClick(item_id, infoBean, holder, v)));

    }

    /**
     * Builds one option view for a strip. The inflated view has no parent, and the caller adds it
     * to the strip. Mode 5 shows an image, modes 6 to 8 show the name with a VIP label chosen by
     * condition, and mode 16 shows an image plus a status icon that follows bulletChatShow.
     */
    private View createSubItemView(final int mode, GlobalInfoBean itemInfoBean, final ViewHolder holder) {
        View convertView = LayoutInflater.from(context).inflate(2131493004, null);
        final RelativeLayout mRlsubItem = (RelativeLayout)
                convertView.findViewById(2131362387);
        final ImageView mImgStatus = (ImageView) convertView.findViewById(2131362105);
        final TextView mTvVipLable = (TextView) convertView.findViewById(2131362593);
        final ImageView mImgHead = (ImageView) convertView.findViewById(2131362097);
        final TextView mTvTxtName = (TextView) convertView.findViewById(2131362583);

        final int itemCondition = itemInfoBean.getCondition();
        if (mode == 16) {
            if (bulletChatShow) {
                mImgStatus.setVisibility(View.VISIBLE);
                mImgStatus.setBackgroundResource(2131558527);
            } else {
                mImgStatus.setVisibility(View.GONE);
            }
        } else
            mImgStatus.setVisibility(View.GONE);

        if (mode == 5) {
            mImgHead.setVisibility(View.VISIBLE);
            mTvTxtName.setVisibility(View.GONE);
            mImgHead.setBackgroundResource(itemInfoBean.getItemResours());
        } else if (mode == 6 || mode == 7 || mode == 8) {
            // This maps condition to label the same way updateVipBadge does: 0 or 2 share one
            // label, 1 has another, and other values hide it.
            if (itemCondition == 0 || itemCondition == 2) {
                mTvVipLable.setText(context.getResources().getString(2131689953));
                mTvVipLable.setVisibility(View.VISIBLE);
            } else if (itemCondition == 1) {
                mTvVipLable.setText(context.getResources().getString(2131689638));
                mTvVipLable.setVisibility(View.VISIBLE);
            } else
                mTvVipLable.setVisibility(View.GONE);
            mImgHead.setVisibility(View.GONE);
            mTvTxtName.setVisibility(View.VISIBLE);


        } else if (mode == 16) {
            mImgHead.setVisibility(View.VISIBLE);
            mTvTxtName.setVisibility(View.GONE);
            mImgHead.setBackgroundResource(itemInfoBean.getItemResours());
        }

        // The name is set for every mode, although modes 5 and 16 hide the text view.
        mTvTxtName.setText(itemInfoBean.getItem_name());

        mRlsubItem.setOnClickListener((final View v) ->
                onItemClick(mode, mImgStatus, itemCondition, itemInfoBean, holder, v));

        mRlsubItem.setOnFocusChangeListener((final View v, final boolean isFocus) -> {
            if (isFocus) {
                FocusScaleUtil.scaleUp(v, 1.2f);
            } else FocusScaleUtil.scaleDown(v, 1f);
        });

        // Returning true for left and right consumes those keys, so the system does not move focus
        // sideways from an option.
        mRlsubItem.setOnKeyListener((final View v, int keyCode, final KeyEvent event) -> {
            boolean isConsume = false;
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                isConsume = true;
            }
            return isConsume;
        });

        return convertView;
    }

    /**
     * Mode 5 opens a page of type 65, and mode 16 flips bulletChatShow, updates its icon and
     * notifies the listener. Options in modes 6 to 8 go through the condition check when logged
     * in. When logged out they open a page of type 42 with DSFrom codes 16, 17 or 18, the same
     * codes redirectToPurchase uses.
     */
    private void onItemClick(final int mode, final ImageView mImgStatus, final int itemCondition,
                             final GlobalInfoBean itemInfoBean, final ViewHolder holder, final View v) {
        if (mode == 5) {
            ChannelRouter.startActivityByType(context, 65,
                    null, null, new DSFrom(eventFrom, gameId));
        } else if (mode == 16) {
            bulletChatShow = !bulletChatShow;
            if (bulletChatShow) {
                mImgStatus.setVisibility(View.VISIBLE);
                mImgStatus.setBackgroundResource(2131558527);
            } else {
                mImgStatus.setVisibility(View.GONE);
            }
            listener.onBulletChatToggled();
        } else if (LoginChecker.isLoggedIn()) {
            handleItemClickByCondition(itemCondition, itemInfoBean, holder, mode);
        } else {
            String event_from_id = itemInfoBean.getItem_name();
            if (mode == 6) {
                ChannelRouter.startActivityByType(context, 42,
                        null, null, new DSFrom(16, event_from_id));
            } else if (mode == 7) {

                ChannelRouter.startActivityByType(context, 42,
                        null, null, new DSFrom(17, event_from_id));
            } else if (mode == 8) {
                ChannelRouter.startActivityByType(context, 42,
                        null, null, new DSFrom(18, event_from_id));
            }
        }
    }

    /**
     * Reads the VIP state again on every click, so a purchase made since the constructor ran is
     * honored. Condition 0 needs level 0, 1 needs level 1, 2 accepts level 0 or 1, 3 needs
     * nothing, and any other value does nothing. For example, a level-2 VIP clicking a condition-2
     * option is sent to purchase.
     */
    private void handleItemClickByCondition(int itemCondition, GlobalInfoBean itemInfoBean, ViewHolder holder, int mode) {
        isVip = PreferenceUtil.isVip();
        if (isVip) {
            vipLevel = PreferenceUtil.getVipType();
        }
        switch (itemCondition) {
            case 0:
                if (isVip && vipLevel == 0) {
                    applySelection(itemInfoBean, holder, mode);
                } else {
                    redirectToPurchase(itemInfoBean, mode, itemCondition);
                }
                break;

            case 1:
                if (isVip && vipLevel == 1) {
                    applySelection(itemInfoBean, holder, mode);
                } else {
                    redirectToPurchase(itemInfoBean, mode, itemCondition);
                }
                break;

            case 2:
                if (isVip) {
                    if (vipLevel == 0 || vipLevel == 1) {
                        applySelection(itemInfoBean, holder, mode);
                        return;
                    }
                }
                redirectToPurchase(itemInfoBean, mode, itemCondition);
                break;

            case 3:
                applySelection(itemInfoBean, holder, mode);
                break;

            default:

                break;
        }
    }

    /**
     * Puts the previous default back at the front of its list, removes the chosen option, flags it
     * and stores it. For example, with default A and list [B, C], choosing C leaves the list [A,
     * B] with default C. Because C is no longer in the list, the next syncDefaultSelection keeps
     * C.
     */
    private void applySelection(GlobalInfoBean itemInfoBean, ViewHolder holder, int mode) {
        if (mode == 6) {
            //切换分辨率
            if (defaultResolution != null)
                resolutionInfoBeans.add(0, defaultResolution);
            resolutionInfoBeans.remove(itemInfoBean);
            itemInfoBean.setIs_default(1);
            defaultResolution = itemInfoBean;
            ToastUtil.show("切换分辨率成功", true);
        } else if (mode == 7) {
            //切换帧率
            if (defaultFps != null)
                fpsInfoBeans.add(0, defaultFps);
            fpsInfoBeans.remove(itemInfoBean);
            itemInfoBean.setIs_default(1);
            defaultFps = itemInfoBean;
            ToastUtil.show("切换帧率成功", true);
        } else if (mode == 8) {
            //切换码率
            if (defaultBitrate != null)
                bitrateInfoBeans.add(0, defaultBitrate);
            bitrateInfoBeans.remove(itemInfoBean);
            itemInfoBean.setIs_default(1);
            defaultBitrate = itemInfoBean;
            ToastUtil.show("切换画质成功", true);
        }

        if (listener != null)
            listener.onItemChanged(mode, itemInfoBean);

        // The badge, the row text, focus moving back to the row and the collapsed strip together
        // show the new choice without waiting for a rebind.
        updateVipBadge(itemInfoBean.getCondition(), holder.mTvVipBg);

        holder.mTvItemDwon.setText(itemInfoBean.getItem_name());
        if (holder.mRlItem != null)
            holder.mRlItem.requestFocus();
        if (holder.mLlexlpand != null)
            holder.mLlexlpand.setVisibility(View.GONE);
    }

    private void fillSubItems(List<GlobalInfoBean> subItemInfoBeans, ViewHolder holder, int mode) {
        // A null or empty list leaves the strip's current children in place. Otherwise the strip
        // is emptied and rebuilt in list order.
        if (subItemInfoBeans == null || subItemInfoBeans.size() <= 0)
            return;

        int subItemCount = subItemInfoBeans.size();
        if (holder.mLlexlpand.getChildCount() > 0) {
            holder.mLlexlpand.removeAllViews();
        }
        for (int i = 0; i < subItemCount; i++) {
            GlobalInfoBean itemInfoBean = subItemInfoBeans.get(i);
            holder.mLlexlpand.addView(createSubItemView(mode, itemInfoBean, holder));
        }
    }


    /**
     * When focus is gained, the row is scaled up and, for strip rows, the arrow is hidden. Rows 6
     * to 8 rebuild their strip from the current list, while rows 5 and 16 reuse the strip built at
     * bind. The strip opens only if it has children, and for row 16 only while live. Rows 5 and 16
     * get this only in scene 2.
     */
    private void onItemFocusChanged(final int mode, final ViewHolder holder,
                                    final GlobalInfoBean infoBean, final View v, boolean isFocus) {
        if (isFocus) {
            FocusScaleUtil.zoomIn(v, 1.2f);
            if (scene == 2) {
                if ((mode >= 5 && mode <= 8) || mode == 16) {
                    holder.mImgDown.setVisibility(View.GONE);
                    if (mode == 6) {
                        fillSubItems(resolutionInfoBeans, holder, mode);
                    } else if (mode == 7) {
                        fillSubItems(fpsInfoBeans, holder, mode);
                    } else if (mode == 8) {
                        fillSubItems(bitrateInfoBeans, holder, mode);
                    }
                    if (mode == 16) {
                        boolean isLiveing = infoBean.isLiveing();
                        if (isLiveing) {
                            if (holder.mLlexlpand.getVisibility() == View.GONE &&
                                    holder.mLlexlpand.getChildCount() > 0) {
                                holder.mLlexlpand.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (holder.mLlexlpand.getVisibility() == View.GONE &&
                                holder.mLlexlpand.getChildCount() > 0) {
                            holder.mLlexlpand.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (mode >= 6 && mode <= 8) {
                    holder.mImgDown.setVisibility(View.GONE);
                    if (mode == 6) {
                        fillSubItems(resolutionInfoBeans, holder, mode);
                    } else if (mode == 7) {
                        fillSubItems(fpsInfoBeans, holder, mode);
                    } else if (mode == 8) {
                        fillSubItems(bitrateInfoBeans, holder, mode);
                    }
                    if (holder.mLlexlpand.getVisibility() == View.GONE &&
                            holder.mLlexlpand.getChildCount() > 0) {
                        holder.mLlexlpand.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The title reappears only on focused rows that use the center panel, so the avatar
            // and time rows never show it.
            if (holder.mLlCenter.getVisibility() == View.VISIBLE) {
                holder.mTvItemTitle.setVisibility(View.VISIBLE);
            } else holder.mTvItemTitle.setVisibility(View.GONE);
        } else {
            // When focus is lost, the arrow comes back for the strip rows of the current scene and
            // the title is hidden.
            FocusScaleUtil.zoomOut(v, 1f);
            if (scene == 2) {
                if (mode >= 5 && mode <= 8) {
                    holder.mImgDown.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgDown.setVisibility(View.GONE);
                }
            } else {
                if (mode >= 6 && mode <= 8) {
                    holder.mImgDown.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgDown.setVisibility(View.GONE);
                }
            }
            holder.mTvItemTitle.setVisibility(View.GONE);
            // If focus moved into the strip itself, the strip stays open, so the user can move
            // from the row onto its options.
            if (!holder.mLlexlpand.hasFocus()) {
                if (holder.mLlexlpand.getVisibility() == View.VISIBLE) {
                    holder.mLlexlpand.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For rows 6 to 8, a click toggles the strip, which opens only if it already has children.
     * Clicks on any other row go to the listener.
     */
    private void onItemChildClick(final int mode, final GlobalInfoBean infoBean, final ViewHolder holder, final View v) {

        if (mode >= 6 && mode <= 8) {
            if (holder.mLlexlpand.getChildCount() > 0 &&
                    holder.mLlexlpand.getVisibility() == View.GONE) {
                holder.mLlexlpand.setVisibility(View.VISIBLE);
            } else
                holder.mLlexlpand.setVisibility(View.GONE);
        } else
            listener.onItemClicked(infoBean);
    }


    /**
     * Pulls every item flagged as default out of the list, using iterator.remove to avoid a
     * concurrent-modification error. If several are flagged, the last one becomes the default.
     * The current default, if any, then sets the text and badge.
     */
    private void syncDefaultSelection(List<GlobalInfoBean> items, TextView mTvItemDwon, TextView mTvVipLable, int mode) {
        if (items == null)
            return;
        for (Iterator<GlobalInfoBean> iterator = items.iterator(); iterator.hasNext(); ) {
            final GlobalInfoBean global = iterator.next();
            if (global.getIs_default() == 1) {
                if (mode == 6) {
                    //切换分辨率
                    defaultResolution = global;
                } else if (mode == 7) {
                    //切换帧率
                    defaultFps = global;
                } else if (mode == 8) {
                    //切换码率
                    defaultBitrate = global;
                }
                // The flag is cleared before removal, so when applySelection later puts this item
                // back in the list, the next sync does not pull it out again as a default.
                global.setIs_default(0);
                iterator.remove();
            }
        }
        // If the list had no flagged item, the default remembered earlier is kept. If none was
        // ever found, the text and badge are left as they were.
        GlobalInfoBean current = mode == 6 ? defaultResolution : mode == 7 ? defaultFps : mode == 8 ? defaultBitrate : null;
        if (current != null) {
            updateVipBadge(current.getCondition(), mTvVipLable);
            mTvItemDwon.setText(current.getItem_name());
        }
    }

    /**
     * Conditions 0 and 2 share one label, 1 has another, and any other condition hides the badge.
     */
    public void updateVipBadge(final int condition, final TextView viewById) {
        if (condition == 0 || condition == 2) {
            viewById.setVisibility(View.VISIBLE);
            viewById.setText(context.getResources().getString(2131689953));
        } else if (condition == 1) {
            viewById.setVisibility(View.VISIBLE);
            viewById.setText(context.getResources().getString(2131689638));
        } else viewById.setVisibility(View.GONE);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // The context is taken only from the first parent, and later view holders reuse it.
        if (context == null) {
            context = parent.getContext();
        }
        final View rootView = LayoutInflater.from(context).inflate(2131493003, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * Only the list references are replaced, and the remembered defaults stay. A flagged item in
     * the new lists takes over when row 6, 7 or 8 is next bound.
     */
    public void updateInfoBeans(List<GlobalInfoBean> bitrateInfoBeans, List<GlobalInfoBean> resolutionInfoBeans,
                                List<GlobalInfoBean> fpsInfoBeans) {
        this.bitrateInfoBeans = bitrateInfoBeans;
        this.resolutionInfoBeans = resolutionInfoBeans;
        this.fpsInfoBeans = fpsInfoBeans;
    }

    /**
     * Only option views created afterwards read the new value. A status icon already on screen
     * stays as it is until its strip is rebuilt.
     */
    public void setBulletChatShow(boolean isBulletChatShow) {
        Logger7.log("isBulletChatShow", "GloablPresenter==" + isBulletChatShow);
        this.bulletChatShow = isBulletChatShow;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is released on unbind. The handlers set in onBindViewHolder stay until the row is
     * bound again.
     */
    @Override
    public void onUnbindViewHolder(BaseViewHolder viewHolder) {

    }


    public static class ViewHolder extends BaseListAdapter.BaseViewHolder {

        @BindView(2131362386)
        public RelativeLayout mRlItem;
        @BindView(2131362256)
        public LinearLayout mLlexlpand;
        @BindView(2131362103)
        public ImageView ImgItem;
        @BindView(2131362260)
        public LinearLayout mLLitemTime;
        @BindView(2131362579)
        public TextView mTvItemContent;
        @BindView(2131362590)
        public TextView mTvitemTips;
        @BindView(2131362088)
        public ImageView mImgCenter;
        @BindView(2131362093)
        public ImageView mImgHandNumb;
        @BindView(2131362251)
        public LinearLayout mLlCenter;
        @BindView(2131362591)
        public TextView mTvItemTitle;
        @BindView(2131362757)
        public TextView mTvVipBg;
        @BindView(2131362634)
        public TextView mTvOpenVip;
        @BindView(2131362092)
        public ImageView mImgDown;
        @BindView(2131362582)
        public TextView mTvItemDwon;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
