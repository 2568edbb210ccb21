/*
 * Turns on-screen joystick drags and virtual button events into native input calls through
 * CloudNative. Stick drags arrive in onControlPro and button events in stickChange; both write
 * into the shared rockerKeyCode and then send its complete state, so each native call carries the
 * latest axes, buttons and hat together. In stickChange, devType 1 is sent as keyboard keys or
 * mouse clicks, and any other devType updates codeStateMap, from which sendButtonState rebuilds
 * the button mask and hat from scratch. Only codes already present in codeStateMap count as
 * gamepad buttons; others are logged and ignored.
 */
package com.caltetix.remote.ui;

import android.content.Context;
import android.graphics.Rect;

import com.cloud.cyber.CloudPlayerUtils;
import com.cloud.cyber.jni.CloudNative;
import com.cloud.cyber.utils.CloudLogUtil;
import com.cloud.cyber.utils.KeyConvert;
import com.caltetix.CyberConfig;
import com.caltetix.remote.CloudVirtualDeviceCode;
import com.caltetix.remote.util.CloudVirtualDeviceUtil;
import com.caltetix.remote.view.CloudBaseBtnView;
import com.caltetix.remote.vo.RockerKeyCode;

import java.util.HashMap;
import java.util.Map;

public class CusStick extends GSurfaceView {

	public CusStick(Context context,CloudNative mCyberNative,String appID) {
		super(context);
		this.setShowJoyPanel(true);
		this.appID = appID;
		this.mCyberNative = mCyberNative;
		// Every axis starts at 127, the centre value onControlPro also uses, and the hat starts at
		// 8, the value sendButtonState restores when no direction key is held. deviceHandle is
		// copied in here, so changing the static field later does not affect this instance.
		rockerKeyCode = new RockerKeyCode((byte)127,(byte)127,(byte)127,(byte)127,(byte)127,(byte)127,(byte)8,button,deviceHandle);
		byte[] button = rockerKeyCode.getButton();
		CloudLogUtil.i(tag, "button  "+button[0]+","+button[1]+","+button[2]+","+button[3]);
		// These keys are the only gamepad codes stickChange accepts; each starts released.
		codeStateMap.put(1, false);
		codeStateMap.put(2, false);
		codeStateMap.put(3, false);
		codeStateMap.put(4, false);
		codeStateMap.put(10, false);
		codeStateMap.put(9, false);
		codeStateMap.put(5, false);
		codeStateMap.put(7, false);
		codeStateMap.put(6, false);
		codeStateMap.put(8, false);
		codeStateMap.put(18, false);
		codeStateMap.put(19, false);
		codeStateMap.put(12, false);
		codeStateMap.put(13, false);
		codeStateMap.put(14, false);
		codeStateMap.put(15, false);
	}
	
	private CloudNative mCyberNative;
	private RockerKeyCode rockerKeyCode;
	public static int deviceHandle = 123442;
	/**
	 * Keyboard id sent with every key event; it is read on each call, so a new value takes effect
	 * at once.
	 */
	public static int KB_ID = 61559;
	private byte[] button = {0,0,0,0};
	private String tag = "CloudDeviceInfo";
	private HashMap<Integer, Boolean> codeStateMap = new HashMap<Integer, Boolean>();
	
	
	
	/**
	 * 对摇杆值做曲线缩放
	 * @param input
	 * @return
	 */
	private int calcRealRocker(int input) {
		CloudLogUtil.i(tag, "calcRealRocker:"+input);
		if(input>255){
			return 255;
		}else if(input<0){
			return 0;
		}
		if(input >127){
			float p = 1.8f;
			double pow = Math.pow(((input-128)/127f), p);
			int value = (int) (128+127*pow);
			value = value>255?255:value;
			return value;
		}else if(input <127){
			float p = 1.8f;
			double pow = Math.pow((128-input)/128f,p);
			int value = (int) (128-(128*pow));
			value = value>=0?value:0;
			return value;
		}else{//等于127
			return input;
		}
	}

	
	private void resetDirection(){
		// stickChange calls this before pressing any of codes 12 to 15, so the hat reports only
		// the most recently pressed direction.
		codeStateMap.put(12, false);
		codeStateMap.put(13, false);
		codeStateMap.put(14, false);
		codeStateMap.put(15, false);
	}
	
