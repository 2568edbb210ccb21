/*
 * Shows one channel's recommended cards in a horizontal leanback grid and loads more pages from
 * ChannelCardPresenter as the user scrolls right near the end. The presenter answers through
 * showModule, which appends cards to the adapter's list. Selecting a child calls showRecordDetail,
 * which fills either a short-recommendation panel or a pricing panel, then tells the host activity
 * after a 500 ms delay. mCurPage is shared by the first load and the scroll listener, and mTimer
 * holds the one pending delayed notification. The helpers reach the grid through view!!, so
 * initViews must run after the fragment's view exists.
 */
package cn.egame.terminal.cloudtv.fragment

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.egame.terminal.cloudtv.R
import cn.egame.terminal.cloudtv.activitys.CloudGameDetailsActivity
import cn.egame.terminal.cloudtv.activitys.MainActivity
import cn.egame.terminal.cloudtv.adapter.HomeHorizontalIAdapter
import cn.egame.terminal.cloudtv.adapter.HomeVerticalAdapter
import cn.egame.terminal.cloudtv.bean.CardBean
import cn.egame.terminal.cloudtv.bean.ChannelBeanNew
import com.open.leanback.widget.BaseGridView
import com.open.leanback.widget.HorizontalGridView
import java.util.Timer
import java.util.TimerTask
import unnamed.AppResources
import unnamed.BaseFragment
import unnamed.CardItem
import unnamed.ChannelCardPresenter
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.Logger
import unnamed.OnItemClickListener

class RecCenterFragment : BaseFragment(), ChannelCardPresenter.ChannelCardView {
    var mPresenter: ChannelCardPresenter? = null
    var mAdapter: HomeHorizontalIAdapter? = null
    /**
     * Only the latest selection's timer is kept here; a new selection cancels it and onDestroyView
     * cancels it too.
     */
    var mTimer: Timer? = null
    /**
     * Page index sent to loadChannelContent; it starts at 0 and goes up by one for each extra page
     * requested while scrolling.
     */
    var mCurPage = 0
    var mActiveId: String? = null
    var mFrom = 0
    /**
     * Makes the grid take focus only once, when the first non-empty page arrives.
     */
    var isFirstIn = true

    lateinit var mIvPic: ImageView
    lateinit var mTvDesc: TextView
    lateinit var mLlShortRec: LinearLayout
    lateinit var mRlPayDesc: RelativeLayout
    lateinit var mTvPayDesc: TextView
    lateinit var mTvCurPrice: TextView
    lateinit var mTvOriginPrice: TextView

    override fun getLayoutId(): Int? = R.layout.fragment_rec_center

    override fun initViews() {
        mIvPic = findViewById(R.id.imgViewHead)
        mTvDesc = findViewById(R.id.tv_rec_desc)
        mLlShortRec = findViewById(R.id.short_rec_layout)
        mRlPayDesc = findViewById(R.id.pay_desc_layout)
        mTvPayDesc = findViewById(R.id.pay_desc_view)
        mTvCurPrice = findViewById(R.id.price_cur_view)
        mTvOriginPrice = findViewById<TextView>(R.id.price_before_view)
        // The original price is shown struck through
        mTvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Order matters: the grid is configured first, initAdapter attaches the adapter and asks
        // for page 0, and then the listeners are added.
        setupGridView()
        initAdapter()
        setListeners()
    }

    private fun setupGridView() {
        // Turning off child and padding clipping lets cards draw outside the grid's bounds and
        // into its padding.
        view!!.findViewById<ViewGroup>(AppResources.ViewIds.hg_rec_list).clipChildren = false
        view!!.findViewById<RecyclerView>(AppResources.ViewIds.hg_rec_list).clipToPadding = false
        view!!.findViewById<HorizontalGridView>(AppResources.ViewIds.hg_rec_list).apply {
            setHasFixedSize(true)
            // With an offset percent of 0, the focused card's alignment point stays move_left_size
            // pixels from the grid's left edge, and that point sits channel_card_marginLeft into
            // the card.
            focusScrollStrategy = BaseGridView.FOCUS_SCROLL_ALIGNED
            windowAlignmentOffset = resources.getDimension(R.dimen.move_left_size).toInt()
            windowAlignmentOffsetPercent = 0.toFloat()
            setItemAlignmentOffsetPercent(0.toFloat())
            setItemAlignmentOffset(resources.getDimension(R.dimen.channel_card_marginLeft).toInt())
            setItemAlignmentOffsetWithPadding(true)
            // Extra layout space makes the grid lay out cards ahead of the visible area.
            setExtraLayoutSpace(resources.getDimension(R.dimen.dp_300).toInt())
            setHorizontalSpacing(resources.getDimension(R.dimen.dp_20).toInt())
        }
    }

