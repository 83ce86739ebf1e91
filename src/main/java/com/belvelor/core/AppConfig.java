/*
 * Holds app-wide mutable static settings. XActivity reads debugEnabled to turn on RxPermissions
 * logging, and sharedFlag has a plain static getter and setter.
 */
package com.belvelor.core;

/**
 * App全局参数
 */
public class AppConfig {

	public static boolean enabled = true;
	
	public static String appTag = "XDroid";
	
	public static String configName = "config";
	
	public static int unsetIntA = -1;
	
	public static int unsetIntB = -1;
	
	public static boolean debugEnabled = true;

	public static boolean sharedFlag;

	public static boolean isSharedFlag() {
		return sharedFlag;
	}

	public static void setSharedFlag(boolean sharedFlag) {
		AppConfig.sharedFlag = sharedFlag;
	}


}
