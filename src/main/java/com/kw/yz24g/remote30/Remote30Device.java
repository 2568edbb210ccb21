/*
 * Drives one remote behind a USB dongle. Each public command asks a native routine to build a
 * frame into a shared UsbMsgEvent. If that succeeds and bytes exist, the command wraps them in a
 * DataParser and hands a tasker to the KwUsbManager. Most commands queue one WriteTasker. Locking
 * the system keyboard or mouse, and opening the sensors, instead start repeating taskers whose
 * callbacks here run them again while the matching flag stays on. When KwUsbManager.debugEnabled
 * is off, those switches and audio go through remote_heartbeatControl, and touch mouse and
 * consumer keyboard go through usb_heartbeatControl; each starts a heartbeat loop on the pool when
 * a first flag turns on and sends one closing frame when all turn off. Held keys are tracked so
 * that a keyboard lock is held back while any key is down, and a lock is delayed during the first
 * 100 ms after construction.
 */
package com.kw.yz24g.remote30;

import com.kw.yz24g.bean.KwKeyEvent;
import com.kw.yz24g.parse.UsbMsgEvent;
import com.kw.yz24g.task.DisableSysKeyboardStatusTasker;
import com.kw.yz24g.task.DisableSysKeyboardTasker;
import com.kw.yz24g.task.DisableSysMouseTasker;
import com.kw.yz24g.task.DongleHeartbeatTasker;
import com.kw.yz24g.task.RemoteHeartbeatTasker;
import com.kw.yz24g.task.SensorCtrlTasker;
import com.kw.yz24g.task.WriteTasker;
import com.kw.yz24g.taskqueue.TaskQueueDispatcher;
import com.kw.yz24g.taskqueue.TaskQueueWorker;
import com.kw.yz24g.taskqueue.ThreadPoolManager;
import com.kw.dongle.usbhost.DataParser;
import com.kw.dongle.usbhost.KwUsbManager;
import com.kw.keyboard.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the listener for its own taskers, and each callback decides from the state fields
 * whether its tasker runs again, so those fields are written before the callbacks can fire.
 */