    private fun initAdapter() {
        // "active_id" must be present, because later calls unwrap mActiveId with !!.
        mActiveId = arguments.getString("active_id")
        mFrom = arguments.getInt("from")
        val gameID: String? = arguments.getString("game_id")
        // The tracking event carries the game id only when "game_id" is non-empty; otherwise it
        // carries just the "from" value.
        if (!TextUtils.isEmpty(gameID)) {
            EventTracker.create(activity!!, "g_recommend").withFromAndGame(mFrom, gameID).report("1", mActiveId)
        } else {
            EventTracker.create(activity!!, "g_recommend").withFrom(mFrom).report("1", mActiveId)
        }
        mPresenter = ChannelCardPresenter(activity!!, this)
        // Results for this page arrive later through showModule.
        mPresenter!!.loadChannelContent(mActiveId!!, mCurPage)
        val channelBeanNew = ChannelBeanNew()
        channelBeanNew.id = mActiveId!!
        mAdapter = HomeHorizontalIAdapter(getBaseActivity()!!, channelBeanNew, object : HomeVerticalAdapter.OnCardClickListener {
            override fun onCardClick(v: ChannelBeanNew?, data: CardItem) {
                // The clicked card is kept so that onHiddenChanged can send it to MainActivity
                // again when the fragment is shown.
                recordData = data
                data.action(activity, v, 38)
            }
        })
        view!!.findViewById<RecyclerView>(AppResources.ViewIds.hg_rec_list).adapter = mAdapter
    }