	private void sendMappingKeycode(RockerKeyCode rkc) {
		int handle = rkc.getHandle();
		byte uX = rkc.getuX();
		byte uY = rkc.getuY();
		byte uZ = rkc.getuZ();
		byte uRx = rkc.getuRx();
		byte uRy = rkc.getuRy();
		byte uRz = rkc.getuRz();
		byte uHatSwitch = rkc.getuHatSwitch();
		// Packs the four button bytes into one int with button[0] in the highest byte; for example
		// A plus START gives 0x01010000.
		int buttons = 0;
		buttons |= rkc.getButton()[0] << 24;
		buttons |= rkc.getButton()[1] << 16;
		buttons |= (rkc.getButton()[2]<< 8);
		buttons |= rkc.getButton()[3];
		CloudLogUtil.i(tag, "btn0:"+rkc.getButton()[0] +";btn1:"+rkc.getButton()[1]
		 +";btn2:"+rkc.getButton()[2] +";btn3:"+rkc.getButton()[3] +";",false);
		CloudLogUtil.i(tag,"VirtualStick  StickValue  handle:"+rkc.getHandle()+" x:"+uX+";y:"+uY+";rx:"+uRx
				+";ry:"+uRy+";z:"+uZ+";rz:"+uRz+";hatswitch:"+uHatSwitch+";key:"+buttons,false);
		// Every send carries all axes and the buttons, so a stick move also repeats the current
		// button state and the reverse.
		mCyberNative.cloudJoystickMotionAndKey(handle,uX, uY, uZ, uRx, uRy
				, uRz, uHatSwitch, buttons);
	}
	
	
	private void sendButtonState() {
		// The hat and the button bytes are rebuilt from nothing each time, so any key not marked
		// true in codeStateMap is sent as released.
		rockerKeyCode.setuHatSwitch((byte)8);
		byte[] button = {0,0,0,0};
		for(Map.Entry<Integer, Boolean> entry:codeStateMap.entrySet()){
			if(!entry.getValue()) continue;
			switch (entry.getKey()) {
			case 1://A
				// Each face and shoulder button owns one bit of button[0], and START, SELECT, L3
				// and R3 own the low four bits of button[1]; because each key appears once in the
				// map, the additions never carry.
				button[0] +=1;
				break;
			case 2://B
				button[0] +=2;
				break;
			case 3://X
				button[0] +=4;
				break;
			case 4://Y
				button[0] +=8;
				break;


			case 5://LB
				button[0] += 16;
				break;
			case 6://RB
				button[0] += 32;
				break;
			case 7://LT
				button[0] += 64;
				break;
			case 8://RT
				button[0] += 128;
				break;
			case 9://START
				button[1] += 1;
				break;
			case 10://SELECT
				button[1] += 2;
				break;
			case 18://L3
				button[1] += 4;
				break;
			case 19://R3
				button[1] += 8;
				break;
			case 12:
				rockerKeyCode.setuHatSwitch((byte)0);
				break;
			case 14:
				rockerKeyCode.setuHatSwitch((byte)6);
				break;
			case 15:
				rockerKeyCode.setuHatSwitch((byte)2);
				break;
			case 13:
				rockerKeyCode.setuHatSwitch((byte)4);
				break;
			}
			
		}
		rockerKeyCode.setButton(button);
		sendMappingKeycode(rockerKeyCode);
	}
	
	private void setReckerKeyCode(byte x,byte y,String side){
		// Any side other than LeftDirectionControl writes Z and Rz, so Rx and Ry keep the 127 they
		// were built with.
		if(side.equals(LeftDirectionControl)){
			rockerKeyCode.setuX(x);
			rockerKeyCode.setuY(y);
		}else{
			rockerKeyCode.setuZ(x);
			rockerKeyCode.setuRz(y);
		}
	}
	
