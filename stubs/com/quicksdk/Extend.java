package com.quicksdk;

/** Stand-in for QuickSDK's Extend: the channel this build stands for. */
public class Extend {
	public static final int CHANNEL_TYPE = 1;

	private static Extend instance;

	public static Extend getInstance() {
		if (instance == null)
			instance = new Extend();
		return instance;
	}

	public int getChannelType() {
		return CHANNEL_TYPE;
	}
}
