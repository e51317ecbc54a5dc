// Stand-in for the outside Parse SDK (com.parse): only the members this project calls.
// Finds the saved rows of one class whose values equal every whereEqualTo; answers on the main Looper.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ParseQuery<T extends ParseObject> {
	private final String className;
	private final Map<String, Object> equal = new HashMap<String, Object>();

	public ParseQuery(String className) {
		this.className = className;
	}

	public ParseQuery<T> whereEqualTo(String key, Object value) {
		equal.put(key, value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public void findInBackground(final FindCallback<T> callback) {
		final List<T> found = new ArrayList<T>();
		// Rows come from the in-memory ParseObject.server map rather than a Parse Server, and done
		// always gets a null error, unlike the real SDK.
		List<ParseObject> rows = ParseObject.server.get(className);
		if (rows != null) {
			for (ParseObject row : rows) {
				boolean match = true;
				for (Map.Entry<String, Object> e : equal.entrySet()) {
					match &= Objects.equals(row.get(e.getKey()), e.getValue());
				}
				if (match) {
					found.add((T) row);
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(found, null);
			}
		});
	}
}
