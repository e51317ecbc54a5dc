// Stand-in for the outside Parse SDK (com.parse): only the members this project calls.
// The server's part is played in memory: rows that are save()d are found again by ParseQuery.
package com.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseObject {
	static final Map<String, List<ParseObject>> server = new HashMap<String, List<ParseObject>>();

	final String className;
	final Map<String, Object> values = new HashMap<String, Object>();

	public ParseObject(String className) {
		this.className = className;
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		return (String) values.get(key);
	}

	/**
	 * This stub declares no ParseException, unlike the real save, and keeps the row once in the
	 * static map.
	 */
	public void save() {
		List<ParseObject> rows = server.get(className);
		if (rows == null) {
			rows = new ArrayList<ParseObject>();
			server.put(className, rows);
		}
		if (!rows.contains(this)) {
			rows.add(this);
		}
	}
}
