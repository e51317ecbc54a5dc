// Stand-in for the outside Parse SDK (com.parse): only the members this project calls.
package com.parse;

import java.util.List;

public abstract class FindCallback<T extends ParseObject> {
	public abstract void done(List<T> objects, ParseException e);
}
