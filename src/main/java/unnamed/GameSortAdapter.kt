/*
 * Presents sort-category titles in a Leanback list, restyles each title on focus and reports focus
 * and top-edge events to one listener. onBindViewHolder sets the text and installs focus and key
 * listeners. Focus gains go through notifyFocusChanged, which uses a Timer to delay the report by
 * 500 ms, so mostly only the item where focus settles is reported. The last key event passed to
 * setKeyEvent decides whether an item that loses focus stays selected. An up-press with nothing
 * focusable above it triggers onTopBoundaryReached.
 */
package unnamed

import android.os.Build
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.egame.terminal.cloudtv.bean.GameSortBean
import com.cloud.cybersdk.R
import com.open.leanback.widget.Presenter
import java.util.Timer
import java.util.TimerTask

class GameSortAdapter : Presenter() {
    /**
     * Read only when an item loses focus. While it is null, every focus loss clears the selection.
     */
    private var keyEvent: KeyEvent? = null

    var timer: Timer? = null

    var focusedView: View? = null

    private var onItemEventListener: OnItemEventListener? = null

    interface OnItemEventListener {
        fun onItemFocusChanged(clickedBean: GameSortBean.GameClassifyBean?, hasFocus: Boolean)
        // 处理到顶部边界时的按键事件
        fun onTopBoundaryReached()
    }

    override fun onCreateViewHolder(parent: ViewGroup): TitleViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131493083, parent, false)
        return TitleViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        val clickedBean = item as GameSortBean.GameClassifyBean

        // 明确指定 viewHolder 的类型
        val holder = viewHolder as TitleViewHolder
        val itemView = holder.view
        val tvTitle = holder.tvTitle

        // 设置文本内容
        tvTitle.text = clickedBean.classify_name

        itemView.setOnFocusChangeListener { v, hasFocus ->
            // 处理焦点改变事件

            if (hasFocus) {
                itemView.isSelected = false
                tvTitle.setSelected(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The scale stays at 1.0, so the visible change is the raised translationZ.
                    // Older APIs only redraw the title.
                    tvTitle.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).translationZ(1f).start()
                } else {
                    tvTitle.invalidate()
                }
                tvTitle.setTextColor(AppContextProvider.getContext()!!.resources.getColor(R.color.white)) // 当获取焦点时设置文本颜色
            } else {
                // Leaving by a right-press keeps the item selected and the title white, so the row
                // stays marked while focus moves right.
                if (keyEvent != null && keyEvent!!.action == KeyEvent.ACTION_DOWN && keyEvent!!.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    itemView.setSelected(true)
                } else {
                    tvTitle.setTextColor(AppContextProvider.getContext()!!.resources.getColor(R.color.rl_right_thumbnail_style_tipmap_title_text_color))
                    tvTitle.setSelected(false)
                    itemView.setSelected(false)
                }
            }

            if (hasFocus && onItemEventListener != null) {
                // 防抖
                notifyFocusChanged(v, clickedBean, hasFocus)
            }
        }
        itemView.setOnKeyListener { view, _, event ->
            // 处理按键事件

            if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP && event.action == KeyEvent.ACTION_DOWN) {
                //  处理返回方向边界情况
                val finder = FocusFinder.getInstance()
                // The search covers only the item's direct parent. Null means nothing focusable
                // lies above the item inside it.
                val nextFocus = finder.findNextFocus(view.parent as ViewGroup, view, View.FOCUS_UP)
                if (nextFocus == null) {
                    if (onItemEventListener != null) {
                        onItemEventListener!!.onTopBoundaryReached()
                        // The event is consumed only when a listener exists. Otherwise it falls
                        // through to default focus handling.
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else {
                if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Any non-up action, such as a down or a repeat, marks the item selected but
                    // returns false so focus can still move right. The matching up event is
                    // consumed.
                    if (event.action != KeyEvent.ACTION_UP) {
                       itemView.setSelected(true)
                        false
                    } else {
                        true
                    }
                } else {
                    false
                }
            }
        }
    }

    @Synchronized
    fun notifyFocusChanged(itemView: View, clickedBean: GameSortBean.GameClassifyBean?, hasFocus: Boolean) {
        // Debounce example: focus on A at 0 ms schedules a retry at 500 ms. Focus on B at 200 ms
        // cancels that retry and schedules B at 700 ms. At 700 ms focusedView already equals B, so
        // only B is reported. The retry runs on the Timer's thread, so the listener is called
        // there. Synchronization guards timer and focusedView across both threads.
        if (focusedView == itemView) {
            onItemEventListener?.onItemFocusChanged(clickedBean, hasFocus)
        } else {
            timer?.cancel()
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    notifyFocusChanged(itemView, clickedBean, hasFocus)
                }
            }, 500) // 延迟500毫秒
        }
        // This is set on both paths, so the delayed retry for this view matches and delivers,
        // unless another view arrives first.
        focusedView = itemView
    }

    fun setKeyEvent(event: KeyEvent) {
        keyEvent = event
    }

    fun setOnItemEventListener(listener: OnItemEventListener?) {
        onItemEventListener = listener
    }

    class TitleViewHolder(itemView: View) : Presenter.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.title_tv)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        // 无需实现
    }
}
