/*
 * Builds the member-purchase options for a pay screen and starts payment for the one the user or
 * caller picks. setup stores the caller's parameters, clears every list, and then fetches
 * packages. The fetch callback turns three server lists (month packages, type-9 time packages and
 * type-10 handle packages) into MyPayBean items. It splits each group's first item into allBeans,
 * which feeds view channel 0, and puts the rest into per-type lists, which feed channel 1 through
 * onItemFocus. Depending on memberLevel and the direct-pay flags, it may then buy a matching
 * package at once through purchase and launchPay.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.egame.terminal.cloudtv.ds.DSFrom;
import cn.egame.terminal.cloudtv.bean.MemberPackageListBean;
import cn.egame.terminal.cloudtv.bean.MyPayBean;
import cn.egame.terminal.cloudtv.pay.PayScene;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberPayPresenter extends BasePresenter<BaseView2> {
    /**
     * Month count requested by the caller. Level 9 matches it against a time package's game_time;
     * other levels match it against a month package's month.
     */
    public int monthCount;
    /**
     * Requested package type: -1 with isFromWeb lists everything without auto-buying, 9 searches
     * time packages, 10 puts handle packages first, and 0 or 1 search month packages.
     */
    public int memberLevel;
    private DSFrom dsFrom;
    private String payCode;
    /**
     * Month value sent in payCode, set by launchPay; it is forced to 0 for a serial one-month
     * order.
     */
    private int month;
    /**
     * Type of the most recent item read in addGameBeans. It chooses which group of game/vip fields
     * that item fills.
     */
    private int memberType;
    /**
     * Media and fee fields below are shared state: addGameBeans fills them, and toGameBean reads
     * the media ones. Any bean built before addGameBeans runs gets the values from the previous
     * response, or null.
     */
    private String gameVideoUrl;
    private String gameBgImg;
    private String vipVideoUrl;
    private String vipBgImg;
    private int eventFrom;
    private String eventFromId;
    private int sceneId;
    private String gameFeeCode;
    private String vipFeeCode;
    private String gameOrderDesc;
    private String vipOrderDesc;
    private String pageFrom;
    private String pageDetail;
    public boolean isFromWeb;
    public String productNameWeb;
    public String packageNameWeb;
    /**
     * Compared with each month package's is_continuous_order in findMonthBean.
     */
    public int orderType;
    /**
     * Raw month packages from the server, replaced by reference in addGameBeans. Their first entry
     * becomes firstGameBean or firstVipBean, and the rest become gameMonthBeans or vipMonthBeans.
     */
    public List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> gameOrderMonths = new ArrayList();
    public List<MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean> vipOrderMonths = new ArrayList();
    /**
     * Top row shown on view channel 0. It holds at most one leading item per group, added in the
     * order the fetch callback chooses.
     */
    public List<MyPayBean> allBeans = new ArrayList();
    /**
     * Channel-1 list for position 0. It holds only a placeholder when the account lacks a token.
     */
    public List<MyPayBean> defaultBeans = new ArrayList();
    /**
     * Shown on channel 0 instead of allBeans when all three package groups are recorded as empty.
     * setup does not clear it, so addFreeBean appends one item on every setup call.
     */
    public List<MyPayBean> freeBeans = new ArrayList();
    public List<MyPayBean> gameMonthBeans = new ArrayList();
    public List<MyPayBean> vipMonthBeans = new ArrayList();
    public List<MyPayBean> timeBeans = new ArrayList();
    public List<MyPayBean> handleBeans = new ArrayList();
    /**
     * Leading item of each group. The fetch callback uses these to choose the first channel-1 list
     * in the web flow.
     */
    public MyPayBean firstGameBean = null;
    public MyPayBean firstVipBean = null;
    public MyPayBean firstTimeBean = null;
    public MyPayBean firstHandleBean = null;
    /**
     * Caller's direct-pay flag. It also decides the isCloseActivity value passed to the pay
     * bridge.
     */
    public Boolean directPay = true;

    public interface PayConstants {
        public static final int INDEX_0 = 0;
        public static final int INDEX_1 = 1;
        public static final int INDEX_2 = 2;
        public static final int INDEX_3 = 3;
        public static final int INDEX_4 = 4;
    }

    /**
     * Must run before any other call, because it resets all per-request state before the new fetch
     * refills it. The lists and first-item fields are cleared here so that a second setup does not
     * mix old packages with new ones. freeBeans is the exception.
     */
    public void setup(int sceneId, String pageDetail, boolean directPay, boolean isFromWeb, String productNameWeb, String packageNameWeb, int orderType, int monthCountWeb, int memberLevel, int eventFrom, String eventFromId) {
        this.sceneId = sceneId;
        this.pageDetail = pageDetail;
        this.memberLevel = memberLevel;
        this.directPay = Boolean.valueOf(directPay);
        this.isFromWeb = isFromWeb;
        this.productNameWeb = productNameWeb;
        this.packageNameWeb = packageNameWeb;
        this.orderType = orderType;
        this.monthCount = monthCountWeb;
        this.eventFrom = eventFrom;
        this.eventFromId = eventFromId;
        if (this.allBeans != null && this.allBeans.size() > 0) {
            this.allBeans.clear();
        }
        if (this.gameMonthBeans != null && this.gameMonthBeans.size() > 0) {
            this.gameMonthBeans.clear();
        }
        if (this.vipMonthBeans != null && this.vipMonthBeans.size() > 0) {
            this.vipMonthBeans.clear();
        }
        if (this.timeBeans != null && this.timeBeans.size() > 0) {
            this.timeBeans.clear();
        }
        if (this.handleBeans != null && this.handleBeans.size() > 0) {
            this.handleBeans.clear();
        }
        if (this.gameOrderMonths != null && this.gameOrderMonths.size() > 0) {
            this.gameOrderMonths.clear();
        }
        if (this.vipOrderMonths != null && this.vipOrderMonths.size() > 0) {
            this.vipOrderMonths.clear();
        }
        if (this.defaultBeans != null && this.defaultBeans.size() > 0) {
            this.defaultBeans.clear();
        }
        this.firstGameBean = null;
        this.firstVipBean = null;
        this.firstTimeBean = null;
        this.firstHandleBean = null;
        // The free placeholder is built before the fetch so that it is ready if the callback finds
        // no packages.
        addFreeBean();
        requestPackages();
        // addDefaultBean runs after requestPackages returns. defaultBeans was cleared above, so it
        // holds at most the one placeholder added here.
        addDefaultBean();
    }

    /**
     * Swaps the channel-1 list when a top-row item gains focus; losing focus changes nothing.
     * Position 0 always shows defaultBeans, whatever its type. Other positions pick the list by
     * item type (0, 1, 9 or 10), and any other type leaves channel 1 as it was.
     */
    public void onItemFocus(MyPayBean item, boolean hasFocus, int pos) {
        if (hasFocus) {
            if (pos == 0) {
                notifyViewWithData(1, this.defaultBeans);
            } else if (item.getType() == 0) {
                notifyViewWithData(1, this.gameMonthBeans);
            } else if (item.getType() == 1) {
                notifyViewWithData(1, this.vipMonthBeans);
            } else if (item.getType() == 9) {
                notifyViewWithData(1, this.timeBeans);
            } else if (item.getType() == 10) {
                notifyViewWithData(1, this.handleBeans);
            }
        }
    }

    private void requestPackages() {
        new MemberPackageFetcher().fetchMemberPackages(new RequestCallback<Object>() {

            @Override
            public void onSuccess(int requestCode, Object data) {
                if (data != null) {
                    MemberPackageListBean beans = (MemberPackageListBean) data;
                    List<MemberPackageListBean.GamePkgListBean> mGamePkgListBeans = beans.getGame_pkg_list();
                    // The emptiness flags are written to PreferenceUtil first, because the branch
                    // below reads them back. The month group counts as empty when its first entry
                    // has no order months, even if later entries have some.
                    if (mGamePkgListBeans == null || mGamePkgListBeans.size() == 0) {
                        PreferenceUtil.setGamePkgListEmpty(true);
                    } else if (mGamePkgListBeans.get(0).getPkg_order_month() == null || mGamePkgListBeans.get(0).getPkg_order_month().size() == 0) {
                        PreferenceUtil.setGamePkgListEmpty(true);
                    } else {
                        PreferenceUtil.setGamePkgListEmpty(false);
                    }
                    List<MemberPackageListBean.TimePkgListBean> mTimePkgListBeans = beans.getTime_pkg_list();
                    if (mTimePkgListBeans == null || mTimePkgListBeans.size() == 0) {
                        PreferenceUtil.setTimePkgListEmpty(true);
                    } else {
                        PreferenceUtil.setTimePkgListEmpty(false);
                    }
                    List<MemberPackageListBean.HandlePkgListBean> mHandlePkgListBeans = beans.getHandle_pkg_list();
                    if (mHandlePkgListBeans == null || mHandlePkgListBeans.size() == 0) {
                        PreferenceUtil.setHandlePkgListEmpty(true);
                    } else {
                        PreferenceUtil.setHandlePkgListEmpty(false);
                    }
                    boolean isVip = PreferenceUtil.isVip();
                    boolean isVipSeries = PreferenceUtil.isSerial();
                    int vipType = PreferenceUtil.getVipType();
                    Logger7.log(MemberPayPresenter.this.className, "getAllPackages mTvPayBeans isVip = " + isVip + " isSeries = " + isVipSeries + " vipType = " + vipType + " isFromWeb = " + MemberPayPresenter.this.isFromWeb + " orderTypeWeb =" + MemberPayPresenter.this.orderType + " mMemberLevel = " + MemberPayPresenter.this.memberLevel);
                    // Web flow with level -1 lists every group in the fixed order month, time,
                    // handle, and never auto-purchases. Channel 1 then shows the rest of the first
                    // group that produced a leading item.
                    if (MemberPayPresenter.this.isFromWeb && MemberPayPresenter.this.memberLevel == -1) {
                        MemberPayPresenter.addGamePkgBeans(MemberPayPresenter.this, mGamePkgListBeans);
                        MemberPayPresenter.addTimePkgBeans(MemberPayPresenter.this, mTimePkgListBeans);
                        MemberPayPresenter.addHandlePkgBeans(MemberPayPresenter.this, mHandlePkgListBeans);
                        MemberPayPresenter.this.notifyViewWithData(0, MemberPayPresenter.this.allBeans);
                        if (MemberPayPresenter.this.firstGameBean != null && MemberPayPresenter.this.firstGameBean.getType() == 0) {
                            MemberPayPresenter.this.notifyViewWithData(1, MemberPayPresenter.this.gameMonthBeans);
                        } else if (MemberPayPresenter.this.firstVipBean != null && MemberPayPresenter.this.firstVipBean.getType() == 1) {
                            MemberPayPresenter.this.notifyViewWithData(1, MemberPayPresenter.this.vipMonthBeans);
                        } else if (MemberPayPresenter.this.firstTimeBean != null && MemberPayPresenter.this.firstTimeBean.getType() == 9) {
                            MemberPayPresenter.this.notifyViewWithData(1, MemberPayPresenter.this.timeBeans);
                        } else if (MemberPayPresenter.this.firstHandleBean != null && MemberPayPresenter.this.firstHandleBean.getType() == 10) {
                            MemberPayPresenter.this.notifyViewWithData(1, MemberPayPresenter.this.handleBeans);
                        }
                    } else if (PreferenceUtil.isGamePkgListEmpty() && PreferenceUtil.isTimePkgListEmpty() && PreferenceUtil.isHandlePkgListEmpty()) {
                        MemberPayPresenter.this.notifyViewWithData(0, MemberPayPresenter.this.freeBeans);
                    } else {
                        // Handle packages go first when the handle level was requested
                        if (MemberPayPresenter.this.memberLevel == 10) {
                            MemberPayPresenter.addHandlePkgBeans(MemberPayPresenter.this, mHandlePkgListBeans);
                            MemberPayPresenter.addGamePkgBeans(MemberPayPresenter.this, mGamePkgListBeans);
                            MemberPayPresenter.addTimePkgBeans(MemberPayPresenter.this, mTimePkgListBeans);
                        } else {
                            MemberPayPresenter.addGamePkgBeans(MemberPayPresenter.this, mGamePkgListBeans);
                            MemberPayPresenter.addTimePkgBeans(MemberPayPresenter.this, mTimePkgListBeans);
                            MemberPayPresenter.addHandlePkgBeans(MemberPayPresenter.this, mHandlePkgListBeans);
                        }
                        MemberPayPresenter.this.notifyViewWithData(0, MemberPayPresenter.this.allBeans);
                        // Finds the package the caller asked for. Level 9 searches time packages
                        // by game_time == monthCount; every other level goes to findMonthBean,
                        // which returns null for -1 and an empty bean when nothing matches. Only a
                        // result with a positive discount price is bought directly.
                        MyPayBean findMonthBean = MemberPayPresenter.this.memberLevel == 9 ? MemberPayPresenter.findTimeBeanOf(MemberPayPresenter.this, mTimePkgListBeans, MemberPayPresenter.this.monthCount) : MemberPayPresenter.findMonthBeanOf(MemberPayPresenter.this, MemberPayPresenter.this.orderType, MemberPayPresenter.this.monthCount, MemberPayPresenter.this.memberLevel);
                        if (findMonthBean != null && findMonthBean.getDiscount_price() > 0) {
                            MemberPayPresenter.this.purchase(findMonthBean);
                        } else if (MemberPayPresenter.this.directPay.booleanValue() && PreferenceUtil.isDirectPay()) {
                            if (MemberPayPresenter.this.allBeans != null && MemberPayPresenter.this.allBeans.size() > 0) {
                                int position = 0;
                                for (int i = 0; i < MemberPayPresenter.this.allBeans.size(); i++) {
                                    if (MemberPayPresenter.this.allBeans.get(i).getType() == MemberPayPresenter.this.memberLevel) {
                                        position = i;
                                    }
                                }
                                MemberPayPresenter.this.purchase(MemberPayPresenter.this.allBeans.get(position));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, Object object) {
                ToastLogger.show("\u670d\u52a1\u5668\u5f02\u5e38");
            }
        });
    }

    /**
     * Adds a placeholder, priced -1, to the position-0 channel-1 list. It is added only when the
     * bind URL setting is not "0" and no token is stored for this context.
     */
    private void addDefaultBean() {
        boolean bindDisabled = "0".equals(PreferenceUtil.getMobileBindUrl());
        boolean noToken = TextUtils.isEmpty(TokenStore.getToken(getContext()));
        if (!bindDisabled && noToken) {
            MyPayBean bean = new MyPayBean();
            bean.setCharge_title(getContext().getResources().getString(R.string.bind_off_unuse));
            bean.setDiscount_price(-1);
            this.defaultBeans.add(bean);
        }
    }

    /**
     * Single placeholder, priced -1, shown in place of all packages when the server returns none.
     */
    private void addFreeBean() {
        MyPayBean bean = new MyPayBean();
        bean.setCharge_title("\u514d\u8d39\u7248\u672c");
        bean.setDiscount_price(-1);
        this.freeBeans.add(bean);
    }

    /**
     * Reads each server group and stores its fields by memberType. A later item of the same type
     * overwrites an earlier one, so the last type-0 and the last type-1 entries win. The
     * order-month list is then split: entry 0 goes to allBeans and the rest go to the channel-1
     * list.
     */
    private void addGameBeans(List<MemberPackageListBean.GamePkgListBean> mGamePkgListBeans) {
        if (mGamePkgListBeans != null && mGamePkgListBeans.size() > 0) {
            for (int i = 0; i < mGamePkgListBeans.size(); i++) {
                MemberPackageListBean.GamePkgListBean item = mGamePkgListBeans.get(i);
                if (item != null) {
                    this.memberType = item.getMemberType();
                    if (this.memberType == 0) {
                        this.gameVideoUrl = item.getVideo_url();
                        this.gameBgImg = item.getBg_img();
                        this.gameFeeCode = item.getFee_code();
                        // This assigns the server's list itself, not a copy, so the list cleared
                        // in setup is replaced here. It may become null, which the checks below
                        // allow for.
                        this.gameOrderMonths = item.getPkg_order_month();
                        this.gameOrderDesc = item.getOrder_desc();
                    } else if (this.memberType == 1) {
                        this.vipVideoUrl = item.getVideo_url();
                        this.vipBgImg = item.getBg_img();
                        this.vipOrderMonths = item.getPkg_order_month();
                        this.vipFeeCode = item.getFee_code();
                        this.vipOrderDesc = item.getOrder_desc();
                    }
                }
            }
            // Type-0 months are skipped entirely when the stored vip type prints as "1"; type-1
            // months are added in either case.
            if (!"1".equals(String.valueOf(PreferenceUtil.getVipType())) && this.gameOrderMonths != null && this.gameOrderMonths.size() > 0) {
                // toGameBean must run after the loop above, because it copies the media fields
                // that the loop just set.
                this.firstGameBean = toGameBean(this.gameOrderMonths.get(0), 0, this.gameFeeCode);
                this.allBeans.add(this.firstGameBean);
                if (this.gameOrderMonths.size() > 1) {
                    for (MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean game_bean : this.gameOrderMonths.subList(1, this.gameOrderMonths.size())) {
                        MyPayBean bean = toGameBean(game_bean, 0, this.gameFeeCode);
                        this.gameMonthBeans.add(bean);
                    }
                }
            }
            if (this.vipOrderMonths != null && this.vipOrderMonths.size() > 0) {
                this.firstVipBean = toGameBean(this.vipOrderMonths.get(0), 1, this.vipFeeCode);
                this.allBeans.add(this.firstVipBean);
                if (this.vipOrderMonths.size() > 1) {
                    for (MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean vip_bean : this.vipOrderMonths.subList(1, this.vipOrderMonths.size())) {
                        MyPayBean bean2 = toGameBean(vip_bean, 1, this.vipFeeCode);
                        this.vipMonthBeans.add(bean2);
                    }
                }
            }
        } else {
            Logger7.log(this.className, "\u672a\u83b7\u53d6\u5230\u4f1a\u5458\u5305\u4fe1\u606f");
        }
    }

    /**
     * Same split as the month packages: entry 0 becomes firstTimeBean in allBeans and the
     * remainder fills timeBeans. On an empty or null list it only logs and leaves firstTimeBean as
     * it was.
     */
    private void addTimeBeans(List<MemberPackageListBean.TimePkgListBean> mTimePkgListBeans) {
        if (mTimePkgListBeans == null || mTimePkgListBeans.size() <= 0) {
            Logger7.log(this.className, "\u672a\u83b7\u53d6\u5230\u65f6\u957f\u5305\u4fe1\u606f");
            return;
        }
        this.firstTimeBean = toTimeBean(mTimePkgListBeans.get(0));
        this.allBeans.add(this.firstTimeBean);
        // timeBeans is cleared again here, so a second call within one setup does not duplicate
        // entries.
        if (this.timeBeans != null && this.timeBeans.size() > 0) {
            this.timeBeans.clear();
        }
        if (mTimePkgListBeans.size() > 1) {
            for (MemberPackageListBean.TimePkgListBean time_bean : mTimePkgListBeans.subList(1, mTimePkgListBeans.size())) {
                MyPayBean bean = toTimeBean(time_bean);
                this.timeBeans.add(bean);
            }
        }
    }

    /**
     * Mirrors addTimeBeans for type-10 packages. Entry 0 goes to allBeans as firstHandleBean, and
     * the rest replace handleBeans.
     */
    private void addHandleBeans(List<MemberPackageListBean.HandlePkgListBean> mHandlePkgListBeans) {
        if (mHandlePkgListBeans == null || mHandlePkgListBeans.size() <= 0) {
            Logger7.log(this.className, "\u672a\u83b7\u53d6\u5230\u624b\u67c4\u5305\u4fe1\u606f");
            return;
        }
        this.firstHandleBean = toHandleBean(mHandlePkgListBeans.get(0));
        this.allBeans.add(this.firstHandleBean);
        if (this.handleBeans != null && this.handleBeans.size() > 0) {
            this.handleBeans.clear();
        }
        if (mHandlePkgListBeans.size() > 1) {
            for (MemberPackageListBean.HandlePkgListBean handle_bean : mHandlePkgListBeans.subList(1, mHandlePkgListBeans.size())) {
                MyPayBean bean = toHandleBean(handle_bean);
                this.handleBeans.add(bean);
            }
        }
    }

    /**
     * Copies one month package into a MyPayBean with the given type, 0 or 1, which is also stored
     * as member_type. A null input gives null. That null is still added to allBeans or the
     * channel-1 lists by the callers.
     */
    private MyPayBean toGameBean(MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean pkg, int type, String feeCode) {
        if (pkg == null) {
            return null;
        }
        MyPayBean bean = new MyPayBean();
        bean.setType(type);
        bean.setFeeCode(feeCode);
        bean.setPrice(pkg.getPrice());
        bean.setActivity_id(pkg.getActivity_id());
        bean.setDiscount_price(pkg.getDiscount_price());
        bean.setCharge_title(pkg.getCharge_title());
        bean.setCharge_description(pkg.getCharge_description());
        bean.setActivity_start_time(pkg.getActivity_start_time());
        bean.setActivity_end_time(pkg.getActivity_end_time());
        bean.setActivity_url(pkg.getActivity_url());
        bean.setIs_activity(pkg.getIs_activity());
        bean.setCurrent_time(pkg.getCurrent_time());
        bean.setMonth(pkg.getMonth());
        bean.setIs_continuous_order(pkg.getIs_continuous_order());
        // Time activities are copied only as id and name. With no activities, the bean's
        // time_activity stays unset.
        if (pkg.getTime_activity() != null && pkg.getTime_activity().size() > 0) {
            List<MyPayBean.TimeActivityBean> timeActivityBeans = new ArrayList<>();
            for (int i = 0; i < pkg.getTime_activity().size(); i++) {
                MyPayBean.TimeActivityBean time_activity_bean = new MyPayBean.TimeActivityBean();
                time_activity_bean.setActivity_id(pkg.getTime_activity().get(i).getActivity_id());
                time_activity_bean.setActivity_name(pkg.getTime_activity().get(i).getActivity_name());
                timeActivityBeans.add(time_activity_bean);
            }
            bean.setTime_activity(timeActivityBeans);
        }
        bean.setMember_type(type);
        // Video and background come from the shared per-type fields filled in addGameBeans, not
        // from pkg. Any other type leaves them unset.
        if (type == 0) {
            bean.setVideo_url(this.gameVideoUrl);
            bean.setBg_img(this.gameBgImg);
        } else if (type == 1) {
            bean.setVideo_url(this.vipVideoUrl);
            bean.setBg_img(this.vipBgImg);
        }
        bean.setOrder_desc(pkg.getOrder_desc());
        bean.setPay_type(pkg.getPay_type());
        return bean;
    }

    /**
     * Converts a handle package into a type-10 bean. The package's game_time is stored as the
     * month.
     */
    private MyPayBean toHandleBean(MemberPackageListBean.HandlePkgListBean pkg) {
        if (pkg == null) {
            return null;
        }
        MyPayBean bean = new MyPayBean();
        bean.setType(10);
        bean.setFeeCode(pkg.getFee_code());
        bean.setCharge_description(pkg.getCharge_description());
        bean.setCharge_title(pkg.getCharge_title());
        bean.setPrice(pkg.getPrice());
        bean.setActivity_id(pkg.getActivity_id());
        bean.setDiscount_price(pkg.getDiscount_Price());
        bean.setMember_type(10);
        bean.setVideo_url(pkg.getVideo_url());
        bean.setBg_img(pkg.getBg_img());
        bean.setActivity_url(pkg.getActivity_url());
        // These packages carry no activity flag of their own, so a non-empty activity URL is what
        // marks the bean as an activity. launchPay relies on that URL to route type-10 items.
        if (!TextUtils.isEmpty(pkg.getActivity_url())) {
            bean.setIs_activity(1);
        } else {
            bean.setIs_activity(0);
        }
        if (pkg.getTime_activity() != null && pkg.getTime_activity().size() > 0) {
            List<MyPayBean.TimeActivityBean> timeActivityBeans = new ArrayList<>();
            for (int i = 0; i < pkg.getTime_activity().size(); i++) {
                MyPayBean.TimeActivityBean time_activity_bean = new MyPayBean.TimeActivityBean();
                time_activity_bean.setActivity_id(pkg.getTime_activity().get(i).getActivity_id());
                time_activity_bean.setActivity_name(pkg.getTime_activity().get(i).getActivity_name());
                timeActivityBeans.add(time_activity_bean);
            }
            bean.setTime_activity(timeActivityBeans);
        }
        bean.setMonth(pkg.getGame_time());
        // A null order_desc becomes an empty string. Anything else is stored as its toString()
        // value.
        if (pkg.getOrder_desc() == null) {
            bean.setOrder_desc("");
        } else {
            bean.setOrder_desc(pkg.getOrder_desc().toString());
        }
        bean.setPay_type(pkg.getPay_type());
        return bean;
    }

    /**
     * Converts a time package the same way toHandleBean does, but with type 9. game_time again
     * becomes the month, so launchPay's payCode uses it.
     */
    private MyPayBean toTimeBean(MemberPackageListBean.TimePkgListBean pkg) {
        if (pkg == null) {
            return null;
        }
        MyPayBean bean = new MyPayBean();
        bean.setType(9);
        bean.setFeeCode(pkg.getFee_code());
        bean.setCharge_description(pkg.getCharge_description());
        bean.setCharge_title(pkg.getCharge_title());
        bean.setPrice(pkg.getPrice());
        bean.setActivity_id(pkg.getActivity_id());
        bean.setDiscount_price(pkg.getDiscount_Price());
        bean.setMember_type(9);
        bean.setVideo_url(pkg.getVideo_url());
        bean.setBg_img(pkg.getBg_img());
        bean.setActivity_url(pkg.getActivity_url());
        if (!TextUtils.isEmpty(pkg.getActivity_url())) {
            bean.setIs_activity(1);
        } else {
            bean.setIs_activity(0);
        }
        if (pkg.getTime_activity() != null && pkg.getTime_activity().size() > 0) {
            List<MyPayBean.TimeActivityBean> timeActivityBeans = new ArrayList<>();
            for (int i = 0; i < pkg.getTime_activity().size(); i++) {
                MyPayBean.TimeActivityBean time_activity_bean = new MyPayBean.TimeActivityBean();
                time_activity_bean.setActivity_id(pkg.getTime_activity().get(i).getActivity_id());
                time_activity_bean.setActivity_name(pkg.getTime_activity().get(i).getActivity_name());
                timeActivityBeans.add(time_activity_bean);
            }
            bean.setTime_activity(timeActivityBeans);
        }
        bean.setMonth(pkg.getGame_time());
        if (pkg.getOrder_desc() == null) {
            bean.setOrder_desc("");
        } else {
            bean.setOrder_desc(pkg.getOrder_desc().toString());
        }
        bean.setPay_type(pkg.getPay_type());
        return bean;
    }

    /**
     * Looks up the JSON pay-scene config for this.sceneId and returns the first object whose
     * scene_id matches, parsed with Gson. No match gives null. Bad JSON, or a non-object element,
     * throws inside the try and also gives null, after a log line.
     */
    private PayScene getPayScene() {
        String payScenesJson = PreferenceUtil.getPayScenesJson();
        try {
            JSONArray array = new JSONArray(payScenesJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject optJSONObject = array.optJSONObject(i);
                if (this.sceneId == optJSONObject.optInt("scene_id")) {
                    return (PayScene) new Gson().fromJson(optJSONObject.toString(), PayScene.class);
                }
            }
            return null;
        } catch (Exception e) {
            Logger7.log("kytex", "\u672a\u5339\u914d\u5230\u8ba1\u8d39\u573a\u666f");
            return null;
        }
    }

    /**
     * Scans every time package and keeps the last one whose game_time equals duration. Example:
     * game_times [1, 3, 3] with duration 3 return the bean built from the third entry. With no
     * match, or an empty list, the result is a new empty MyPayBean, not null.
     */
    private MyPayBean findTimeBean(List<MemberPackageListBean.TimePkgListBean> mTimePkgListBeans, int duration) {
        MyPayBean bean = new MyPayBean();
        if (mTimePkgListBeans != null && mTimePkgListBeans.size() > 0) {
            for (MemberPackageListBean.TimePkgListBean time_bean : mTimePkgListBeans) {
                if (time_bean != null && time_bean.getGame_time() == duration) {
                    bean = toTimeBean(time_bean);
                }
            }
        } else {
            Logger7.log(this.className, "\u672a\u83b7\u53d6\u5230\u4f1a\u5458\u5305\u4fe1\u606f");
        }
        return bean;
    }

    /**
     * Returns the bean for the last non-null handle package in the list, or a new empty MyPayBean
     * when the list is null or empty.
     */
    private MyPayBean findHandleBean(List<MemberPackageListBean.HandlePkgListBean> mHandlePkgListBeans, int duration) {
        MyPayBean bean = new MyPayBean();
        if (mHandlePkgListBeans == null || mHandlePkgListBeans.size() <= 0) {
            Logger7.log(this.className, "\u672a\u83b7\u53d6\u5230\u624b\u67c4\u5305\u4fe1\u606f");
        } else {
            for (MemberPackageListBean.HandlePkgListBean handle_bean : mHandlePkgListBeans) {
                if (handle_bean != null) {
                    bean = toHandleBean(handle_bean);
                }
            }
        }
        return bean;
    }

    /**
     * Level -1 returns null, so the caller skips the direct buy. Levels 0 and 1 search the game or
     * vip order months for an entry whose month and is_continuous_order both match, and the last
     * such entry wins. Any other level, or no match, returns a new empty bean, which the caller's
     * discount_price check then judges.
     */
    private MyPayBean findMonthBean(int orderTypeWeb, int monthCountWeb, int memberLevel) {
        if (memberLevel == -1) {
            return null;
        }
        MyPayBean vipBean = new MyPayBean();
        if (this.gameOrderMonths != null && this.gameOrderMonths.size() > 0 && memberLevel == 0) {
            for (MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean order_month : this.gameOrderMonths) {
                if (order_month != null && order_month.getMonth() == monthCountWeb && order_month.getIs_continuous_order() == orderTypeWeb) {
                    vipBean = toGameBean(order_month, 0, this.gameFeeCode);
                }
            }
        } else if (this.vipOrderMonths != null && this.vipOrderMonths.size() > 0 && memberLevel == 1) {
            for (MemberPackageListBean.GamePkgListBean.PkgOrderMonthBean order_month2 : this.vipOrderMonths) {
                if (order_month2 != null && order_month2.getMonth() == monthCountWeb && order_month2.getIs_continuous_order() == orderTypeWeb) {
                    vipBean = toGameBean(order_month2, 1, this.vipFeeCode);
                }
            }
        }
        return vipBean;
    }

    /**
     * Starts payment for one bean. Type-10 items only open their activity URL and are tracked
     * without a value. All other items record activity state in PayActivityState and hand a Bundle
     * to the channel bridge.
     */
    private void launchPay(MyPayBean tvPayBean) {
        boolean serial;
        if (1 == tvPayBean.getPay_type()) {
            serial = true;
        } else {
            serial = false;
        }
        this.month = tvPayBean.getMonth();
        this.dsFrom = new DSFrom(this.eventFrom, this.eventFromId);
        // A serial order (pay_type 1) of one month is reported with month 0. Example: member_type
        // 1, serial, month 1 gives payCode "10"; member_type 1, non-serial, month 3 gives "13".
        if (serial && tvPayBean.getMonth() == 1) {
            this.month = 0;
        }
        this.payCode = String.valueOf(tvPayBean.getMember_type()) + String.valueOf(this.month);
        if (10 == tvPayBean.getType()) {
            if (TextUtils.isEmpty(tvPayBean.getActivity_url())) {
                ToastUtil.show(AppContextProvider.getAppContext().getString(R.string.toast_no_content), false);
            } else {
                ChannelRouter.startActivityByType(AppContextProvider.getAppContext(), 34, tvPayBean.getActivity_url(), "1", this.dsFrom);
            }
            EventTracker.create(AppContextProvider.getAppContext(), "pay_launch").from(this.dsFrom).setKey(this.payCode);
            return;
        }
        EventTracker.create(AppContextProvider.getAppContext(), "pay_launch").from(this.dsFrom).setKeyValue(this.payCode, String.valueOf(1));
        // The price sent is discount_price, not price.
        String payFeeCode = tvPayBean.getFeeCode();
        String payType = String.valueOf(tvPayBean.getPay_type());
        String payName = tvPayBean.getCharge_title();
        int price = tvPayBean.getDiscount_price();
        // Activity state is written to a shared PayActivityState before the bridge starts. It is
        // cleared for non-activity beans, so an earlier activity URL does not carry over.
        if (tvPayBean.getIs_activity() == 1) {
            PayActivityState.get().setActivityEnabled(true);
            PayActivityState.get().setActivityUrl(tvPayBean.getActivity_url());
        } else {
            PayActivityState.get().setActivityEnabled(false);
            PayActivityState.get().setActivityUrl("");
        }
        String userId = TokenStore.getUserId(getContext());
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("payType", payType);
        bundle.putInt("price", price);
        bundle.putString("feeCode", payFeeCode);
        bundle.putString("packageName", payName);
        bundle.putString("pageFrom", this.pageFrom);
        bundle.putString("pageDetail", this.pageDetail);
        bundle.putBoolean("serial", serial);
        bundle.putBoolean("isCloseActivity", this.directPay.booleanValue());
        bundle.putInt("eventFrom", this.eventFrom);
        bundle.putString("eventFromId", this.eventFromId);
        bundle.putInt("memberType", tvPayBean.getType());
        // The bundle holds the bean's own month, not this.month, so the serial one-month
        // adjustment affects only tracking.
        bundle.putInt("month", tvPayBean.getMonth());
        bundle.putInt("activityId", tvPayBean.getActivity_id());
        AccountManager.getChannelBridge().startPay(getActivity(), bundle, this.isFromWeb);
    }

    /**
     * Sends a logged-out user to the route-42 screen and stops. A null bean does nothing. A fee
     * code containing "fakefee_" gets only a prompt toast and no payment; a null fee code proceeds
     * to payment.
     */
    public void purchase(final MyPayBean bean) {
        if (!LoginChecker.isLoggedIn()) {
            ChannelRouter.startActivityByType(getActivity(), 42, null, null, new DSFrom(9));
            return;
        }
        MyPayBean myPayBean = bean;
        if (myPayBean != null) {
            if (bean.getFeeCode() == null || bean.getFeeCode().indexOf("fakefee_") == -1) {
                String title = myPayBean.getCharge_title();
                String description = myPayBean.getCharge_description();
                // Type-10 beans and beans without a title show no toast, but they still reach
                // launchPay.
                if (myPayBean.getMember_type() != 10 && !TextUtils.isEmpty(title)) {
                    String charge_title;
                    if (!TextUtils.isEmpty(description)) {
                        charge_title = "\u6b63\u5728\u8ba2\u8d2d:  " + title + " <" + description + ">";
                    } else {
                        charge_title = "\u6b63\u5728\u8ba2\u8d2d:  " + title;
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charge_title);
                    // The prefix is seven characters long, so title.length() + 7 ends the span
                    // right after the title. For a five-character title the span covers indices 6
                    // to 12.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF2850")), 6, title.length() + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ToastUtil.show(spannableStringBuilder, true);
                }
                launchPay(bean);
                return;
            }
            ToastUtil.show("\u8bf7\u6839\u636e\u63d0\u793a\u8fdb\u884c\u64cd\u4f5c", true);
        }
    }

    /**
     * Static delegates to the private builders and finders. The fetch callback calls these,
     * passing the presenter explicitly, with raw lists whose element types must match the private
     * method.
     */
    public static void addGamePkgBeans(MemberPayPresenter presenter, List list) {
        presenter.addGameBeans(list);
    }

    public static void addTimePkgBeans(MemberPayPresenter presenter, List list) {
        presenter.addTimeBeans(list);
    }

    public static void addHandlePkgBeans(MemberPayPresenter presenter, List list) {
        presenter.addHandleBeans(list);
    }

    public static MyPayBean findTimeBeanOf(MemberPayPresenter presenter, List list, int duration) {
        return presenter.findTimeBean(list, duration);
    }

    public static MyPayBean findMonthBeanOf(MemberPayPresenter presenter, int orderTypeWeb, int monthCountWeb, int memberLevel) {
        return presenter.findMonthBean(orderTypeWeb, monthCountWeb, memberLevel);
    }
}
