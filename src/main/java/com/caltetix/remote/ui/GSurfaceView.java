/*
 * Draws a virtual gamepad layout on a transparent surface, passes touches to its buttons and
 * handles the actions that edit the layout. A background loop started in surfaceCreated redraws
 * every stick view about every 10 ms until surfaceDestroyed clears the flag. touchEvent hands
 * touches to the same view list. Button and rocker callbacks all end in the abstract stickChange
 * and onControlPro, which subclasses implement. Buttons whose first code is 1000 to 1003 save,
 * revert, add to or reset the template, and any other button opens an edit dialog. mCyberStickBean
 * holds the working template and mOldStickBean the last saved copy.
 */
package com.caltetix.remote.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cloud.cyber.CyberPlayer;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.network.CloudThreadUtils;
import com.caltetix.remote.CloudVirtualDeviceManager;
import com.caltetix.remote.bean.CloudVirDevBean;
import com.caltetix.remote.bean.CloudVirDevViewBean;
import com.caltetix.remote.view.CloudBaseBtnView;
import com.caltetix.remote.view.CloudVirtualButtonListener;
import com.caltetix.remote.view.CloudVirtualRockerListener;
import com.caltetix.remote.view.VirtualStickOperator;
import com.caltetix.utils.CloudDialogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 说明：渲染虚拟手柄按键 加载虚拟手柄时候 动态修改调节手柄大小与位置会触发listener处理事件
 *
 */
public abstract class GSurfaceView extends SurfaceView implements SurfaceHolder.Callback
{

    /**
     * Passed as the name argument of onControlPro so the subclass can tell the left stick from the
     * right one.
     */
    public String LeftDirectionControl = "leftDirectionControl";
    public String RightDirectionControl = "RightDirectionControl";

    public String TAG = "CloudDeviceInfo";
    /**
     * 画布 绘制
     */
    private Canvas mCanvas;
    /**
     * 是否展示多功能摇杆
     */
    public boolean showJoyPanel = true;

    /**
     * 当前模板表现层
     */
    public List<CloudBaseBtnView> mStickViews;

    /**
     * 当前虚拟手柄模板
     */
    public CloudVirDevBean mCyberStickBean;

    /**
     * 编辑之前的模板
     */
    public CloudVirDevBean mOldStickBean;
    /**
     * Taken from getHolder in the constructor; draw locks and posts its canvas on every frame.
     */
    private SurfaceHolder mHolder;
    /**
     * 绘制线程状态标志位 surfaceCreated 时候开始运行
     */
    public volatile boolean flag;
    /**
     * Identifies the draw loop that is running now: a loop keeps going only while this field still
     * refers to it, so clearing the field stops the old loop.
     */
    private volatile Runnable mRunnable;

    /**
     * Written into the template by the save action (code 1000) just before it is stored.
     */
    public String appID = "";
    // 操作虚拟按键
    private VirtualStickOperator mStickOperator;
    // 加载虚拟按键模板
    public CloudVirtualDeviceManager mStickManager;
    public Context context;
    /**
     * Dialogs are kept so a second request while one is still showing is ignored rather than
     * stacking another dialog.
     */
    private CloudAddStickDialog addStickDialog;
    private CloudAddKeyBoardDialog addKeyBoardDialog;

    private CloudEditBtnDialog editBtnDialog;

    /**
     * Registering this view as the holder callback is what makes surfaceCreated start the draw
     * loop. btnListener is already set here because field initializers run before the constructor
     * body.
     */
    public GSurfaceView(Context context) {
        super(context);
        this.context = context;
        mStickManager = CloudVirtualDeviceManager.get();
        mHolder = getHolder();
        mHolder.addCallback(this);
        // 初始化操作类
        mStickOperator = new VirtualStickOperator(btnListener);
    }

