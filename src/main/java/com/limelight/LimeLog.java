/*
 * Routes log messages to one static listener and tags each with an integer level from the
 * constants below; with no listener set, messages are dropped. waterReport passes a key and value
 * to a separate listener callback instead of a level.
 */
package com.limelight;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Logger;

public class LimeLog {

   /**
    * Values 2 to 7 equal android.util.Log's priority constants; SERVER and WATER extend past them.
    */
   public static final int VERBOSE = 2;

   public static final int DEBUG = 3;

   public static final int INFO = 4;

   public static final int WARN = 5;

   public static final int ERROR = 6;

   public static final int ASSERT = 7;

   public static final int SERVER = 8;

   public static final int WATER = 9;

	public static OnLogBackListener logListener;

	private static final Logger LOGGER = Logger.getLogger(LimeLog.class.getName());

	/**
	 * Adds a java.util.logging file handler to LOGGER, and failing to open the file reaches the
	 * caller as IOException.
	 */
	public static void setFileHandler(String fileName) throws IOException {
		FileHandler fileHandler = new FileHandler(fileName);
		LOGGER.addHandler(fileHandler);
	}

	public static void info(String message) {
        // Reading the static field once into a local keeps the null check and the call on the same
        // listener even if another thread swaps it in between.
        OnLogBackListener listener = logListener;
        if(listener!=null){
        	listener.onLogBack(INFO,message);
		}
    }

	public static void severe(String message) {
		
    }
    
    public static void warning(String message) {
        OnLogBackListener listener = logListener;
        if(listener!=null){
			listener.onLogBack(WARN,message);
		}
    }

    public static void server(String message) {
		OnLogBackListener listener = logListener;
		if(listener!=null){
			listener.onLogBack(SERVER,message);
		}
    }
	
	public static void error(String message) {
        OnLogBackListener listener = logListener;
        if(listener!=null){
			listener.onLogBack(ERROR,message);
		}
    }

	public static void waterReport(int key, String value){
		 OnLogBackListener listener = logListener;
		 if(listener!=null){
			 listener.onWaterReportBack(key,value);
		 }
	}
	public static void setLogListener(OnLogBackListener listener) {
		logListener = listener;
	}
}
