// Stand-in for the outside StartApp ads SDK (com.startapp.android.publish.banner): only the members this project
// calls. An empty view: showing and hiding set its visibility.
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.view.View;

public class Banner extends View {

	public Banner(Activity activity) {
		super(activity);
	}

	public void showBanner() {
		setVisibility(VISIBLE);
	}

	public void hideBanner() {
		setVisibility(GONE);
	}
}