    private CloudVirtualRockerListener rockerListener = new CloudVirtualRockerListener()
    {
        @Override
        public void onControlStick(double x, double y, double r, double sita, double dx, double dy
                , int targetId,int[] codes) {
            // The stick's first code chooses the side: a first code of 16 reports as
            // LeftDirectionControl, and any other value, for example 17, reports as
            // RightDirectionControl.
            if(codes[0] == 16){
                onControlPro(x,y,r,sita,dx,dy,targetId,LeftDirectionControl);
            }else{
                onControlPro(x,y,r,sita,dx,dy,targetId,RightDirectionControl);
            }

        }

        @Override
        public void onControlKb(int[] up, int[] down, int stickLeftRight) {
            // Pressed keys are sent with mode 1 before released keys with mode 0, in both cases
            // with x fixed at 1, y and uuid at 0, and the side passed through.
            if (down != null && down.length > 0) {
                stickChange(down, 1, 1, 0, 0, stickLeftRight);
            }
            if (up != null && up.length > 0) {
                stickChange(up, 0, 1, 0, 0, stickLeftRight);
            }
        }
    };
    /**
     * Both hooks are called from the listener callbacks, so the subclass decides how key changes
     * and stick motion reach the stream.
     */
    public abstract void stickChange(int[] codes, int mode, int x, int y, int uuid, int stickLeftRight);
    public abstract void onControlPro(double x, double y, double r, double sita, double dx, double dy
            , int targetId,String name);