public class Remote30Device implements 
	Device30ParseData.OnDeviceKeyStatusListener,
	DisableSysKeyboardStatusTasker.DisableStatusListener,
	DisableSysKeyboardTasker.KeyboardListener,
	SensorCtrlTasker.SensorCtrlListener,
	DisableSysMouseTasker.MouseListener,
	RemoteHeartbeatTasker.RemoteHeartbeatListener,
	DongleHeartbeatTasker.DongleHeartbeatListener{

	/**
	 * Receives every write and tasker this device produces; only the three-argument constructor
	 * sets it.
	 */
	private KwUsbManager manager = null;
	/**
	 * Stored as given; only the accessors and toString read it.
	 */
	private int online = -1;
	/**
	 * Sent with most native calls and compared with the device id of each incoming key event.
	 */
	private int deivceId = -1;
	/**
	 * Construction time in milliseconds; setSysKeyboardStatus defers a lock request made less than
	 * 100 ms after it.
	 */
	private long onlineTime = 0;
	/**
	 * Returned by setSysKeyboardStatus when a lock is deferred to the retry timer.
	 */
	public static final int ONLINE_TIME = -8;
	/**
	 * Returned by setSysKeyboardStatus when a lock is held back because keys are down.
	 */
	public static final int DISABLE_SYSTEM_KEY_FAILED = -9;
	
	/**
	 * The flags from here to consumerKeyboardStatus mirror what was last sent, as 0/1 values
	 * (sensorStatus as a boolean), and the heartbeat and tasker callbacks read them to decide
	 * whether to loop.
	 */
	private boolean sensorStatus = false;
	private int audioStatus = 0;
	private int disableSysMouse = 0;
	private int setSysKeyboardStatus = 0;
	private int touchMouseStatus = 0;
	private int consumerKeyboardStatus = 0;
	/**
	 * Result of the most recent native build call, shared by all command methods, which is one
	 * reason they are synchronized.
	 */
	private boolean cmdResult ;
	/**
	 * One event object reused by every command: the native call fills it and the bytes are read
	 * right after, and the method lock keeps each fill and read paired.
	 */
	private UsbMsgEvent event ;
	/**
	 * Starts true and is cleared only by destory; while true, a debug-mode sensor close sends
	 * nothing.
	 */
	private boolean isNeedMouseData = true;


	/**
	 * Passed to the native getHidConfig call; 0 until setFrameNum is called.
	 */
	private int frameNum = 0;
	
	/**
	 * The remote heartbeat tasker and its dispatcher are created on the first start and reused for
	 * later starts.
	 */
	private RemoteHeartbeatTasker mRemoteHeartbeatTasker = null;
	private TaskQueueDispatcher mRemoteHeartbeatRunnable = null;
	/**
	 * The dongle heartbeat worker and its tasker follow the same create-once, reuse-after rule.
	 */
	private TaskQueueWorker mDongleHeartbeatRunnable = null;
	private DongleHeartbeatTasker mDongleHeartbeatTasker = null;

	private ThreadPoolManager mThreadPoolUtils = null;
	/**
	 * The thread and queue that carry the status tasker while a lock is held back by pressed keys;
	 * both are null otherwise.
	 */
	private Thread disableSystemKeyStatusThread = null;
	private TaskQueue disableSystemKeyStatusRunnable = null;

	
	/**
	 * Most recent taskers handed to the manager for the keyboard lock, the held-keys status, the
	 * sensors and the mouse lock.
	 */
	private DisableSysKeyboardTasker mDisableSysKeyboardTasker = null;
	private DisableSysKeyboardStatusTasker mDisableSysKeyboardStatusTasker = null;
	private SensorCtrlTasker mSensorCtrlTasker = null;
	private DisableSysMouseTasker mDisableSysMouseTasker = null;
	/**
	 * Non-null only while a delayed lock retry is pending.
	 */
	private Timer disableSystemKeyTimer = null;

	/**
	 * Presses from this device that have not yet been matched by a release, oldest first.
	 */
	private LinkedList<KwKeyEvent> keyEvents = new LinkedList<KwKeyEvent>();
	
	/**
	 * Collects the heartbeat dispatcher and worker handed to the pool; entries are only added.
	 */
	private ArrayList<Runnable> runnables = new ArrayList<Runnable>();
	
	/**
	 * Told with false when a keyboard lock is not applied because keys are held.
	 */
	public interface OnDeviceDisableSysKeyStatusListener {
		void onDeviceDisableSysKeyStatus(Remote30Device device, boolean isDisableSuccess);
	}
	
	private OnDeviceDisableSysKeyStatusListener onDeviceDisableSysKeyStatusListener;

	/**
	 * Leaves manager, event and the pool null, so the command methods depend on the three-argument
	 * constructor.
	 */
	public Remote30Device() {
	}

	/**
	 * Replaces any earlier listener; null turns the notice off.
	 */
	public void registerOnDeviceDisableSysKeyStatusListener(OnDeviceDisableSysKeyStatusListener listener) {
		this.onDeviceDisableSysKeyStatusListener = listener;
	}

	/**
	 * Shared pattern of the single-shot commands: the native call fills event and reports whether
	 * a frame was built. Only then are its bytes copied into a new DataParser and queued as a
	 * WriteTasker. A failed build or missing bytes sends nothing, and the caller is not told.
	 */
	private synchronized void receiveDeviceNotify() {
	// The bytes read below are those this call left in event; the method lock stops another
	// command from refilling it in between.
	cmdResult = receiveDeviceNotify( event, getDeivceId() );
	LogUtils.v("receiveDeviceNotify getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}

	/**
	 * Same build-and-queue flow for the version query; nothing is returned, so a caller cannot
	 * tell whether a frame was queued.
	 */
	public synchronized void getVersion() {
	cmdResult = getDeviceVersion( event, getDeivceId() );
	LogUtils.v("getVersion getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * No device id goes to this native call; the three caller values are passed through in order.
	 */
	public synchronized void setHidConfig( int configIndex, int configValue, int configLength ) {
	cmdResult = setHidConfig( event, configIndex, configValue, configLength );
	LogUtils.v("setHidConfig getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * Uses whatever frame number setFrameNum stored last, together with the device id.
	 */
	public synchronized void getHidConfig() {
	cmdResult = getHidConfig( event, frameNum, getDeivceId() );
	LogUtils.v("getHidConfig getSendData:" + cmdResult + " id=" + getDeivceId() + " frameNum=" + frameNum);
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * vibrationStatus is passed through unchanged as the native call's last argument.
	 */
	public synchronized void vibrationControl( int vibrationStatus ) {
	cmdResult = vibrationControl(event, getDeivceId(), vibrationStatus);
	LogUtils.v("startVibration getSendData:" + cmdResult + " id=" + getDeivceId());
	if (cmdResult) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}

	/**
	 * Same single-shot flow; hidVersionType is not checked here.
	 */
	public synchronized void setHidVersion( int hidVersionType ) {
	cmdResult = setHidVersion ( event, hidVersionType, getDeivceId() );
	LogUtils.v("setHidVersion getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	public synchronized void getHidVersion() {
	cmdResult = getHidVersion ( event, getDeivceId() );
	LogUtils.v("getHidVersion getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * Battery query sent once per call; repeated calls queue repeated frames.
	 */
	public synchronized void getBatteryInfo() {
	cmdResult = getBatteryInfo ( event, getDeivceId() );
	LogUtils.v("getBatteryInfo getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	public synchronized void readMouseResolution() {
	cmdResult = getMouseResolution( event, getDeivceId() );
	LogUtils.v("readMouseResolution getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * The resolution is passed through without range checks.
	 */
	public synchronized void setMouseResolution( int resolution ) {
	cmdResult = setMouseResolution( event, getDeivceId(), resolution );
	LogUtils.v("setMouseResolution getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * Single-shot query; unlike remoteSensorsCtrl, it changes no stored sensor flag.
	 */
	public synchronized void readSensorStatus() {
	cmdResult = readSensorStatus( event, getDeivceId() );
	LogUtils.v("readSensorStatus getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * With KwUsbManager.debugEnabled set, the mouse lock is sent as its own command. Otherwise it
	 * becomes part of the combined remote heartbeat alongside the stored audio, sensor and
	 * keyboard flags.
	 */
	public synchronized void setSysMouseStatus( int sysMouseStatus ) {
	if (KwUsbManager.debugEnabled) {
	// A lock request while already locked is ignored, so only one DisableSysMouseTasker loop runs;
	// repeated unlocks are still sent.
	if (disableSysMouse == sysMouseStatus &&  1 == sysMouseStatus) {
	return;
	}
	// Stored before sending because onDisableSysMouseTasker reads it to decide whether the running
	// tasker loops again.
	disableSysMouse = sysMouseStatus;
	cmdResult = setSysMouseStatus(event, sysMouseStatus, getDeivceId());
	LogUtils.v("setSysMouseStatus getSendData:" + cmdResult + " id=" + getDeivceId());
	if (cmdResult) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	// A value of 1 starts the repeating tasker and 0 sends one frame; any other value builds a
	// frame but queues nothing.
	if (sysMouseStatus == 1) {
	mDisableSysMouseTasker = new DisableSysMouseTasker(manager, dataParser, this);
	manager.addDisableSysMouseTasker(mDisableSysMouseTasker);
	}else if (sysMouseStatus == 0){
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	}else {
	// sensorStatus true becomes 1, and the three trailing zeros are the get-status flags.
	remote_heartbeatControl(audioStatus, sensorStatus ? 1 : 0, sysMouseStatus, setSysKeyboardStatus, 0, 0, 0);
	}
	}
	
	/**
	 * Returns ONLINE_TIME when deferred, DISABLE_SYSTEM_KEY_FAILED while keys are held, 0 for a
	 * repeat lock in debug mode, and 1 otherwise, including when no frame could be built.
	 */
	public synchronized int setSysKeyboardStatus( int sysKeyboardStatus) {
	// 设备上线不足 100ms 时延迟执行禁用
	if (System.currentTimeMillis() - onlineTime < 100 
	&& sysKeyboardStatus == 1) {
	LogUtils.v("setSysKeyboardStatus online time=" + (System.currentTimeMillis() - onlineTime));
	// Example: a device built at t=5000 ms is asked to lock at t=5040, a gap of 40 under 100, so a
	// retry runs near t=5140, where the gap of 140 passes. Only lock requests are deferred.
	startDisableSystemKeyTimer();
	return ONLINE_TIME;
	}
	// Any request that gets here, an early unlock included, drops a pending retry so a later
	// delayed lock cannot override it.
	cancelDisableSystemKeyTimer();
	LogUtils.i("setSysKeyboardStatus keyEvents.size=" + keyEvents.size());
	// A lock is held back while keyEvents has a press and the keyboard is still unlocked.
	if (null != keyEvents && keyEvents.size() > 0 
	&& sysKeyboardStatus == 1 && setSysKeyboardStatus == 0) {
	// The first held-back call builds the queue, its thread and the status tasker and notifies the
	// listener; later held-back calls put that same tasker on the queue.
	if (null == mDisableSysKeyboardStatusTasker) {
	LogUtils.i("====================setSysKeyboardStatus 1=======");
	disableSystemKeyStatusRunnable = new TaskQueue();
	disableSystemKeyStatusThread = new Thread(disableSystemKeyStatusRunnable);
	disableSystemKeyStatusThread.start();
	mDisableSysKeyboardStatusTasker = new DisableSysKeyboardStatusTasker(this, manager , this );
	if (null != onDeviceDisableSysKeyStatusListener) {
	onDeviceDisableSysKeyStatusListener.onDeviceDisableSysKeyStatus(this, false);
	}else {
	LogUtils.i("========is null=======");
	}
	}else {
	disableSystemKeyStatusRunnable.addTask(mDisableSysKeyboardStatusTasker);
	}
	// setSysKeyboardStatus stays 0 here, so the next lock request checks the held keys again.
	return DISABLE_SYSTEM_KEY_FAILED;
	}
	// Reached with no keys held, on an unlock, or when already locked; in each case the held-keys
	// queue is no longer needed.
	stopDisableSystemKeyStatusQueue();
	if (KwUsbManager.debugEnabled) {
	// A repeat lock returns 0 without sending, so only one DisableSysKeyboardTasker loop runs.
	if (setSysKeyboardStatus == sysKeyboardStatus &&  1 == sysKeyboardStatus) {
	return 0;
	}else {
	// Stored before the native call so onDisableSysKeyboard sees the new value when the tasker
	// calls back.
	setSysKeyboardStatus = sysKeyboardStatus;
	cmdResult = setSysKeyboardStatus(event, sysKeyboardStatus, getDeivceId());
	LogUtils.v("setSysKeyboardStatus getSendData:" + cmdResult + " id=" + getDeivceId());
	if (cmdResult) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	// A value of 1 starts the repeating lock tasker tagged with this device id; any other value
	// resets the manager's check interval for this id and is sent once.
	if (sysKeyboardStatus == 1) {
	mDisableSysKeyboardTasker = new DisableSysKeyboardTasker(manager, dataParser, this);
	mDisableSysKeyboardTasker.setDeviceId(getDeivceId());
	manager.addDisableSysKeyboardTasker(mDisableSysKeyboardTasker);
	}else {
	// disable->enable
	manager.setCheckInterval(getDeivceId());
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	}
	}else {
	// The keyboard flag goes into both heartbeats: the remote one with stored audio, sensor and
	// mouse, and the dongle one as the consumer-keyboard flag beside the stored touch-mouse flag.
	remote_heartbeatControl(audioStatus, sensorStatus ? 1 : 0, disableSysMouse, sysKeyboardStatus, 0, 0, 0);
	usb_heartbeatControl(touchMouseStatus, sysKeyboardStatus, 0, 0);
	}
	return 1;
	}

	/**
	 * Schedules a single retry of setSysKeyboardStatus(1) after 100 ms; while one is pending,
	 * further calls do nothing, so repeated early requests share one timer.
	 */
	private void startDisableSystemKeyTimer() {
	if (null == disableSystemKeyTimer) {
	disableSystemKeyTimer = new Timer();
	disableSystemKeyTimer.schedule(new TimerTask() {
	@Override
	public void run() {
	LogUtils.v("startDisableSystemKeyTimer");
	// Takes the device lock so the retry cannot interleave with a command on another thread. It
	// cancels first so the field is cleared and the Timer thread ends once the retry has run.
	synchronized (Remote30Device.this) {
	cancelDisableSystemKeyTimer();
	setSysKeyboardStatus(1);
	}
	}
	}, 100);
	}
	}

	/**
	 * Does nothing when no retry is pending; clearing the field lets startDisableSystemKeyTimer
	 * schedule again.
	 */
	private void cancelDisableSystemKeyTimer() {
	if (null != disableSystemKeyTimer) {
	disableSystemKeyTimer.cancel();
	disableSystemKeyTimer = null;
	}
	}

	/**
	 * Drops the status tasker and stops the status queue, dropping its thread reference too.
	 */
	private void stopDisableSystemKeyStatusQueue() {
	// Clearing the tasker makes the next held-keys lock request take the create branch in
	// setSysKeyboardStatus again.
	mDisableSysKeyboardStatusTasker = null;
	if (null != disableSystemKeyStatusRunnable) {
	disableSystemKeyStatusRunnable.stop();
	disableSystemKeyStatusRunnable = null;
	disableSystemKeyStatusThread = null;
	}
	}
	
	/**
	 * Single-shot query of the system mouse and keyboard lock state.
	 */
	public synchronized void getSysMouseStatus() {
	cmdResult = getSysMouseStatus( event, getDeivceId() );
	LogUtils.v("setHidVersion getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * This plain mouse setting is sent once and, unlike setSysMouseStatus, keeps no stored state.
	 */
	public synchronized void setMouseStatus( int mouseStatus ) {
	cmdResult = setMouseStatus( event, mouseStatus, getDeivceId() );
	LogUtils.v("setMouseStatus getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * No device id goes to this native call; both values pass through unchanged.
	 */
	public synchronized void setMouseSensorsDataCtrl( int mouseDataStatus, int enableSensorsData ) {
	cmdResult = setMouseSensorsDataCtrl( event, mouseDataStatus, enableSensorsData );
	LogUtils.v("setMouseSensorsDataCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * The four focus values reach the native call in parameter order, again without a device id.
	 */
	public synchronized void setMouseLeftFocusCtrl( int leftAutoFocusStatus, int rightAutoFocusStatus,
	int leftFocusSpeed, int rightFocusSpeed ) {
	cmdResult = setMouseLeftFocusCtrl( event, leftAutoFocusStatus, rightAutoFocusStatus,
	leftFocusSpeed, rightFocusSpeed );
	LogUtils.v("setMouseLeftFocusCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * Negative motor strengths are raised to 0 before the frame is built; intervals, duration,
	 * mode and loop flag are not checked. Example: left -5 and right 30 are sent as 0 and 30.
	 */
	public synchronized void setMotorVibrationTime( long vibrationIntervals, int leftVibration, int rightVibration,
	long vibrationTime, int vibrationMode, int loopStatus) {
	if( 0 > leftVibration ) {
	leftVibration = 0;
	}
	
	if( 0 > rightVibration ) {
	rightVibration = 0;
	}
	
	cmdResult = setMotorVibrationTime( event, vibrationIntervals, leftVibration, rightVibration, getDeivceId(), 
	vibrationTime, vibrationMode, loopStatus );
	LogUtils.v("setMotorVibrationTime getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	public synchronized void getMotorVibrationTime() {
	cmdResult = getMotorVibrationTime( event, getDeivceId() );
	LogUtils.v("getMotorVibrationTime getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * The native call takes only the event, so this frame carries no device id from this class.
	 */
	public synchronized void getMouseLeftFocusCtrl() {
	cmdResult = getMouseLeftFocusCtrl( event );
	LogUtils.v("getMouseLeftFocusCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	public synchronized void setTouchMouseSensitivenessSize( int sensitivenessSize ) {
	cmdResult = setTouchMouseSensitivenessSize( event, sensitivenessSize, getDeivceId() );
	LogUtils.v("setTouchMouseSensitivenessSize getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	public synchronized void getTouchMouseSensitivenessSize() {
	cmdResult = getTouchMouseSensitivenessSize( event, getDeivceId() );
	LogUtils.v("getTouchMouseSensitivenessSize getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	
	/**
	 * Single-shot query with the device id.
	 */
	public synchronized void getHandleShankModule() {
	cmdResult = getHandleShankModule( event, getDeivceId() );
	LogUtils.v("getHandleShankModule getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	
	/**
	 * In debug mode, opening starts a repeating SensorCtrlTasker and closing sends one frame;
	 * otherwise the sensor flag rides on the remote heartbeat.
	 */
	public synchronized void remoteSensorsCtrl( boolean openSensor ) {
	if (KwUsbManager.debugEnabled) {
	// Repeat open requests are dropped so only one sensor tasker loops.
	if (sensorStatus == openSensor && openSensor) {
	return;
	}
	// Set before the isNeedMouseData test, so a close that is not sent still clears the flag and
	// onSensorCtrlListener stops running the tasker again.
	sensorStatus = openSensor;
	if (isNeedMouseData && !openSensor) {
	LogUtils.v("mouse is open,can not close remote sensors id=" + getDeivceId());
	return;
	}
	cmdResult = remoteSensorsCtrl( event, getDeivceId(), openSensor );
	LogUtils.v("remoteSensorsCtrl getSendData:" + cmdResult + " id=" + getDeivceId());
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	if (openSensor) {
	mSensorCtrlTasker = new SensorCtrlTasker(manager, dataParser, this);
	manager.addSensorCtrlTasker(mSensorCtrlTasker);
	}else {
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	}
	}else {
	// The new sensor flag replaces the stored one; audio, mouse and keyboard keep their stored
	// values.
	remote_heartbeatControl(audioStatus, openSensor ? 1 : 0, disableSysMouse, setSysKeyboardStatus, 0, 0, 0);
	}
	}

	/**
	 * Audio has no debug-mode command and always goes through the remote heartbeat with the other
	 * stored flags.
	 */
	public synchronized void audioControl( int audioControl ) {
	remote_heartbeatControl(audioControl, sensorStatus ? 1 : 0, disableSysMouse, setSysKeyboardStatus, 0, 0, 0);
	}

	/**
	 * Builds one combined frame for audio, sensor, mouse lock and keyboard lock. From the old and
	 * new flags it then decides whether to start the heartbeat loop, send a single closing frame,
	 * or only refresh the frame the running tasker sends.
	 */
	public synchronized void remote_heartbeatControl( int audioControl, int sensorControl, int sysMouseControl, int sysKeyboardControl,
	int getSensorStatus, int getSysMouseStatus, int getSysKeyboardStatus ) {
	// Any positive sensorControl counts as on for sensorStatus, while starting the loop below
	// needs a flag of exactly 1.
	boolean sendStatus = false;
	if (sensorControl > 0) {
	sendStatus = true;
	}
	cmdResult = remote_heartbeatControl( event, getDeivceId(), audioControl, sensorControl, sysMouseControl, sysKeyboardControl,
	getSensorStatus, getSysMouseStatus, getSysKeyboardStatus );
	LogUtils.v("remote_heartbeatControl getSendData:" + cmdResult + " id=" + getDeivceId()
	+ "\naudioControl=" + audioControl + ",sensorControl=" + sensorControl
	+ ",sysMouseControl=" + sysMouseControl + ",sysKeyboardControl=" + sysKeyboardControl
	+ ",getSensorStatus=" + getSensorStatus + ",getSysMouseStatus=" + getSysMouseStatus
	+ ",getSysKeyboardStatus" + getSysKeyboardStatus);
	LogUtils.v("remote_heartbeatControl getSendData:" + cmdResult + " id=" + getDeivceId()
	+ "\naudioStatus=" + audioStatus + ",sensorStatus=" + sensorStatus
	+ ",disableSysMouse=" + disableSysMouse + ",setSysKeyboardStatus=" + setSysKeyboardStatus);
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	// A running tasker switches to this newest frame whichever branch follows.
	if (null != mRemoteHeartbeatTasker) {
	mRemoteHeartbeatTasker.setWriteMsg(dataParser);
	}
	// Starts the loop only on the change from all stored flags off to at least one new flag at 1.
	// Example: with all off, audioControl(1) starts it; a later audioControl(0) with the rest off
	// takes the closing branch instead.
	if (!sensorStatus && disableSysMouse == 0 && setSysKeyboardStatus == 0 
	&& audioStatus == 0 && (sensorControl == 1 
	|| sysKeyboardControl == 1 
	|| sysMouseControl == 1 
	|| audioControl == 1)) {
	// When the dispatcher and tasker exist from an earlier run, the new flags are stored first,
	// because onRemoteHeartbeatTasker only re-adds the tasker while some flag is on.
	if (null != mRemoteHeartbeatRunnable && null != mRemoteHeartbeatTasker ) {
	sensorStatus = sendStatus;
	disableSysMouse = sysMouseControl;
	setSysKeyboardStatus = sysKeyboardControl;
	audioStatus = audioControl;
	onRemoteHeartbeatTasker(mRemoteHeartbeatTasker);
	}else {
	// First start: the tasker carries the frame and runs on a new TaskQueueDispatcher in the pool,
	// which is also kept in runnables.
	mRemoteHeartbeatTasker = new RemoteHeartbeatTasker(manager, this, getDeivceId());
	mRemoteHeartbeatTasker.setWriteMsg(dataParser);
	mRemoteHeartbeatRunnable = new TaskQueueDispatcher();
	mRemoteHeartbeatRunnable.addTask(mRemoteHeartbeatTasker);
	mThreadPoolUtils.execute(mRemoteHeartbeatRunnable);
	runnables.add(mRemoteHeartbeatRunnable);
	}
	}
	// If every new flag is 0 but a stored flag differs, one plain write sends the off frame; on
	// its next callback the running tasker finds all flags off and is not re-added.
	if (sensorControl == 0 && sysKeyboardControl == 0 && sysMouseControl == 0 && audioControl == 0) {
	if (sensorStatus != sendStatus || disableSysMouse != sysMouseControl 
	|| setSysKeyboardStatus != sysKeyboardControl || audioStatus != audioControl) {
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	}
	}
	// Flags are stored only when a frame was built, so a failed native call leaves the previous
	// states in place.
	sensorStatus = sendStatus;
	disableSysMouse = sysMouseControl;
	setSysKeyboardStatus = sysKeyboardControl;
	audioStatus = audioControl;
	}
	}
	}
	
	/**
	 * Changes only the consumer-keyboard flag and keeps the stored touch-mouse flag.
	 */
	public synchronized void controlConsumerKeyboard( int consumerKeyboardControl ) {
	usb_heartbeatControl(touchMouseStatus, consumerKeyboardControl , 0, 0);
	}
	
	/**
	 * Changes only the touch-mouse flag and keeps the stored consumer-keyboard flag.
	 */
	public synchronized void controlTouchMouse( int consumerControl ) {
	usb_heartbeatControl(consumerControl, consumerKeyboardStatus, 0, 0);
	}
	
	/**
	 * Same start, refresh and close logic as remote_heartbeatControl for the two dongle flags,
	 * using DongleHeartbeatTasker on a TaskQueueWorker.
	 */
	public synchronized void usb_heartbeatControl( int touchMouseControl, int consumerKeyboardControl,
	int getTouchMouseStatus, int getconsumerKeyboardStatus ) {
	cmdResult = usb_heartbeatControl( event, getDeivceId(), touchMouseControl, consumerKeyboardControl,
	getTouchMouseStatus, getconsumerKeyboardStatus );
	LogUtils.v("usb_heartbeatControl getSendData:" + cmdResult + " id=" + getDeivceId()
	+ "\ntouchMouseControl=" + touchMouseControl + ",consumerKeyboardControl=" + consumerKeyboardControl
	+ ",getTouchMouseStatus=" + getTouchMouseStatus
	+ ",getconsumerKeyboardStatus" + getconsumerKeyboardStatus);
	LogUtils.v("usb_heartbeatControl getSendData:" + cmdResult + " id=" + getDeivceId()
	+ "\ntouchMouseStatus=" + touchMouseStatus + ",consumerKeyboardStatus=" + consumerKeyboardStatus);
	if( cmdResult ) {
	byte[] msg_byte = event.getMsg_byte();
	if( null != msg_byte ) {
	DataParser dataParser = new DataParser();
	dataParser.setData( msg_byte);
	if (null != mDongleHeartbeatTasker) {
	mDongleHeartbeatTasker.setWriteMsg(dataParser);
	}
	if (consumerKeyboardStatus == 0 && touchMouseStatus == 0 ) {
	if (touchMouseControl == 1 || consumerKeyboardControl == 1) {
	// When the tasker already exists, the flags are stored before the callback so
	// onDongleHeartbeatTasker re-adds it to the existing worker.
	DongleHeartbeatTasker tasker = mDongleHeartbeatTasker;
	if (null != tasker) {
	consumerKeyboardStatus = consumerKeyboardControl;
	touchMouseStatus = touchMouseControl;
	onDongleHeartbeatTasker( tasker );
	}else {
	mDongleHeartbeatTasker = new DongleHeartbeatTasker(manager, this, getDeivceId());
	mDongleHeartbeatTasker.setWriteMsg(dataParser);
	mDongleHeartbeatRunnable = new TaskQueueWorker();
	mDongleHeartbeatRunnable.addTask(mDongleHeartbeatTasker);
	mThreadPoolUtils.execute(mDongleHeartbeatRunnable);
	
	runnables.add(mDongleHeartbeatRunnable);
	}
	}
	}
	// Example: with touch mouse at 1, controlTouchMouse(0) while the consumer keyboard is 0 queues
	// one closing frame, and the worker loop then ends.
	if (touchMouseControl == 0 && consumerKeyboardControl == 0) {
	if (consumerKeyboardStatus != consumerKeyboardControl
	|| touchMouseStatus != touchMouseControl) {
	WriteTasker writeTasker = new WriteTasker(manager, dataParser);
	manager.addWriteTasker(writeTasker);
	
	}
	
	}
	// As with the remote heartbeat, these are written only after a frame was built.
	consumerKeyboardStatus = consumerKeyboardControl;
	touchMouseStatus = touchMouseControl;
	}
	}
	}

	/**
	 * Clearing the states makes the tasker callbacks stop re-queuing, and then the pool is shut
	 * down. The key list is left as it is, and the status queue is stopped.
	 */
	public synchronized void destory() {
	// The pending lock retry is cancelled first so its Timer cannot call setSysKeyboardStatus
	// after teardown.
	cancelDisableSystemKeyTimer();
	stopDisableSystemKeyStatusQueue();
	disableSysMouse = 0;
	setSysKeyboardStatus = 0;
	// This is the only place that clears isNeedMouseData.
	isNeedMouseData = false;
	audioStatus = 0;
	sensorStatus = false;
	touchMouseStatus = 0;
	consumerKeyboardStatus = 0;
	mThreadPoolUtils.shutdown();
	}

	public boolean isNeedMouseData() {
	return isNeedMouseData;
	}

	public boolean isSensorStatus() {
	return sensorStatus;
	}

	/**
	 * getHidConfig reads this on its next call.
	 */
	public void setFrameNum( int frameNum ) {
	this.frameNum = frameNum;
	}

	/**
	 * Keeps keyEvents as the presses this device still holds. Events for other device ids, or with
	 * a status other than 0 or 1, are ignored; a press is appended and a release removes one
	 * matching press.
	 */
	@Override
	public synchronized void onDeviceKeyStatusListener(KwKeyEvent keyEvent) {
	if (null == keyEvent) {
	return;
	}
	if (keyEvent.getDeviceId() == getDeivceId()) {
	if(keyEvent.getKeyCodeStatus() == 1) {
	keyEvents.add(keyEvent);
	LogUtils.i("addKeyEvent keyEvents.size=" + keyEvents.size());
	}else if (keyEvent.getKeyCodeStatus() == 0) {
	removeKeyEvent(keyEvent);
	LogUtils.i("onDeviceKeyStatusListener remove");
	}
	LogUtils.i("onDeviceKeyStatusListener keyEvents.size=" + keyEvents.size() 
	+ " deviceId=" + deivceId + " keyEvent=" + keyEvent.toString());
	}
	}

	/**
	 * Removes at most one press per release, the oldest with the same key code. Example: key 30
	 * pressed twice and released once leaves one press of 30, so locking stays held back until a
	 * second release.
	 */
	private void removeKeyEvent(KwKeyEvent keyEvent) {
	if (null != keyEvents && keyEvents.size() > 0) {
	Iterator<KwKeyEvent> iterator = keyEvents.iterator();
	while (iterator.hasNext()) {
	 KwKeyEvent kwKeyEvent = iterator.next();
	 // 松开事件移除对应的按下事件
	 if (keyEvent.getKeyCode() == kwKeyEvent.getKeyCode()
	  && keyEvent.getKeyCodeStatus() == 0
	  && kwKeyEvent.getKeyCodeStatus() == 1) {
	  iterator.remove();
	  LogUtils.i("removeKeyEvent iterator.remove keyEvents.size=" + keyEvents.size());
	  break;
	 }
	}
	}
	LogUtils.i("removeKeyEvent end keyEvents.size=" + keyEvents.size());
	}

	/**
	 * Hands the runnable to this device's pool.
	 */
	private void addThread(Runnable runnable) {
	mThreadPoolUtils.execute(runnable);
	}
	
	/**
	 * The lock tasker calls this after each run. While the stored lock is 1 the tasker is queued
	 * again; otherwise setSysKeyboardStatus is called with the stored value so the change is sent.
	 */
	@Override
	public void onDisableSysKeyboard(DisableSysKeyboardTasker disableSysKeyboardTasker) {
	if (setSysKeyboardStatus == 1) {
	manager.addDisableSysKeyboardTasker(disableSysKeyboardTasker);
	}else {
	setSysKeyboardStatus(setSysKeyboardStatus);
	}
	}

	/**
	 * The status tasker calls this; a registered listener is told the lock has not been applied.
	 */
	@Override
	public void onDisableSysKeyboardStatus() {
	LogUtils.i("====================setSysKeyboardStatus 2=======");
	if (null != onDeviceDisableSysKeyStatusListener) {
	onDeviceDisableSysKeyStatusListener.onDeviceDisableSysKeyStatus(this, false);
	}
	}

	/**
	 * The sensor tasker runs again only while sensorStatus is true; otherwise it is dropped.
	 */
	@Override
	public void onSensorCtrlListener(SensorCtrlTasker sensorCtrlTasker) {
	if (sensorStatus) {
	manager.addSensorCtrlTasker(sensorCtrlTasker);
	}
	}

	/**
	 * While the mouse stays locked the tasker is queued again; otherwise setSysMouseStatus is
	 * called with the stored value.
	 */
	@Override
	public void onDisableSysMouseTasker(DisableSysMouseTasker disableSysMouseTasker) {
	if (disableSysMouse == 1) {
	manager.addDisableSysMouseTasker(disableSysMouseTasker);
	}else {
	setSysMouseStatus(disableSysMouse);
	}
	}

	/**
	 * Re-adds the tasker to the same dispatcher while any of the four flags is on; once all are
	 * off, the loop stops until remote_heartbeatControl starts it again.
	 */
	@Override
	public void onRemoteHeartbeatTasker(RemoteHeartbeatTasker remoteHeartbeatTasker) {
	if (setSysKeyboardStatus == 1 || sensorStatus 
	|| disableSysMouse == 1  || audioStatus == 1 ) {
	mRemoteHeartbeatRunnable.addTask(remoteHeartbeatTasker);
	}
	}
	
	/**
	 * Same rule for the dongle loop, using the touch-mouse and consumer-keyboard flags.
	 */
	@Override
	public void onDongleHeartbeatTasker(DongleHeartbeatTasker dongleHeartbeatTasker) {
	if (touchMouseStatus == 1 || consumerKeyboardStatus == 1 ) {
	mDongleHeartbeatRunnable.addTask(dongleHeartbeatTasker);
	}
	}

	/**
	 * Records the construction time for the 100 ms lock window and creates the shared event and
	 * the pool; both null tests always pass here because the fields start null.
	 */
	public Remote30Device(KwUsbManager manager, int deivceId, int online) {
	super();
	onlineTime = System.currentTimeMillis();
	LogUtils.v("Remote30Device onlineTime=" + onlineTime);
	this.deivceId = deivceId;
	this.online = online;
	cmdResult = false;
	this.manager = manager;
	if (null == event) {
	event = new UsbMsgEvent();
	}
	if (null == mThreadPoolUtils) {
	mThreadPoolUtils = new ThreadPoolManager();
	}
	}

	/**
	 * Returns the live list, so callers see, and can change, the held-key state that
	 * setSysKeyboardStatus checks.
	 */
	public LinkedList<KwKeyEvent> getKeyEvents() {
	return keyEvents;
	}


	/**
	* 获取在线情况
	*
	* @return
	*/
	public int getOnline() {
	return online;
	}

	/**
	* 设置在线情况
	*
	* @param online online
	*/
	public void setOnline(int online) {
	this.online = online;
	}

	/**
	* 设备 Id
	*
	* @return deivceId
	*/
	public int getDeivceId() {
	// Fixed at construction; there is no setter.
	return deivceId;
	}

	/**
	* 收发包方法
	*/
	private static native boolean receiveDeviceNotify(UsbMsgEvent event, int deviceId);
	
	/**
	* 获取设备版本
	*/
	private static native boolean getDeviceVersion(UsbMsgEvent event, int id);
	
	
	/**
	* 设置 hid 配置
	*/
	private static native boolean setHidConfig(UsbMsgEvent event, int protocolID,int configIndex,int
	configValue);

	/**
	* 读取 hid 配置
	*/
	private static native boolean getHidConfig(UsbMsgEvent event, int frameNum, int id);
	
	/**
	* 设置 hid 版本
	*/
	private static native boolean setHidVersion(UsbMsgEvent event, int hidVersionType, int id);
	
	/**
	* 读取 hid 的版本
	*/
	private static native boolean getHidVersion(UsbMsgEvent event, int id);
	
	/**
	* 获取电池信息
	*/
	private static native boolean getBatteryInfo(UsbMsgEvent event, int id);
	
	/**
	* 读取鼠标分辨率
	*/
	private static native boolean getMouseResolution(UsbMsgEvent event, int id);
	
	
	/**
	* 设置鼠标分辨率
	*/
	private static native boolean setMouseResolution(UsbMsgEvent event, int id, int
	resolution);
	
	/**
	* 读取传感器状态
	*/
	private static native boolean readSensorStatus(UsbMsgEvent event, int id);
	
	
	/**
	* 远端控制传感器开关
	*/
	private static native boolean remoteSensorsCtrl(UsbMsgEvent event, int id, boolean
	lockSensorStatus);
	
	/**
	* 获取触屏鼠标的灵敏度
	*/
	private static native boolean getTouchMouseSensitivenessSize(UsbMsgEvent event, int id);
	
	/**
	* 设置触屏鼠标的灵敏度
	*/
	private static native boolean setTouchMouseSensitivenessSize(UsbMsgEvent event,
	int touchMouseSize, int id);
	
	/**
	* 查询手柄模块
	*/
	private static native boolean getHandleShankModule(UsbMsgEvent event, int id);
	
	/**
	* 设置电机震动参数
	*/
	private static native boolean setMotorVibrationTime(UsbMsgEvent event, long vibrationIntervals,
	int leftVibration, int rightVibration,
	int id, long vibrationTime, int vibrationMode, int loopStatus);
	
	
	/**
	* 获取电机震动参数
	*/
	private static native boolean getMotorVibrationTime (UsbMsgEvent event, int id);
	
	
	/**
	* 电机震动控制
	*/
	private static native boolean vibrationControl(UsbMsgEvent event, int id, int times);
	
	
	/**
	* 获取失去焦点时的控制设置
	*/
	private static native boolean getMouseLeftFocusCtrl(UsbMsgEvent event);
	
	
	/**
	* 设置失去焦点时的控制参数
	*/
	private static native boolean setMouseLeftFocusCtrl(UsbMsgEvent event, int p1, int p2, int
	p3, int p4);
	
	
	/**
	* 设置感应鼠标数据控制
	*/
	private static native boolean setMouseSensorsDataCtrl(UsbMsgEvent event, int p1, int p2);
	
	/**
	* 设置鼠标状态
	*/
	private static native boolean setMouseStatus(UsbMsgEvent event, int lockMouseStatus, int id);
	
	
	/**
	* 远端控制是否锁定系统键盘
	*/
	private static native boolean setSysKeyboardStatus(UsbMsgEvent event, int
	lockSysKeyboardStatus, int id);
	
	
	/**
	* 远端控制是否锁定系统鼠标
	*/
	private static native boolean setSysMouseStatus(UsbMsgEvent event, int lockMouseStatus, int
	id);
	/**
	* 获取系统是否锁定鼠标和键盘
	*/
	private static native boolean getSysMouseStatus(UsbMsgEvent event, int id);

	/*
	* 实现 init 方法去设置 c 调用 java 回调结果的方法。
	*/
	public static native void init(Remote30Callback callback);
	
	/**
	* 远程控制命令汇总
	*/
	private static native boolean remote_heartbeatControl(UsbMsgEvent event, int id, int audiostatus,
	int sensorstatus, int mousestatus, int keyBoardStatus,
	int getmousestatus, int getsensorstatus, int getaudiostatus);
	
	
	/**
	* usb 回传命令汇总
	*/
	private static native boolean usb_heartbeatControl(UsbMsgEvent event,int id, int touchMouseControl, int consumerKeyboardControl,
	int getUSBStatus, int getAudioStatus);
		

	@Override
	public String toString() {
	// Includes only the manager, online value and id, not the state flags.
	return "Remote11Device [manager=" + manager +
	", online=" + online +
	", deivceId=" + deivceId +
	"]";
	}

	}