    private fun setListeners() {
        view!!.findViewById<HorizontalGridView>(AppResources.ViewIds.hg_rec_list).apply {
            // This listener runs when the grid's selected child changes; position indexes
            // mAdapter.mList.
            setOnChildSelectedListener(object : OnItemClickListener {
                override fun onItemClick(parent: ViewGroup?, view: View?, position: Int, id: Long) {
                    Logger.debug("devlog", "position $position")
                    if (this@RecCenterFragment.mAdapter != null) {
                        val cardBean = this@RecCenterFragment.mAdapter!!.mList[position]
                        showRecordDetail(cardBean)
                    }
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Holds the last horizontal delta from onScrolled, so a positive value means the
                // latest movement was to the right.
                var dx = 0
                var mStartPlayCDN = false
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    Logger.debug("devlog", "recyclerView scroll $newState")
                    // State 2 is RecyclerView's settling state and 0 is idle. Glide requests are
                    // paused while the list settles and resumed at idle, but only if they were
                    // paused during this scroll.
                    if (newState == 2) {
                        mStartPlayCDN = true
                        Glide.with(activity).pauseRequests()
                    } else if (newState == 0) {
                        if (mStartPlayCDN) {
                            Glide.with(activity).resumeRequests()
                        }
                        mStartPlayCDN = false
                    }
                    // Load the next page once the selection comes close to the end of the list
                    if (dx > 0 && newState == 0) {
                        val listCount: Int = this@RecCenterFragment.mAdapter!!.mList.size
                        val index: Int = (recyclerView as HorizontalGridView).selectedPosition

                        // Example: with 20 cards loaded and the selection at index 14 when the
                        // list stops after moving right, 14 >= 20 - 6 holds, so the next page is
                        // requested.
                        if (index >= listCount - 6) {
                            mCurPage++
                            mPresenter!!.loadChannelContent(mActiveId!!, mCurPage)
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    Logger.debug("devlog", "recyclerView scroll $dx $dy")
                    this.dx = dx
                }
            })
        }
    }

    override fun showError() {
    }

    /**
     * The header title changes only for a non-empty title. Cards are appended, not replaced, and
     * an empty list changes neither the adapter nor the focus.
     */
    override fun showModule(title: String, list: java.util.ArrayList<CardItem>) {
        if (title.isNotEmpty()) {
            view!!.findViewById<TextView>(AppResources.ViewIds.tv_title).text = title
        }

        if (list.size > 0) {
            mAdapter!!.mList.addAll(list)
            mAdapter!!.notifyDataSetChanged()
            if (isFirstIn) {
                isFirstIn = false
                view!!.findViewById<HorizontalGridView>(AppResources.ViewIds.hg_rec_list).requestFocus()
            }
        }

    }

    fun showRecordDetail(data: CardItem) {
        // contentType 1 shows the short recommendation, 39 and 55 show pricing, and any other type
        // hides both panels.
        when (data.contentType) {
            1 -> {
                bindShortRec(data)
            }
            39, 55 -> {
                bindPriceInfo(data)
            }
            else -> {
                mLlShortRec.visibility = View.GONE
                mRlPayDesc.visibility = View.GONE
            }
        }
        mTimer?.let {
            it.cancel()
        }
        // Each selection replaces the previous timer, so during fast focus moves only the card the
        // user stops on for 500 ms reaches the host. The task runs on the Timer's own background
        // thread, not the main thread. On CloudGameDetailsActivity it unwraps posterUrls and
        // videoUrl with !!, so the card must have both.
        Timer().also { mTimer = it }.schedule(object : TimerTask() {
            override fun run() {
                if (activity is MainActivity) {
                    val act = getBaseActivity() as MainActivity?
                    act?.let { it.onCardSelected(data) }
                } else if (activity is CloudGameDetailsActivity) {
                    val act = getBaseActivity() as CloudGameDetailsActivity?
                    act?.let {
                        val posters = data.posterUrls!!
                        val videoUrl = data.videoUrl!!
                        act.showBanners(posters, videoUrl)
                    }
                }
            }
        }, 500)
    }

    private fun bindShortRec(item: CardItem?) {
        // The cast means callers must pass a CardBean.
        val data = item as CardBean
        mRlPayDesc.visibility = View.GONE
        mLlShortRec.visibility = View.VISIBLE
        val content = data.content_ext
        // The recommendation row is hidden when the word is null, empty or the literal text
        // "null".
        if (content?.game_recommend_word.isNullOrEmpty() || content?.game_recommend_word == "null") {
            findViewById<RelativeLayout>(R.id.rec_desc_layout).visibility = View.GONE
        } else {
            mTvDesc.text = data.content_ext?.game_recommend_word
            findViewById<RelativeLayout>(R.id.rec_desc_layout).visibility = View.VISIBLE
        }

        Glide.with(activity!!).load(content?.getGame_logo())
                .into(mIvPic)
    }

    private fun bindPriceInfo(item: CardItem?) {
        mLlShortRec.visibility = View.GONE
        mRlPayDesc.visibility = View.VISIBLE
        val data = item as CardBean
        val content = data.content_ext
        // If content_ext is null, the pay panel is still made visible but keeps its earlier texts.
        if (content != null) {
            mTvPayDesc.text = content.charge_description
            // When month_discount_price is non-zero, the current price shows the monthly discount
            // and a renewal line ("续订") shows the present price. Otherwise the current price shows
            // the present price if that is non-zero, and the renewal line is hidden.
            if (content.month_discount_price != 0) {
                mTvCurPrice.text = content.showMonthDiscount + "元/月"
                mTvCurPrice.visibility = View.VISIBLE
                findViewById<TextView>(R.id.price_last_view).text = "续订" + content.showPresentPrice + "元/月"
                findViewById<TextView>(R.id.price_last_view).visibility = View.VISIBLE
            } else {
                if (content.present_price != 0) {
                    mTvCurPrice.text = content.showPresentPrice + "元/月"
                    mTvCurPrice.visibility = View.VISIBLE
                } else {
                    mTvCurPrice.visibility = View.GONE
                }
                findViewById<TextView>(R.id.price_last_view).visibility = View.GONE
            }
            // The original price is shown, struck through, only when original_price is non-zero.
            if (content.original_price != 0) {
                mTvOriginPrice.text = content.showOriginPrice + "元/月"
                mTvOriginPrice.visibility = View.VISIBLE
            } else {
                mTvOriginPrice.visibility = View.GONE
            }
        }
    }

    var recordData: CardItem? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is shown again, the last clicked card is re-sent; the cast expects a
        // MainActivity host.
        if (!isHidden && recordData != null) {
            val act = getBaseActivity() as MainActivity?
            act?.let { it.onCardSelected(recordData!!) }
        }
        if (!hidden) {
            view!!.findViewById<HorizontalGridView>(AppResources.ViewIds.hg_rec_list).requestFocus()
        }
    }

    override fun onDestroyView() {
        // Cancelling here stops a pending selection task from running after the view is gone.
        mTimer?.cancel()
        mTimer = null
        super.onDestroyView()
    }
}
