package com.caltetix.callback;

//手柄转触屏模式变更回调
public interface Stick2TouchModeCallBack {
    void onModeChange(int mode);
}
