/*
 * Shows one topic page: a background image, a title, a horizontal row of channels and, for VIP
 * topics, a buy button. start() packs the topic id and source into the intent, and onCreate reads
 * them back, wires the grid adapters and requests the topic details. A successful response fills
 * specialBean and chargeContentExtBean, shows or hides the buy button, reports a statistic and
 * binds the views. callPay reads those two fields, so pressing buy before the response arrives
 * works from their default empty objects.
 */
package cn.egame.terminal.cloudtv.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.egame.terminal.cloudtv.R
import cn.egame.terminal.cloudtv.adapter.SpecialViewPresenter
import cn.egame.terminal.cloudtv.ds.DSFrom
import cn.egame.terminal.cloudtv.bean.ChannelBean
import cn.egame.terminal.cloudtv.bean.InitiatePayBean
import cn.egame.terminal.cloudtv.bean.SpecialBean
import cn.egame.terminal.net.exception.TubeException

import com.facebook.drawee.view.SimpleDraweeView
import com.open.leanback.widget.ArrayObjectAdapter
import com.open.leanback.widget.HorizontalGridView
import com.open.leanback.widget.ItemBridgeAdapter

import java.util.HashMap

import unnamed.HttpUtils
import unnamed.JsonCallback
import unnamed.ChannelRouter
import com.kw.keyboard.util.LogUtils
import unnamed.EventTracker as StatReporter
import unnamed.ToastUtil

class SpecialActivityNew : BaseActivity() {

    lateinit var horizontalView: HorizontalGridView
    //专题id
    var specialId: String = ""
    private var specialTitleView: TextView? = null
    private var buyVipButton:Button? = null;
    /**
     * Starts as an empty SpecialBean and is replaced only when a response arrives with a non-null
     * bean.
     */
    var specialBean: SpecialBean= SpecialBean()

    private var backgroundView: SimpleDraweeView? = null

    private var arrayAdapter: ArrayObjectAdapter? = null

    private var itemBridgeAdapter: ItemBridgeAdapter? = null
    private var channelPresenter: SpecialViewPresenter? = null
    private var eventFrom: Int? = null
    private var eventFromId: String? = null
    private var from: DSFrom? = null
    private var context: Context? = null
    /**
     * Stays the default empty object until bindSpecialBean finds charge_content_ext in the
     * response; callPay builds the order from whatever it holds.
     */
    var chargeContentExtBean: SpecialBean.ContentBean.ChargeContentExtBean = SpecialBean.ContentBean.ChargeContentExtBean()

    companion object {
        // The three extra keys written here must match the keys onCreate reads.
        fun start(context: Context, specialId: String, dsFrom: DSFrom) {
            val intent = Intent(context, SpecialActivityNew::class.java)
            intent.putExtra("special_id", specialId)
            intent.putExtra("event_from", dsFrom.getEventFrom())
            intent.putExtra("event_from_id", dsFrom.getEventFromId())
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloudtv_activity_special_yunduan)
        context = this
        horizontalView = findViewById(R.id.mRecyclerView) as HorizontalGridView
        var horizontalSpacing:Float = this.getResources().getDimension(R.dimen.px36)
        horizontalView.setHorizontalSpacing(horizontalSpacing.toInt())
        specialTitleView = findViewById(R.id.tv_title) as TextView?
        buyVipButton = findViewById(R.id.bt_openvip) as Button?
        backgroundView = findViewById(R.id.iv_background) as SimpleDraweeView?
        specialId = intent.getStringExtra("special_id")
        eventFromId = intent.getStringExtra("event_from_id")
        // Falls back to -1 when the extra is missing, so the later eventFrom!! sees a value.
        eventFrom = intent.getIntExtra("event_from", -1)
        LogUtils.d(getLogTag(), "mSpecialId =" + specialId + " mEventFromId = " + eventFromId +
                " mEventFrom =" + eventFrom)
        // Built once and reused for both statistic reports in loadSpecialDetails.
        from = DSFrom(eventFrom!!, eventFromId)
        setupAdapters()
        loadSpecialDetails()
    }

