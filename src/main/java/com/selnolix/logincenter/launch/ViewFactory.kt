/*
 * Keeps one factory per activity that builds screen objects by reflection, caches them by class
 * name, and swaps their views into a single root ViewGroup. setCurrentView pushes the outgoing
 * screen onto a back stack when that screen allows back, then runs the incoming screen's init,
 * message handoff and load hooks and attaches its view on the UI thread. OnKeyBack pops that stack
 * to restore the previous screen. setRoot should run before any screen is shown, since makeView
 * passes root into each constructor, and it also clears the stack and cache.
 */
package com.selnolix.logincenter.launch

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import com.selnolix.logincenter.dataloader.utils.LogUtil
import java.lang.reflect.InvocationTargetException
import java.util.HashMap
import java.util.Stack

/**
 * 界面生成管理器
 */
class ViewFactory private constructor(val activity: Activity) {

    /**
     * Filled by forward navigation only when the outgoing screen's isAllowBack returns true, and
     * cleared whenever a root screen is shown.
     */
    private val mBackStack: Stack<BaseView?> = Stack()             //界面缓存栈（用于返回）
    /**
     * Keyed by fully qualified class name. A failed construction stores null, so
     * getViewByClassName tries to create it again next time.
     */
    private val mAllView: HashMap<String, BaseView?> = HashMap()   //所有界面缓存 （如未销毁，每次刷新时直接进行界面显示，不再重新生成）
    private var root: ViewGroup? = null                            //全局View,根界面
    private var currentView: BaseView? = null                      //当前view
    private var oldBaseView: BaseView? = null

