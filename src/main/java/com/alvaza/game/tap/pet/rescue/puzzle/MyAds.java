/*
 * A full-screen dialog showing a house ad image that MyAdsInit downloaded to external storage. The
 * layout is built in code, with fixed view ids that link the image, the close view and the click
 * handler. onCreate scales the stored image to the screen and runs an animator on it. The close
 * view only gets its red-cross image when that animator ends. Tapping the image opens the link
 * stored under "myAdsLink"; tapping either the image or the cross cancels the dialog and sends an
 * analytics event.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MyAds extends Dialog implements View.OnClickListener {

	/**
	 * Fixed ids serve three purposes: findViewById, the RelativeLayout alignment rules and the
	 * onClick switch.
	 */
	private static final int ADIMAGEID = 2753;
	private static final int CLOSEDIALOGID = 5736;

	private EasyTracker easyTracker;
	SharedPreferences sp;
	private int mScreenWidth;
	private int mScreenHeight;

	static String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private static String foldername = "CandyAds";
	static String fileName = "myAdsFile.png";
	private static String Folderpath = MyAds.baseDir + File.separator + foldername;
	/**
	 * Must resolve to the same path MyAdsInit.SaveFileAsyncTask writes, or the dialog decodes
	 * nothing.
	 */
	private static String FilePath = Folderpath + File.separator + fileName;
	
	
	private ImageView closeDialog;
	public Activity c;
	public ImageView adimage;
 
	public MyAds(Activity act) {
		super(act);

		sp = act.getSharedPreferences("ads", Context.MODE_PRIVATE);
		this.c = act;
		easyTracker = EasyTracker.getInstance(c);
	}
	
	private Bitmap getBitmapFromAsset(String strName)
	{
	    // If open fails, istr stays null and BitmapFactory returns null, so the close view is left
	    // without an image.
	    AssetManager assetManager = c.getAssets();
	 
	    InputStream istr = null;
	    try {
	        istr = assetManager.open(strName);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    Bitmap bitmap = BitmapFactory.decodeStream(istr);
	    try {
	        if (istr != null)
	            istr.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	 
	    return bitmap;
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setCustomLayout must run first: it creates closeDialog, which is used below, and the
		// view that findViewById looks up.
		setContentView(setCustomLayout());

		DisplayMetrics displaymetrics = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		mScreenWidth = displaymetrics.widthPixels;
		mScreenHeight = displaymetrics.heightPixels;
		Log.i("parse", "width :" + mScreenWidth);
		Log.i("Parse", "height : " + mScreenHeight);
		// The image is two thirds of the screen width minus 10 px, with its height at the screen's
		// aspect ratio; for 720x1280, 720-240-10 = 470 wide and 1.777 * 470 ≈ 835 high.
		int newwidth = mScreenWidth - (mScreenWidth / 3);
		newwidth = newwidth - 10;
		float ratio = (float) mScreenHeight / mScreenWidth;
		float newHeight = ratio * newwidth;
		Log.i("parse", "nwidth :" + newwidth);
		Log.i("Parse", "nheight : " + newHeight);

		Bitmap bmp = BitmapFactory.decodeFile(FilePath);
		bmp = BitmapScaler.scaleToFill(bmp, newwidth, (int) newHeight);

		adimage = (ImageView) findViewById(ADIMAGEID);
		adimage.setImageBitmap(bmp);
		adimage.setOnClickListener(this);
		closeDialog.setOnClickListener(this);
		
		// Until this animator ends, the close view holds no image, so the cross only appears after
		// the 2000 ms run set below.
		Animator rotate = AnimatorInflater.loadAnimator(c, R.layout.com_facebook_picker_list_row);
		((ObjectAnimator) rotate).addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// show the close button once the ad animation is over
				closeDialog.setImageBitmap(getBitmapFromAsset("redcross.png"));
				
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		});
		rotate.setTarget(adimage);
		rotate.setDuration(2000);
		
		rotate.start();
		
		// Transparent background and FILL_PARENT size keep the dialog full screen, with only the
		// image and cross visible.
		getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		getWindow().setAttributes(lp);

	}

	private int getper(int i, int percent) {
		return i * (percent / 100);
	}

	public RelativeLayout setCustomLayout() {
		RelativeLayout rl = new RelativeLayout(c);
		LayoutParams parentParam = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rl.setLayoutParams(parentParam);

		ImageView adsimage = new ImageView(c);
		adsimage.setId(ADIMAGEID);

		LayoutParams adsImageParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		adsImageParam.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);

		rl.addView(adsimage, adsImageParam);

		closeDialog = new ImageView(c);
		closeDialog.setId(CLOSEDIALOGID);
		LayoutParams closeImageParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Aligning top and right to the ad image puts the cross on the image's top-right corner.
		closeImageParam.addRule(RelativeLayout.ALIGN_TOP, ADIMAGEID);
		closeImageParam.addRule(RelativeLayout.ALIGN_RIGHT, ADIMAGEID);
		rl.addView(closeDialog, closeImageParam);

		return rl;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case ADIMAGEID:
			// The link comes from preferences; loadMyAd only opens this dialog when that entry is
			// non-null.
			openUrl(sp.getString("myAdsLink", null));
			this.cancel();
			break;
			
		case CLOSEDIALOGID:
			
			easyTracker.send(MapBuilder
					.createEvent("MyOwnAds", // Event category (required)
							"AdClosed",  // Event action (required)
							"Close Clicked Clicked",   // Event label
							null)            // Event value
					.build());
			this.cancel();
			break;

		default:
			break;
		}

	}

	private void openUrl(String string) {
		easyTracker.send(MapBuilder
				.createEvent("MyOwnAds", // Event category (required)
						"AdOpen",  // Event action (required)
						"Ad Clicked",   // Event label
						null)            // Event value
				.build());
		
		
		// Opens the ad link in whatever app handles ACTION_VIEW for it, started from the owning
		// activity.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(string));
        c.startActivity(browserIntent);
	}

}