    /**
     * The chain runs presenter to ArrayObjectAdapter to ItemBridgeAdapter to the grid, so items
     * added to arrayAdapter later show up in the row without further wiring.
     */
    fun setupAdapters() {
        //点击频道
        channelPresenter = SpecialViewPresenter()
        arrayAdapter = ArrayObjectAdapter(channelPresenter)
        itemBridgeAdapter = ItemBridgeAdapter(arrayAdapter)
        horizontalView.adapter = itemBridgeAdapter

        channelPresenter!!.setOnItemClickListener(object : SpecialViewPresenter.OnItemClickListener {
            override fun onItemClick(channelBean: ChannelBean) {
                // The clicked bean's type is overwritten with a fixed value before routing, and
                // the source becomes a fixed code paired with this topic's id, not the source this
                // page was opened with.
                channelBean.type = 88801
                ChannelRouter.startActivityByBean(this@SpecialActivityNew, channelBean, DSFrom(25, specialId))
            }

        })
        buyVipButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                callPay()
            }

        })
    }

    override fun onWindowBackground() {
        windowBackgroundEnabled = false
        super.onWindowBackground()
    }

    /**
     * The result comes back through the callback. A null bean and onNoData show the same
     * load-failed toast, while onFailed shows the network toast; none of them retries.
     */
    fun loadSpecialDetails() {
        val params = HashMap<String, Any>()
        params.put("channel_id", specialId)
        HttpUtils.request(this, "http://service.example/api/v2/tv/cloud/channel/details.json",
                params, object : JsonCallback<SpecialBean>() {
            override fun onSuccess(bean: SpecialBean?) {
                if (bean == null) {
                    LogUtils.d(getLogTag(), "专题数据加载失败")
                    ToastUtil.show(resources.getString(R.string.cloudtv_special_load_failed), false)
                    return
                }
                specialBean = bean
                LogUtils.d(getLogTag(), "mSpecialBean isVip1 = " + specialBean.isVipSpecial())
                // VIP topics show the buy button, make it focusable and give it remote-control
                // focus, then report "2"; other topics hide it and report "1".
                if (specialBean.isVipSpecial()) {
                    buyVipButton?.setVisibility(View.VISIBLE)
                    buyVipButton?.setFocusable(true)
                    buyVipButton?.setFocusableInTouchMode(true)
                    buyVipButton?.requestFocus()
                    StatReporter.create(context, "g_special_topic").setFrom(from).report("2", specialId)
                } else {
                    buyVipButton?.setVisibility(View.GONE)
                    StatReporter.create(context, "g_special_topic").setFrom(from).report("1", specialId)
                }
                bindSpecialBean(specialBean)

            }

            override fun onFailed(e: TubeException?) {
                LogUtils.d(getLogTag(), "网络异常Exception = " + e?.message)
                ToastUtil.show(resources.getString(R.string.cloudtv_network_null), false)
            }

            override fun onNoData() {
                LogUtils.d(getLogTag(), "专题数据加载失败")
                ToastUtil.show(resources.getString(R.string.cloudtv_special_load_failed), false)
            }

        })
    }


    fun bindSpecialBean(specialBean: SpecialBean) {
        // The charge details are copied only when both channel_content and its charge_content_ext
        // are present; otherwise the previous value is kept.
        backgroundView?.setImageURI(specialBean.getBackground())
        specialTitleView?.setText(specialBean.getSpecialName())
        if (specialBean.getChannel_content() != null) {
            val channel_content = specialBean.getChannel_content()
            if (channel_content.getCharge_content_ext() != null) {
                val charge_content_ext = channel_content.getCharge_content_ext()

                chargeContentExtBean = charge_content_ext
            }
        }
        // Inserting at index 0 places the topic's items in front of anything the adapter already
        // holds.
        arrayAdapter?.addAll(0, specialBean.getContentList())
    }


    /**
     * Converts the stored charge details into a pay request and routes to the pay screen. If the
     * outer condition fails, nothing happens.
     */
    private fun callPay() {
        if (specialBean != null && specialBean!!.getChannel_content() != null && chargeContentExtBean != null) {
            LogUtils.d(getLogTag(), "chargeContentExtBean = " + chargeContentExtBean.toString() + " + member_type = " + chargeContentExtBean.getMember_type())
            var orderType = 0
            var monthCount = 0
            var memberType = -1
            // pkg_type 0 passes member_type 0 or 1 straight through, and pkg_type 1 always gives
            // 9. Any other combination, such as pkg_type 0 with member_type 2, leaves memberType
            // at -1.
            if (chargeContentExtBean.getPkg_type() == 0) {
                if (chargeContentExtBean.getMember_type() == 0) {
                    memberType = 0
                } else if (chargeContentExtBean.getMember_type() == 1) {
                    memberType = 1
                }
            } else if (chargeContentExtBean.getPkg_type() == 1) {
                memberType = 9
            }
            // An order_time of 0 becomes orderType 1 with a single month. Any other value becomes
            // orderType 0 with that many months, so order_time 3 gives orderType 0 and monthCount
            // 3.
            if (chargeContentExtBean.getOrder_time() == 0) {
                orderType = 1
                monthCount = 1
            } else {
                orderType = 0
                monthCount = chargeContentExtBean.getOrder_time()
            }
            val initiatePayBean = InitiatePayBean()
            initiatePayBean.setDirect_pay(true)
            initiatePayBean.setIs_web_pay(true)
            initiatePayBean.setOrder_type(orderType)
            initiatePayBean.setMonth_count(monthCount)
            initiatePayBean.setMember_level(memberType)
            // The pay request carries a fixed source code together with this topic's id, matching
            // the source used for channel clicks.
            initiatePayBean.setEvent_from(25)
            initiatePayBean.setEvent_from_id(specialId)
            LogUtils.d(getLogTag(), "orderType = $orderType monthCount = $monthCount memberType = $memberType")
            // The request travels as the bean's toString() text under a fixed route type, with a
            // new default DSFrom rather than this page's from.
            ChannelRouter.startActivityByType(this, 39, initiatePayBean.toString(), "", DSFrom())
        }
    }

}
