// Stand-in for the outside Parse SDK (com.parse): only the members this project calls.
// Holds its bytes; getDataInBackground answers on the main Looper.
package com.parse;

import android.os.Handler;
import android.os.Looper;

public class ParseFile {
	private final byte[] data;

	public ParseFile(byte[] data) {
		this.data = data;
	}

	public void getDataInBackground(final GetDataCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(data, null);
			}
		});
	}
}
