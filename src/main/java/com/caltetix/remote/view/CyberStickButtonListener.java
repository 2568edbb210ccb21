package com.caltetix.remote.view;

/**
 * Description : 回调结果
 */

public interface CyberStickButtonListener {
    /**
     * 摇杆点击事件
     */
    void onClick(CyberBaseBtnView stickView);

    /**
     * 按钮改变
     */
    void onChange(int[] id, int status);
}