    /**
     * 绘制一帧手柄
     */
    public void draw() {
        try {
            // If lockCanvas returns null, the next call throws, the catch logs it and the finally
            // block skips the unlock, so the frame is dropped.
            mCanvas = mHolder.lockCanvas();
            // 清除所有图层数据
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            if (mStickViews != null) {
                for (CloudBaseBtnView item : mStickViews) {
                    // When the panel is hidden, the canvas is still cleared and posted, so any
                    // buttons on screen disappear.
                    if (showJoyPanel) {
                        item.draw(mCanvas);
                    }
                }
            }
            if (CloudVirtualDeviceManager.isEditMode) {
                // The edit overlay is drawn after the buttons so it sits on top of them.
                mStickOperator.draw(mCanvas);
            }
            
        } catch (Exception e) {
            CloudLogUtil.e(TAG,"Custic draw error:" + e.getMessage());
        } finally {
            try {
                if (mCanvas != null) {
                    // A canvas that was locked must be posted, otherwise the surface stays locked;
                    // any error from the post is ignored.
                    mHolder.unlockCanvasAndPost(mCanvas);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * 按键监听
     */
    private CloudVirtualButtonListener btnListener = new CloudVirtualButtonListener()
    {
        @Override
        public void onChange(final int[] codes, final int type, final int x, final int y, final int p,
                             final int stickLeftRight) {
            stickChange(codes,type,x,y,p,stickLeftRight);
        }

        @Override
        public void onClick(CloudBaseBtnView stickView) {
            // Only the first code of the pressed button chooses the action; any value other than
            // 1000 to 1003 means an ordinary button to edit.
            switch (stickView.getStickViewBean().getCodes()[0]) {
                case 1000: // 保存虚拟手柄按键 生成修改后的
                    // Edit mode is turned off before the save, and the bean is stamped with appID
                    // so the stored record matches the running app.
                    CloudVirtualDeviceManager.isEditMode = false;
                    mCyberStickBean.setAppID(appID);
                    mStickManager.saveVirtualStickBean(mCyberStickBean,1);
                    // 保存 则修改oldBean,因为保存意味着下次修改是基于现在保存的
                    mOldStickBean = copyVirBean(mCyberStickBean);
                    break;
                // On confirm, the working template is replaced by a copy of the last saved one, so
                // later edits do not touch mOldStickBean. If nothing was saved, it falls back to a
                // new template from createVirtualStick.
                case 1001: // 退出编辑模式 将对【当前模板】的修改 恢复至【上次保存】的状态
                    CloudDialogUtils.showDialog(getContext(), "是否退出编辑", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (mCyberStickBean != null) {
                                if (mOldStickBean != null) {
                                    mCyberStickBean = copyVirBean(mOldStickBean);
                                } else {
                                    mCyberStickBean = mStickManager.createVirtualStick();
                                }
                                loadStick(mCyberStickBean);
                            }
                            CloudVirtualDeviceManager.isEditMode = false;
                        }
                    });
                    break;
                case 1002: // 添加新按键
                    // Adding a button needs a player instance; without one a toast is shown and no
                    // dialog opens.
                    if (CyberPlayer.getInstances(null) == null) {
                        CloudDialogUtils.showToast("添加行为触发失败: player is null");
                        return;
                    }
                   new AlertDialog.Builder(getContext())
                            .setTitle("添加按钮")
                            .setMessage("请选择要添加的按钮类型")
                           .setPositiveButton("手柄按钮", new DialogInterface.OnClickListener() {
                               @Override
                               public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();// 销毁对话框
                                   showStickAddDialog();// 显示手柄选框
                               }
                           })
                           .setNegativeButton("键鼠按钮", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    showKeyBoardAddDialog();// 显示键鼠选框
                                }
                            })
                            .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
                // On confirm, the stored template is deleted under the key appID_type, for example
                // app "demo" with type 2 gives "demo_2". The default template is then loaded in
                // its place.
                case 1003: // 恢复默认布局
                    CloudDialogUtils.showDialog(getContext(), "是否恢复为默认布局", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (mCyberStickBean != null) {
                                mStickManager.deleteVirtualStickBean(
                                        mCyberStickBean.getAppID() + "_" + mCyberStickBean.getType());
                                mCyberStickBean = mStickManager.getDefaultStickTemplate();
                                loadStick(mCyberStickBean);
                            }
                            CloudVirtualDeviceManager.isEditMode = false;
                        }
                    });
                    break;
                default:
                    // If the last edit dialog is still showing, the click is ignored; a closed one
                    // is dropped before a new one is built for this button.
                    if (editBtnDialog != null) {
                        if (editBtnDialog.isShowing()) {
                            return;
                        } else {
                            editBtnDialog.dismiss();
                            editBtnDialog = null;
                        }
                    }
                    editBtnDialog = new CloudEditBtnDialog(getContext(), stickView);
                    editBtnDialog.setListener(new CloudEditBtnDialog.Listener() {
                        public void delete() {
                            // The button is removed from both the drawn views and the template's
                            // bean list, so the drawing and the next save agree.
                            mStickViews.remove(stickView);
                            mCyberStickBean.getViewList().remove(stickView.getStickViewBean());
                        }


                        public void save() {
                        }
                    });
                    editBtnDialog.show();
                    break;

            }
        }
    };

    /**
     * 根据数据 加载手柄 如果同一个实例 替换了数据源 则其中View被改变
     */
    public boolean loadStick(CloudVirDevBean device) {
        // A null template returns false and leaves the current template and views in place.
        if (device == null) {
            return false;
        }
        mCyberStickBean = device;
        // The view list is rebuilt from the bean and replaces the old list, so the next frame and
        // the next touch use the new views.
        mStickViews = CloudVirtualDeviceManager.get().loadStickViews(mCyberStickBean, btnListener, rockerListener);
        return true;
    }
    /**
     * 加载当前 模板
     */
    public void reLoadNowTemplate() {
        // Rebuilds the views from the working template, for example after its beans change outside
        // the view list.
        loadStick(mCyberStickBean);
    }

    public void setShowJoyPanel(boolean showJoyPanel) {
        CloudLogUtil.i(TAG,"PlayerActivity: setShowJoyPanel:" + showJoyPanel);
        this.showJoyPanel = showJoyPanel;
    }
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        CloudLogUtil.i("PlayerActivity", "手柄 surfaceChanged");
    }

    /**
     * surface 创建之后开始运行手柄的绘制线程
     */
    public void surfaceCreated(SurfaceHolder holder) {
        CloudLogUtil.i("PlayerActivity", "手柄 surfaceCreated");
        // Only one loop is started per surface. flag is set before the task is submitted so the
        // loop's first check passes.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    // The loop also checks that it is still the current mRunnable, so a loop whose
                    // surface was destroyed stops even if a newer surface has set flag back to
                    // true.
                    while (flag && mRunnable == this) {
                        draw();
                        try {
                            // Sleeps 10 ms between frames, which caps drawing at about 100 frames
                            // per second; an interrupt is ignored.
                            Thread.sleep(10);
                        } catch (Exception e) {
                        }
                    }
                }
            };
            flag = true;
            CloudThreadUtils.executeTask(mRunnable);
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        CloudLogUtil.i("PlayerActivity", "手柄 surfaceDestroyed");
        // Clearing the flag and the runnable ends the loop at its next check and lets the next
        // surfaceCreated start a new one.
        flag = false;
        if (mRunnable != null) {
            mRunnable = null;
        }
    }

    /**
     * 将事件传递到虚拟手柄中 点击事件
     */
    public void touchEvent(MotionEvent event) {
        if (mStickViews == null) {
            CloudLogUtil.e("CloudSDK", "未加载到虚拟手柄按键");
            return;
        }

        // In edit mode the operator sees every touch first; the buttons still receive the touch
        // afterwards.
        if (CloudVirtualDeviceManager.isEditMode) {
            mStickOperator.onTouchEvent(event);
        }
        for (CloudBaseBtnView vir : mStickViews) {
            if (showJoyPanel) {
                // Buttons are offered the event in list order, and the first one that consumes it
                // stops the loop, so earlier views win overlapping touches.
                if (vir.onTouchEvent(event)) {
                    break;
                }
            }

        }
    }

    /**
     * 更新 STICK_TRANSLATE 并刷新所有虚拟按键
     */
    public void updateStickTranslate(int translate) {
        // STICK_TRANSLATE is a static value shared by all views, and each view recomputes from it
        // in updateTranslate; views must already be loaded.
        CloudVirtualDeviceManager.STICK_TRANSLATE = translate;
        for (CloudBaseBtnView device : mStickViews) {
            device.updateTranslate();
        }
    }
    /**
     * Builds a new bean with appID, name and type carried over and each view bean copied through
     * copy(), so editing the result leaves the source's view list untouched.
     */
    public CloudVirDevBean copyVirBean(CloudVirDevBean old) {
        CloudVirDevBean device = new CloudVirDevBean();
        device.setAppID(old.getAppID());
        device.setName(old.getName());
        device.setType(old.getType());
        List<CloudVirDevViewBean> list = new ArrayList<>();
        for (CloudVirDevViewBean enty : old.getViewList()) {
            list.add(enty.copy());
        }
        device.setViewList(list);
        return device;
    }

    /*显示添加的手柄对话框*/
    public void showStickAddDialog(){
        // Same reuse rule as the edit dialog: a dialog still showing blocks a new one, and a
        // closed one is thrown away.
        if(addStickDialog != null){
            if(addStickDialog.isShowing()){
                return;
            }else{
                addStickDialog.dismiss();
                addStickDialog = null;
            }
        }
        addStickDialog = new CloudAddStickDialog(getContext());
        addStickDialog.setAddBtnListener(new CloudAddStickDialog.AddListener() {
            @Override
            public void addBtn(CloudVirDevViewBean btn) {
                CloudLogUtil.i(TAG,"addStick Btn" + Arrays.toString(btn.getCodes()));
                // The new bean joins the template so it is saved later; a view is added to the
                // drawn list only when the manager can build one for it.
                mCyberStickBean.getViewList().add(btn);
                CloudBaseBtnView view = mStickManager.loadStickView(btn,btnListener,rockerListener);
                if(view != null){
                    mStickViews.add(view);
                }
            }
        });
        addStickDialog.show();
    }
    /*显示添加的键鼠对话框*/
    public void showKeyBoardAddDialog(){
        if (addKeyBoardDialog != null) {
            if (addKeyBoardDialog.isShowing()) {
                return;
            } else {
                addKeyBoardDialog.dismiss();
                addKeyBoardDialog = null;
            }
        }
        // Works like showStickAddDialog, but offers keyboard and mouse buttons; each added bean
        // goes into the template and, when a view can be built, into the drawn list.
        addKeyBoardDialog = new CloudAddKeyBoardDialog(getContext());
        addKeyBoardDialog.setAddBtnListener(new CloudAddKeyBoardDialog.AddListener() {
            public void addBtn(CloudVirDevViewBean btn) {
                CloudLogUtil.i(TAG,"addKeyBoard Btn" + Arrays.toString(btn.getCodes()));
                mCyberStickBean.getViewList().add(btn);
                CloudBaseBtnView view = mStickManager.loadStickView(btn, btnListener,rockerListener);
                if (view != null) {
                    mStickViews.add(view);
                }
            }
        });
        addKeyBoardDialog.show();
    }
}
