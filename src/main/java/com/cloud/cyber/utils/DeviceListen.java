/*
 * Polls the system input device ids once a second on a worker thread, keeping mIds as the last
 * seen set. startListen() clears mIds and bumps a generation counter under the mIds lock before
 * starting a new run. Later scans record new ids and report vanished ones through the listener.
 * stop() sets mExit and reports every tracked id as a shutdown removal.
 */
package com.cloud.cyber.utils;

import android.view.InputDevice;

import com.cloud.network.CloudThreadUtils;

import java.util.ArrayList;

public class DeviceListen  implements Runnable{
    private String TAG="CloudSDK";
    private volatile boolean mExit = false;
    private volatile int mGen = 0;
    private ArrayList<Integer> mIds=null;
    private DeviceHotPlugListener listener=null;
    public DeviceListen(){
        mIds=new ArrayList<Integer>();
    }
    @Override
    public void run() {
        CloudLogUtil.i(TAG,"设备扫描线程开始运行 线程名："+Thread.currentThread().getName());
        // Each run keeps the generation it started with; a later startListen() bumps mGen, so an
        // older loop exits and only the newest scans.
        final int gen=mGen;
        while(!mExit&&gen==mGen){
            //循环检测设备
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Without a listener no scan is made and mIds stays unchanged.
            if(listener==null){
                continue;
            }
            //扫描设备顺序，先插入，后移除
            int[] deviceIds = InputDevice.getDeviceIds();
            synchronized (mIds) {
            // Rechecked under the lock because stop() or startListen() may have run during the
            // sleep.
            if(mExit||gen!=mGen){
                break;
            }

            // An empty mIds, after each start or after every device was removed, takes the current
            // ids as a baseline with no callback.
            if(deviceIds!=null&&mIds.isEmpty()){
                for (int deviceId = 0; deviceId < deviceIds.length; deviceId++) {
                    mIds.add(deviceIds[deviceId]);
                }
                continue;
            }
            if(deviceIds!=null) {
                for (int deviceId = 0; deviceId < deviceIds.length; deviceId++) {
                    boolean find=true;
                    for(int i=0;i<mIds.size();i++){
                        if(mIds.get(i)==deviceIds[deviceId]){
                            find=false;
                            break;
                        }
                    }
                    if(find&&listener!=null){
                        mIds.add(deviceIds[deviceId]);
                    }
                }
                for(int i=0;i<mIds.size();i++){
                    boolean remove=true;
                    for (int deviceId = 0; deviceId < deviceIds.length; deviceId++) {
                        if(mIds.get(i)==deviceIds[deviceId]){
                            remove=false;
                            break;
                        }
                    }
                    // Ids no longer present are reported with isShutdown false and dropped from
                    // mIds.
                    if(remove&& listener!=null){
                        listener.onHotPlugDel(mIds.get(i),false);
                        mIds.remove(mIds.get(i));
                    }
                }
            }
            }
        }
        CloudLogUtil.i(TAG,"设备扫描线程结束运行 线程名："+Thread.currentThread().getName());
    }
    public void  setListener(DeviceHotPlugListener l){
        listener=l;
    }
    public  void startListen(){
        synchronized (mIds) {
            mIds.clear();
            mGen++;
        }
        mExit=false;
        CloudLogUtil.i(TAG,"DeviceListener,startListen()");
        CloudThreadUtils.executeTask(this);
    }
    public void stop(){
        mExit=true;
        synchronized (mIds) {
        if(mIds!=null)
        for(int i=0;i<mIds.size();i++){
             // Every tracked id is reported with isShutdown true before the set is cleared.
             listener.onHotPlugDel(mIds.get(i),true);
        }
        mIds.clear();
        }
        CloudLogUtil.i(TAG,"DeviceListener,stop()");
    }
}
