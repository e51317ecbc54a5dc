// Stand-in for the outside Google Analytics v3 SDK (com.google.analytics.tracking.android): only the members
// this project calls. Sends nothing: it keeps every hit it is given in `sent`, in order.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyTracker {
	private static EasyTracker instance;

	public final List<Map<String, String>> sent = new ArrayList<Map<String, String>>();

	/**
	 * The context is ignored in this stub, whereas the real getInstance reads the tracker's
	 * configuration through it.
	 */
	public static EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void send(Map<String, String> params) {
		sent.add(params);
	}
}