    /**
     * 生成界面（跟对象）
     */
    private fun makeView(c: Class<*>): BaseView? {
        var baseview: BaseView? = null
        try {
            // Each screen class must declare an (Activity, ViewGroup) constructor. root is passed
            // as it is, so it is null if setRoot has not run.
            val constructor = c.getDeclaredConstructor(Activity::class.java, ViewGroup::class.java)
            constructor.setAccessible(true)
            val obj = constructor.newInstance(activity, root)
            // The listed reflection failures are only printed, and an object that is not a
            // BaseView is dropped, so in those cases the method returns null.
            if (obj is BaseView) {
                baseview = obj
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

        mAllView[c.name] = baseview
        LogUtil.vChen("_view_control", c.name + "---生成成功")
        return baseview
    }

    /**
     * 界面切换间的消息传递
     */
    private fun prepareSwitch(baseview: BaseView) {
        // With no screen shown, as on first entry or after setRoot, there is no data to hand over.
        if (currentView == null) return
        //获取当前界面要传递的数据并做处理
        val bundle: Bundle? = currentView!!.sendMSG()
        if (bundle != null) {
            baseview.dealWithMSG(bundle)
        }
    }

    /**
     * 获取某个类对应的界面，未缓存时创建
     */
    fun getViewByClassName(clazz: Class<*>): BaseView? {
        // Because lookup is by class name, each class has at most one cached instance, and
        // repeated navigation to it reuses that instance.
        var result: BaseView? = mAllView[clazz.name]
        if (result == null) {
            result = makeView(clazz)  //按照类名创建
        }
        return result
    }

    /**
     * 添加新VIEW
     */
    fun setCurrentView(clazz: Class<*>) {
        this.setCurrentView(getViewByClassName(clazz))
    }

    /**
     * 添加新VIEW
     */
    private fun setCurrentView(mView: BaseView?) {
        LogUtil.vChen("_view_control", "添加界面。")

        if (mView == null) {
            LogUtil.vChen("_view_control", "setCurrentView:BaseView=null")
            return
        }
        // A root screen wipes the history, so a back press on it falls through to OnKeyBack, which
        // returns false.
        if (mView.isRoot()) { // 根
            mBackStack.clear()
        } else {
            // beforeCheckOutPerform runs on the outgoing screen even when that screen is not
            // pushed.
            if (currentView != null && currentView !== mView) {
                currentView!!.beforeCheckOutPerform()
                if (currentView!!.isAllowBack() == true) {
                    oldBaseView = currentView
                    mBackStack.push(currentView)
                }
            }
        }

        // Selecting the screen already shown skips the push above through the identity check and
        // stops here, so nothing changes.
        if (currentView === mView) {//点击同级
            return
        } else {//初次进入
            mView.init()
            prepareSwitch(mView)
            mView.beforeLoadPerform()

            Utils.runOnUiThread {
                root?.removeAllViews()
                // A cached view may still sit in another parent, and Android's addView throws for
                // a child that already has a parent.
                if (mView.view.parent != null) {
                    (mView.view.parent as ViewGroup).removeAllViews()
                }
                root?.addView(mView.view)
            }
            // The focus request and afterLoadPerform are posted with 100 ms and 200 ms delays so
            // they come after the attach posted above.
            if (mView.getEnterFocusView() != null) {
                mView.getEnterFocusView()!!.setFocusable(true)
                Utils.getsUiHandler().postDelayed({ mView.getEnterFocusView()!!.requestFocus() }, 100)
            }

            Utils.getsUiHandler().postDelayed({ mView.afterLoadPerform() }, 200)

            currentView = mView
            LogUtil.vChen("ViewFactory", mView.toString())
        }

    }

    /**
     * 设置根界面，用于界面跳转
     */
    fun setRoot(root: ViewGroup?) {
        // Swapping the root drops all history and cached screens without calling their destroy
        // hooks.
        this.root = root
        oldBaseView = null
        currentView = null
        mBackStack.clear()
        mAllView.clear()
    }

    /**
     * 界面返回，销毁
     */
    fun OnKeyBack(): Boolean {
        LogUtil.vChen("_view_control", "界面返回，销毁:" + !mBackStack.empty())
        // An empty stack returns false, so onKeyDown reports the back key as unhandled.
        if (!mBackStack.empty()) {
            currentView?.clearData()
            val mBaseView: BaseView?
            mBaseView = mBackStack.pop()
            // Unlike setCurrentView, this swap runs on the calling thread rather than through
            // runOnUiThread.
            root?.removeAllViews()
            root?.addView(mBaseView?.view) //按堆栈后进先出，弹出栈顶元素，刷新前一个页面
            mBaseView?.backPerform()
            currentView = mBaseView//记录新放入界面对象
            if (mBaseView?.getBackFocusView() != null) {
                mBaseView.getBackFocusView()!!
                        .isFocusable = true
                Utils.getsUiHandler().postDelayed({ mBaseView.getBackFocusView()!!.requestFocus() }, 100)
            }
            return true
        }
        return false
    }

    /**
     * Calls destroy on the screen and removes it from the cache, returning whether it was cached.
     * A copy already pushed on the back stack stays there.
     */
    fun destoryView(clazz: Class<*>): Boolean {
        val view = mAllView.remove(clazz.name)
        if (view != null) {
            view.destroy()
            return true
        }
        return false
    }

    fun destroy() {
        LogUtil.vChen("_view_control", "ViewFactory: destroy()")
        root?.removeAllViews()
        mBackStack.clear()
        for (entry in mAllView.entries) {
            val view = entry.value
            if (view is BaseView) {
                view.destroy()
            }
        }
        mAllView.clear()
        // Clearing instance lets a later init build a new factory for another activity.
        instance = null
        activity.finish()
        System.gc()
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            // A screen whose doBackSelf returns true handles back itself through doBack. Otherwise
            // the stack is popped, and other keys return false.
            KeyEvent.KEYCODE_BACK -> return if (currentView != null && currentView?.doBackSelf() == true) {
                currentView?.doBack()
                true
            } else OnKeyBack()
        }
        return false
    }

    companion object {
        private var instance: ViewFactory? = null

        @JvmStatic
        fun init(activity: Activity): ViewFactory? {
            // Once created, later calls return the existing factory, which stays bound to the
            // first activity passed in.
            if (instance == null) {
                synchronized(ViewFactory::class.java) {
                    if (instance == null) {
                        instance = ViewFactory(activity)
                    }
                }
            }
            return instance
        }

        @JvmStatic
        fun getInstance(): ViewFactory? {
            // When init has not run, this only logs a message and returns null.
            try {
                if (instance == null) {
                    LogUtil.vChen("_view_control", " You must call init at first")

                }
            } catch (e: Exception) {
            }

            return instance
        }
    }
}
