// Stand-in for the outside Google Analytics v3 SDK (com.google.analytics.tracking.android): only the members
// this project calls. An event is a map with the keys category, action, label and (when given) value.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
	private final Map<String, String> map = new HashMap<String, String>();

	/**
	 * The real createEvent uses Analytics field keys and marks the hit type as event; this stub
	 * uses plain names.
	 */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.map.put("category", category);
		builder.map.put("action", action);
		builder.map.put("label", label);
		if (value != null) {
			builder.map.put("value", value.toString());
		}
		return builder;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(map);
	}
}
