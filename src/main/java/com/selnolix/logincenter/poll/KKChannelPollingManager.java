/*
 * Polls a server every few seconds on a background worker for a bounded time, and passes each poll
 * message for business ID 100 on to the observers that EventBus holds for a message ID chosen from
 * the message's type. startPoll registers event 100, raises a generation counter and starts a loop
 * that calls get(100, url) until mRun is cleared, a newer poll starts, or the summed intervals
 * reach the polling time. response() maps the type string to IDs 101 to 105 and stops polling
 * after LOGIN and REPAIR_SUBMIT. On timeout, stopPoll runs in onPostExecute, then the caller's
 * callback or a toast reports it.
 */
package com.selnolix.logincenter.poll;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selnolix.logincenter.R;
import com.selnolix.logincenter.base.BaseAccountPresenter;
import com.selnolix.logincenter.base.data.BusinessConstant;
import com.selnolix.logincenter.dataloader.base.EventBus;
import com.selnolix.logincenter.dataloader.base.Observer;
import com.selnolix.logincenter.dataloader.data.Msg;
import com.selnolix.logincenter.dataloader.utils.AsyncExecutor;
import com.selnolix.logincenter.dataloader.utils.LogUtil;
import com.selnolix.logincenter.uinew.UINewToast;
import com.selnolix.logincenter.utils.CommonUtils;

import java.io.File;
import java.util.Set;

public class KKChannelPollingManager extends BaseAccountPresenter {
    // 轮询结束时间
    private int mPollingTime;
    // 轮询间隔
    private int mPollingInterval;
    // 设备序列号
    private  final String mSerialNum ;
    // 轮询结束的标识
    private volatile boolean mRun;
    // 当前轮询的编号
    private volatile int mPollGeneration;

    public KKChannelPollingManager(Context mContext) {
        super(mContext);

        // With these defaults a poll makes up to 100 requests: the counter goes 3, 6, ... 300 and
        // returns "time_out" after the 100th sleep.
        mPollingTime = 300;
        mPollingInterval = 3;
        mRun = false;
        mSerialNum = CommonUtils.getDeviceId(mContext);

    }

    public int getPollingInterval() {
        return mPollingInterval;
    }

    public int getPollingTime() {
        return mPollingTime;
    }

    @Override
    public void response(int businessID, int type, String jsonData) {
        LogUtil.vChen("","poll response: businessID="+businessID+" : type="+type+" : jsonData="+jsonData);
        // Only business ID 100 is handled; any other ID falls through without effect.
        if(businessID == 100){
            //businessID 匹配
            int messageID = -1;
            // When type is not 0 the body is not parsed and messageID stays -1, so the dispatch
            // below is skipped.
            if(type == 0){
                // parse jsonData
                Msg msg = new Gson().fromJson(jsonData, Msg.class);

                // A null msg (Gson returns null for empty input) or a null type throws a
                // NullPointerException here, and the catch drops the response.
                try{
                    if(msg.getType().equals("SCAN_QRCODE")){
                        messageID = 101;
                    }else if (msg.getType().equals("LOGIN")){
                        messageID = 102;
                        // 登录请求已经得到回调，登录成功后停止轮询
                        stopPoll();
                    }else if(msg.getType().equals("MODIFY_INFO")){
                        messageID = 103;
                    }else if(msg.getType().equals("REPAIR_SCAN_QRCODE")){

                        messageID = 104;
                    }else if (msg.getType().equals("REPAIR_SUBMIT")){
                        messageID = 105;
                        // 修改密码得到请求反馈后，停止轮询
                        stopPoll();
                    }else{
                        // 该业务ID和type 不需要被处理
                        return ;
                    }


                }catch(Exception e){

                    //json 数据解析错误
                    return ;
                }


            }

            // Every mapped ID (101 to 105) differs from 100, so this passes for all recognised
            // types.
            if(messageID != -1 && messageID != businessID){
                // messageID 匹配，messageID 与 businessID 不同
                // 根据msg里的业务ID, 获取对应的处理业务类，调用其response()方法继续处理
                Set<Observer> obSet = EventBus.getInstance().get(messageID);
                if(obSet==null){
                    // 没有业务类注册该业务ID
                    return ;
                }
                // Iteration holds the set's monitor; code that changes the same set must lock on
                // it too, or the loop can fail mid-iteration.
                synchronized (obSet){
                    // 遍历注册的观察者，调用具体对应的业务对象继续处理事件
                    for(Observer ob : obSet){
                        LogUtil.vChen("","messageId: " + messageID + " observer: " + ob);
                        // Observers get the raw jsonData, not the parsed Msg, under the new
                        // message ID.
                        ob.response(messageID, type, jsonData);
                    }
                }
            }
        }
    }

    public void setPollingInterval(int interval) {
        mPollingInterval = interval;
    }

    public void setPollingTime(int duration) {
        mPollingTime = duration;
    }

    public synchronized void startPoll() {
        startPoll(null);
    }

    /**
     * Clearing mRun ends the loop only at its next check, which comes after the current sleep
     * finishes.
     */
    public synchronized void stopPoll() {

        mRun = false;
        unRegisterEvent(100);
        LogUtil.vChen("","--------------"+mContext.toString()+" stop poll ---------------");
    }

    /**
     *
     * 通过轮询向服务器请求数据
     */
    public synchronized void startPoll(final TimeoutCallBack callBack) {
        // A second start first stops the running poll; the generation bump below also makes the
        // old worker exit even if mRun is set again in between.
        if(mRun) {
            stopPoll();
        }
        registerEvent(100);
        mRun = true;
        final int generation = ++mPollGeneration;
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<String>() {
            @Override
            public String doInBackground() {


                int countTime = 0;
                while (mRun && generation == mPollGeneration){
                    LogUtil.vChen("","-------"+mContext.toString()+" start poll --------------");

                    // Path segments are joined with File.separator, which is "/" on Android,
                    // giving base/serial/appId/appSecret.
                    String url = BusinessConstant.INSTANCE.getPOLL_URL()+ File.separator +mSerialNum+File.separator+"YOUR_APP_ID"+File.separator+"YOUR_APP_SECRET";
                    LogUtil.vChen("","--------------polling url is :---"+BusinessConstant.INSTANCE.getPOLL_URL());
                    get(100, url);
                    // 每次轮询间隔 mPollingInterval 秒
                    try {
                        // An interrupt is only logged; the counter still advances and the loop
                        // goes on.
                        Thread.sleep(mPollingInterval * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Counts nominal seconds only; time spent inside get() is not added, so real
                    // duration exceeds mPollingTime.
                    countTime += mPollingInterval;
                    LogUtil.vChen("","------------countTime="+countTime+"---mPollingInterval="+mPollingInterval);
                    if (countTime >= mPollingTime) {
                        return "time_out";
                    }
                }
                // Null means the poll was stopped or superseded, and onPostExecute then does
                // nothing.
                return null;
            }

            @Override
            public void onPostExecute(String result) {

                // The generation check keeps a superseded worker from stopping or timing out a
                // newer poll.
                if(result != null && "time_out".equals(result) && generation == mPollGeneration){
                    LogUtil.vChen("","------qr code page 超时: " + mContext.toString());
                    stopPoll();

                    // 登录/注册/修改密码 超时
                    if(callBack!= null){
                        callBack.onTimeout(mPollingTime);
                    }else{
                        UINewToast.makeText(mContext,mContext.getString(R.string.err_qr_code_timeout),Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

}
