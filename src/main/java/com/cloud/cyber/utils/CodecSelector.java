/*
 * Turns a newline-separated rule text into a list of device-to-codec mappings, then picks the
 * codec for the running device. The constructor must run first because it fills the list. After
 * that, codecReturn scores each mapping against Build.MODEL, Build.HARDWARE and the SDK level. It
 * loads the native libraries of the best mapping and returns that mapping's codec name.
 */
package com.cloud.cyber.utils;

import android.annotation.SuppressLint;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据设备型号，硬件型号，SDK版本 选择相应的解码器
 */
public class CodecSelector {
	/**
	 * 设备型号匹配 
	 */
	public static final int MODEL_LEVEL=3;
	/**
	 * 硬件型号匹配
	 */
	public static final int HARDWARE_LEVEL=2;
	/**
	 * 系统版本匹配
	 */
	public static final int VERSION_LEVEL=1;
	
	/**
	 * Index of the codec half of a rule line after it is split on ":".
	 */
	public static final int CODECINFO_SITE=1;
	
    /**
     * Index of the device half of a rule line, the text before the ":".
     */
    public static final int HARDWARE_SITE=0;
	
	public static final String DEFAULT_CODEC = "libCyberPlayer_ffmpeg.so";
	private List<Mapping> mMappingList = new ArrayList<Mapping>();

	public CodecSelector(String info) {
		// A rule line looks like "model=X1&hardware=qcom:codec_name=hw;library=a,b". Lines
		// beginning with "#" are skipped.
		String[] codecinfo = info.split("\n");
		for (int ncodec = 0; ncodec < codecinfo.length; ncodec++) {
			if(!codecinfo[ncodec].startsWith("#")){
					Mapping map =new Mapping();
					String[] hardWare = codecinfo[ncodec].split(":");
					
					// A line with no ":" or with more than one is skipped.
					if(hardWare.length != 2){
						System.out.println("lt---> the codecmapping err at "+ (ncodec+1) + " is invalied");
						continue;
					}
					
					String[] hardWareInfo = hardWare[HARDWARE_SITE].split("&");
					String[] codecInfo = hardWare[CODECINFO_SITE].split(";");
					if(hardWareInfo == null){
						System.out.println("lt---> error the hardware info is null");
						continue;
					}
					if(codecInfo == null){
						System.out.println("lt---> error the codec info is null");
						continue;
					}
					for (int i = 0; i < hardWareInfo.length; i++) {
						// Keys are matched with contains, and the value is the text after the
						// first "=". A token with nothing after "=" throws
						// ArrayIndexOutOfBoundsException.
						if(hardWareInfo[i].contains("model")){
							map.model = hardWareInfo[i].split("=")[1];
						}else if(hardWareInfo[i].contains("hardware")){
							map.hardware = hardWareInfo[i].split("=")[1];
						}else if(hardWareInfo[i].contains("sdkversion")){
							// A non-numeric version throws NumberFormatException, which ends the
							// whole constructor.
							map.sdkversion = Integer.parseInt(hardWareInfo[i].split("=")[1]);
						}
					}
					for (int i = 0; i < codecInfo.length; i++) {
						if(codecInfo[i].contains("codec_name")){
							map.codecNmae = codecInfo[i].split("=")[1];
						}else if(codecInfo[i].contains("library")){
							map.librarys = codecInfo[i].split("=")[1].split(",");
						}
					}
					mMappingList.add(map);
			}
		}

	}

	/**
	 * One parsed rule. A key absent from the line leaves its field null, or 0 for sdkversion.
	 */
	class Mapping {
		String model;
		String hardware;
		int sdkversion;
		String codecNmae;
		String[] librarys;
	}

	@SuppressLint("DefaultLocale")
	public String codecReturn() {
		String cpuInfo = Build.MODEL ;
		String hardware = Build.HARDWARE;
		int version = Build.VERSION.SDK_INT;
		int maxPoint = 0;
		int currentPoint = -1;
		// Scores are model 3 and hardware 2, plus 1 for the SDK level only when model or hardware
		// already matched, so the top score is 6. Because the comparison is strict, the earlier
		// entry wins a tie. For example, model alone (3) beats a later hardware+version entry (3).
		for (int i = 0; i < mMappingList.size(); i++) {
			int point = 0;
			Mapping mapping = mMappingList.get(i);
			if (cpuInfo.equals(mapping.model)) {
				point+=MODEL_LEVEL;
			}
			if(hardware.equals(mapping.hardware)){
				point+=HARDWARE_LEVEL;
			}

			if (point != 0 && version == mapping.sdkversion) {
				point+=VERSION_LEVEL;
			}
			if (point > maxPoint) {
				maxPoint = point;
				currentPoint = i;
			}
		}
		// No entry scored above zero.
		if (currentPoint == -1) {
			return DEFAULT_CODEC;
		}
		
		Mapping cm = mMappingList.get(currentPoint);
		if( cm.librarys != null ){
			for (int i = 0; i < cm.librarys.length; i++) {
			    // Libraries load in listed order. A library that cannot be found throws
			    // UnsatisfiedLinkError before the codec name is returned.
			    System.loadLibrary(cm.librarys[i]);
			}
		}
		return cm.codecNmae;
	}

}
