/*
 * Lists the stages of the game flow, each with a display text and the class that carries out that
 * stage. createInstance builds that class by reflection, casts it to GameFlowInstance and
 * initialises it with the state, the callback and the args. getMsg builds a label from the
 * constant's name, its text and its ordinal.
 */
package com.draletro.core.gameFlow;

import java.util.LinkedHashMap;

import unnamed.AllocateResourceStep;
import unnamed.AppReportTask;
import unnamed.AreaPrepareState;
import unnamed.GameFlowInstance;
import unnamed.GameStatusPrepareArea;
import unnamed.GameStatusPresenter;
import unnamed.GameStreamLogic;
import unnamed.InitState;
import unnamed.LaunchController;
import unnamed.StartGsmLsState;
import unnamed.StartPlayState;

//游戏流程状态
public enum GameFlowState {

    none("idle", null),

    init("初始化", InitState.class),

    prepareArea("准备区域服务器", GameStatusPrepareArea.class),

    allocResource("申请游戏资源", LaunchController.class),

    rePrepareArea("重新申请区域分配", AreaPrepareState.class),

    directScanCode("扫码手柄直接control", GameStatusPresenter.class),

    waitingStartGame("等待Startplay", StartPlayState.class),

    startGsmAndLs("启动GSM和LS", StartGsmLsState.class),

    reEnterGame("重新申请游戏资源", AllocateResourceStep.class),

    playing("运行中", GameStreamLogic.class),

    releasing("释放中", AppReportTask.class);

    public String msg; // 解释
    public Class<?> mClsImplement; // 实现类


    private GameFlowState(String msg, Class<?> clsInstance) {
        this.msg = msg;
        this.mClsImplement = clsInstance;
    }

    /**
     * Returns null for a state with no class, such as none, and also when construction, the cast
     * or init throws, because the exception is only printed.
     */
    public GameFlowInstance createInstance(GameFlowInstance.FlowCallback listener, LinkedHashMap<String, Object> args) {
        GameFlowInstance instance = null;
        try {
            if (null != mClsImplement) {
                // This needs an accessible no-argument constructor, and the class must extend
                // GameFlowInstance or the cast fails.
                instance = (GameFlowInstance) mClsImplement.newInstance();
                instance.init(this, listener, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * For example, playing gives "playing(运行中-9)"; reordering the constants changes the number.
     */
    public String getMsg() {
        // 状态名(显示名-数字标识)
        return this.toString() + "(" + msg + "-" +this.ordinal() + ")";
    }
}
