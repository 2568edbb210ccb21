package com.selnolix.logincenter.wrapperImp;

import android.content.Context;

import com.selnolix.logincenter.CallBack;
import com.selnolix.logincenter.launch.data.UserInfo;

/**
 * 账号类管理接口
 */
public interface KKAccountManager {

    // 用户登录信息更改
    int LOGIN_TYPE = 0;
    // 用户信息修改
    int MODIFY_USER_INFO_TYPE = 1;

    /**
     * 初始化认证工具
     *
     * @param appId     开发者appid
     * @param appSecret 开发者密钥
     * @param callBack  初始化结果  true  false
     */
    void init(String appId, String appSecret, CallBack<Boolean> callBack);

    /**
     * 清除
     */
    void clean();

    /**
     * 应用打开登录界面，并向toast回调登录界面是否已经打开
     *
     * @return 已经登录过或者启动登录页面，返回true，其余情况返回false
     */
    boolean login(Context context);

    /**
     * 更新最新用户信息，并将结果回调
     *
     * @param completeCallBack 更新结果, UserInfo 实体类
     *                         1.success::返回用户信息
     *                         2.error::更新失败
     *                         3.no access token::用户未登录
     */
    void getUserInfo(CallBack<UserInfo> completeCallBack);

    /**
     * 获取accessToken
     *
     * @param userName 分配给开发者的appId
     * @param password 分配给开发者的秘钥
     * @param callBack 结果
     */
    void requestAccessToken(String userName, String password, CallBack<String> callBack);

    /**
     * 获取Sign key，用于开发者使用
     *
     * @param appId
     * @param appSecret
     * @param timestamp
     * @param callBack
     */
    void requestSignKey(String appId, String appSecret, String timestamp, CallBack<String> callBack);


    /**
     * 用于向应用判断宝宝手底下的用户是否属于宝宝提供
     *
     * @param userId        用户唯一id
     * @param phone         用户手机
     * @param checkLinkName 校验方式
     * @param completeCb    比较结果
     */
    void checkUserByNumber(Context context, String userId, String phone, String checkLinkName, CallBack<Boolean> completeCb);


    /**
     * 退出登录
     *
     * @param completeCb
     */
    void logout(CallBack completeCb);


    /**
     * 注册定时查询用户类型变化通知
     *
     * @param type  业务(查看KKAccountManager中的常量类定义)
     * @param appId appId/userNumber
     * @param token appToken/token
     * @param cb    当用户信息变化时回调方法
     */
    void registerUserStateListener(int type, String appId, String token, CallBack cb);

    /**
     * 解除注册定时查询用户变化通知
     *
     * @param type 业务
     * @param cb   解除结果回调
     */
    void unRegisterUserStateListener(int type, CallBack cb);

    /**
     * 获取与UserId相关联的二维码
     *
     * @param type     二维码适配的设备(查看KKAccountManager中的常量类定义)
     * @param userInfo 基本设备信息 比如mac地址等
     * @param callback 用于向调用接口的在线程中执行回调，需要把接口丢到UI线程中
     */
    void getQRCode(int type, String userInfo, CallBack<String> callback);


    /**
     * 获取用户是否已经登录
     *
     * @return 已经登录true 没有登录false
     */
    boolean isUserLogin();
}
