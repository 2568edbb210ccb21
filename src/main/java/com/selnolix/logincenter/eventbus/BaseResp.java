package com.selnolix.logincenter.eventbus;

/**
 * 基础消息
 */
public abstract class BaseResp {
    /**
     * 错误码
     */
    public int mCode;
    /**
     * 错误消息
     */
    public String mMsg;
    
    /**
     * 获取业务类型
     */
    public abstract int getBusinessType();
    /**
     * 检查参数有效性
     * @return 是否有效
     */
    public abstract boolean checkArgs();

    /**
     * Values for mCode. Zero means success and every failure kind is a distinct negative number.
     */
    public interface ErrCode{
        /** 正常状态 */
        int ERR_OK = 0;
        /** 普通错误类型。 */
        int ERR_FAIL = -1;
        /** 用户取消 */
        int ERR_USER_CANCEL = -2;
        /** 发送失败。 */
        int ERR_SENT_FAILED = -3;
        /** 权限错误。 */
        int ERR_AUTH_DENIED = -4;
        /** 不支持错误。 */
        int ERR_UNSUPPORT = -5;
        /** 重复命令。 */
        int ERR_REPEATED_COMMAND = -6;
    }
}
