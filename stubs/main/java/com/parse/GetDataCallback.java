// Stand-in for the outside Parse SDK (com.parse): only the members this project calls.
package com.parse;

public abstract class GetDataCallback {
	public abstract void done(byte[] data, ParseException e);
}
