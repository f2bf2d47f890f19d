package com.nordazo.android.commons.core.application.event;

import android.util.Log;

/**
 * Application wide notification of events by topic. No part of the app listens yet, so an event
 * is only logged.
 */
public class EventManager {

	private static final EventManager instance = new EventManager();

	public static EventManager getInstance() {
		return instance;
	}

	public void notify(String topic, Object data) {
		Log.d("EventManager", topic + ": " + data);
	}
}