	public void destory(){
		this.flag = false;
	}
	
	/**
	 * 判断触点是否在摇杆范围内
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isInStickRect(float x,float y){
		boolean boo = false;
		// The hit area of each stick view is widened by 5 dp on every side, and the edges
		// themselves are excluded; with no stick views it returns false.
		int add = CloudVirtualDeviceUtil.dp2px(5);
		if (mStickViews != null&&mStickViews.size()>0) {
			for (CloudBaseBtnView btnView : mStickViews) {
				Rect rect = btnView.getRect();
				if(x > rect.left - add && x < rect.right + add&&y > rect.top - add && y < rect.bottom +add){
					boo = true;
					break;
				}
			}
		}
		return boo;
	}

	@Override
	public void onControlPro(double MAXOffsetX, double MAXOffsetY, double preX, double preY, double currentX,
			double currentY, int flag, String left_or_right_direction_control) {
		String strPos = "";
		// Each flag picks which axes move and in which direction; the drag distance is taken as an
		// absolute value, so the sign comes only from the case. An unknown flag leaves the axes
		// unchanged but still sends the state.
		switch (flag) {
		case 200:
			strPos = "CENTER";
			byte by = (byte)127;
			setReckerKeyCode(by,by, left_or_right_direction_control);
			break;
		case 201:
			strPos = "RIGHT";
			// For example a drag of half of MAXOffsetX gives 127 + 64 = 191; after clamping to 0
			// to 255, the byte cast keeps the low 8 bits, so 191 is sent as the signed byte -65.
			float hef2 = (float)(127+128 * (Math.abs(currentX-preX)/MAXOffsetX));
			by = (byte)127;
			hef2 = hef2<0?0:hef2;
			hef2 = hef2>255?255:hef2;
			setReckerKeyCode((byte)hef2,by, left_or_right_direction_control);
			break;
		case 205:
			strPos = "LEFT";
			float yef2 = (float)(127-127 * (Math.abs(currentX-preX)/MAXOffsetX));
			by = (byte)127;
			yef2 = yef2<0?0:yef2;
			yef2 = yef2>255?255:yef2;
			setReckerKeyCode((byte)yef2,by, left_or_right_direction_control);
			break;
		case 207:
			strPos = "BOTTOM";
			float xef2 = (float)(127+128 * (Math.abs(currentY-preY)/MAXOffsetY));
			by = (byte)127;
			xef2 = xef2<0?0:xef2;
			xef2 = xef2>255?255:xef2;
			setReckerKeyCode(by,(byte)xef2, left_or_right_direction_control);
			break;
		case 203:
			strPos = "TOP";
			float yef = (float)(127-127 * (Math.abs(currentY-preY)/MAXOffsetY));
			yef = yef<0?0:yef;
			yef = yef>255?255:yef;
			by = (byte)127;
			setReckerKeyCode(by,(byte)yef, left_or_right_direction_control);
			break;
		case 208:
			strPos = "RIGHT_BOTTOM";
			float xef = (float)(127+128 * (Math.abs(currentX-preX)/MAXOffsetX));
			float x2ef = (float)(127+128 * (Math.abs(currentY-preY)/MAXOffsetY));
			xef = xef<0?0:xef;
			xef = xef>255?255:xef;
			x2ef = x2ef<0?0:x2ef;
			x2ef = x2ef>255?255:x2ef;
			setReckerKeyCode((byte)xef,(byte)x2ef, left_or_right_direction_control);
			break;
		case 202:
			strPos = "RIGHT_TOP";
			float xe = (float)(127+127 * (Math.abs(currentX-preX)/MAXOffsetX));
			float y = (float)(127-127 * (Math.abs(currentY-preY)/MAXOffsetY));
			xe = xe<0?0:xe;
			xe = xe>255?255:xe;
			y = y<0?0:y;
			y = y>255?255:y;
			setReckerKeyCode((byte)xe,(byte)y, left_or_right_direction_control);
			break;
		case 206:
			strPos = "LEFT_BOTTOM";
			float xe2 = (float)(127-127 * (Math.abs(currentX-preX)/MAXOffsetX));
			float y2 = (float)(127+128 * (Math.abs(currentY-preY)/MAXOffsetY));
			xe2 = xe2<0?0:xe2;
			xe2 = xe2>255?255:xe2;
			y2 = y2<0?0:y2;
			y2 = y2>255?255:y2;
			setReckerKeyCode((byte)xe2,(byte)y2, left_or_right_direction_control);
			break;
		case 204://左上
			strPos = "LEFT";
			float xef3 = (float)(127-127 * (Math.abs(currentX-preX)/MAXOffsetX));
			float yef3 =(float)(127-127 * (Math.abs(currentY-preY)/MAXOffsetY));
			xef3 = xef3<0?0:xef3;
			xef3 = xef3>255?255:xef3;
			yef3 = yef3<0?0:yef3;
			yef3 = yef3>255?255:yef3;
			setReckerKeyCode((byte)xef3,(byte)yef3, left_or_right_direction_control);
			break;
		default:
			break;
		}
		
		if(CyberConfig.DEBUG_MODE)
			CloudLogUtil.i(tag, "MAXOffsetX   "+MAXOffsetX+"    MAXOffsetY   "+MAXOffsetY+"    strPos  "+strPos);
		
		
		sendMappingKeycode(rockerKeyCode);
	}

	
	
	@Override
	public void stickChange(int[] code, int event,int devType, int x, int y, int type) {
		if(code ==null ||code.length < 1){
			CloudLogUtil.e(tag, "virtualDevice onChange code error");
			return;
		}
		// A leading -1 means no mapped key, and the whole event is dropped without a send.
		if(code[0] == -1){
			return;
		}
		if(devType == 1){//键盘 或者 鼠标
			for(int akqCode : code){
				if(CloudVirtualDeviceCode.isMouseKbBtn(akqCode)){
					//mouse btn
					int channel = 0;
					// Mouse codes 300, 301 and 302 become click channels 1, 2 and 4; any other
					// mouse code is sent with channel 0.
					switch (akqCode) {
					case 300:
						channel = 1;
						break;
					case 301:
						channel = 2;
						break;
					case 302:
						channel = 4;
						break;
					}
					int realX = CloudPlayerUtils.getRealTouchX((float) x, (float) y);
					int realY = CloudPlayerUtils.getRealTouchY((float) y, (float) x);
					// Event 0 is sent as 1 and every other event as 0, for clicks here and for
					// keys below.
					mCyberNative.cloudMouseClick(4098,realX,realY,channel,event==0?1:0,1,0,0,type);
				}else{
					// A result of 0 from the first table falls back to the remote key table.
					int realCode = KeyConvert.convert(akqCode);
					if(realCode == 0){
						realCode = KeyConvert.remoteConvert(akqCode);
					}
					mCyberNative.onKeyBoardToCloud(KB_ID, realCode, event==0?1:0);
				}
			}
		}else{//手柄
			for(int akqCode : code){
				if(codeStateMap.get(akqCode) != null){
					// Events 0, 5 and 2 mark the key as held, and every other event releases it.
					if(event == 0||event == 5||event == 2){
						if(akqCode == 13||akqCode == 12||akqCode == 14||akqCode == 15){
							resetDirection();
						}
						codeStateMap.put(akqCode, true);
					}else{
						codeStateMap.put(akqCode, false);
					}
				}else{
					CloudLogUtil.e(tag, "virtualStick onChange code not found :"+akqCode);
				}
			}
			// One state send follows all the codes in the array, so several keys changed together
			// reach the native side in a single call.
			sendButtonState();
		}
		
	}
	public void updateTranslate(int offset) {
		super.updateStickTranslate(offset);
	}
}
