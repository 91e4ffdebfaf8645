/*
 * Base class with an empty hook for each activity event, which a channel adapter subclasses,
 * overriding only the events it needs. An instance put in SDKZY.setActivityCallback receives
 * ZYSDK's lifecycle calls, and a plain instance is what ZYSDK uses while none is registered.
 */
package com.landeza.integrate.adapter;

import android.content.Intent;
import android.os.Bundle;

/**
 * The activity's lifecycle as the channel adapter sees it: every method does nothing until an
 * adapter overrides it.
 */
public class ActivityListenerAdapter {
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}
}
