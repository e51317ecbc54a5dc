/*
 * Fetches and caches a house ad from Parse, then shows it later. initMyads runs only when a
 * network is connected. It queries flagged "MyAdsClass" objects, picks one at random, downloads
 * its image and saves it as a PNG on external storage in a background task. Only after the save
 * succeeds is the ad's link stored under "myAdsLink", so link and file stay in step; if no object
 * is flagged, the link is cleared. loadMyAd shows the MyAds dialog after one second, but only when
 * a link is stored, the file exists and the user is not premium.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class MyAdsInit
{
	static String baseDir = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	private static String foldername = "CandyAds";
	static String fileName = "myAdsFile.png";
	private static String Folderpath = baseDir + File.separator + foldername;
	private static String FilePath = Folderpath + File.separator + fileName;

	/**
	 * Static handoff of the chosen link from the query callback to onPostExecute, which persists
	 * it.
	 */
	public static String adLink;

	public static void initMyads(final Activity act)

	{
		if (!checkInternetConnection(act)) {
			Log.i("Parse", "NoInternet");
			return;
		}
		ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("MyAdsClass");
		query.whereEqualTo("Flag", true);
		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> ads, ParseException e) {
				if (e != null)
					return;
				Log.i("Parse",""+ ads.size());
				if (ads.size() > 0) {
					// Only reached with a non-empty list; for 3 ads the index is 0, 1 or 2.
					ParseObject object = getRandomObject(ads);
					adLink = object.getString("link");
					Log.i("Parse","Retrieved the object."+adLink);
					ParseFile fileObject = (ParseFile) object.get("image");
					fileObject.getDataInBackground(new GetDataCallback() {
						public void done(byte[] data, ParseException e) {
							if (e == null) {
								Log.d("test","We've got data in data.");
								// Decode the Byte[] into
								// Bitmap at the top level
								Bitmap bMap = BitmapFactory
										.decodeByteArray(data, 0,
												data.length);
								Log.i("Parse","Ads File recieved");
								SaveFileAsyncTask sfAsyncTask = new SaveFileAsyncTask(
										bMap, act);
								sfAsyncTask.execute();
							} else {
								Log.d("test","There was a problem downloading the data.");
							}
						}
					});
				} else {
					Log.i("Parse ","no object on server");
					SharedPreferences sp = act.getSharedPreferences("ads",
							Context.MODE_PRIVATE);
					// Storing null removes the key, so loadMyAd's null check stops the old ad from
					// showing.
					sp.edit().putString("myAdsLink", null).commit();
				}

			}

		});

	}

	public static boolean checkInternetConnection(Context c) {

		try {
			Log.i("Testing", "internet check");
			ConnectivityManager cm = (ConnectivityManager) c
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// All three checks must pass. Any exception, including a missing service or
			// permission, also gives false, which skips the fetch.
			if ((cm.getActiveNetworkInfo() != null)
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {

				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	static ParseObject getRandomObject(List<ParseObject> object) {
		Random rand = new Random();
		int index = 0;
		if (object != null)
			index = rand.nextInt(object.size());
		Log.d("TEST", "size :" + object.size() + "random" + index);

		return object.get(index);
	}

	static class SaveFileAsyncTask extends AsyncTask<Void, Void, Void> {

		Bitmap bmp;
		Activity act;
		boolean saved;

		public SaveFileAsyncTask(Bitmap b, Activity act) {
			super();
			this.bmp = b;
			this.act = act;
		}

		/**
		 * Writes to the one fixed path, replacing any earlier ad. The folder and its .nomedia file
		 * are only created when the folder is missing. Any exception leaves saved false.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			Log.i("Parse", "Save My files to : " + FilePath);
			FileOutputStream out = null;
			try {
				Log.i("Parse", "try saved to : " + FilePath);
				File f = new File(Folderpath);
				if (!f.exists()) {
					f.mkdir();
					File nomediafile = new File(Folderpath + File.separator
							+ ".nomedia");
					nomediafile.createNewFile();
				}
				out = new FileOutputStream(FilePath);
				// PNG is lossless, so the quality value of 100 has no effect.
				saved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				Log.i("Parse", "Ads file saved to : " + FilePath);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("Parse", "saved exception : " + e);
			} finally {
				Log.i("Parse", "finally");
				try {
					Log.i("Parse", "finally try");
					if (out != null) {
						out.close();

					}
				} catch (IOException e) {
					Log.i("Parse", "finally exception " + e);
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			SharedPreferences sp = act.getSharedPreferences("ads", Context.MODE_PRIVATE);
			if (saved)
				sp.edit().putString("myAdsLink", adLink).commit();
			super.onPostExecute(result);
		}

	}

	public static boolean isFileAvailable() {
		File f = new File(FilePath);
		return f.exists();
	}

	/**
	 * All three conditions must hold; any failing one returns without showing anything.
	 */
	public static void loadMyAd(final Activity act) {
		SharedPreferences sp = act.getSharedPreferences("ads", Context.MODE_PRIVATE);
		if (sp.getString("myAdsLink", null) == null) {
			return;
		}
		if (isFileAvailable()) {
		} else {
			return;
		}
		if (sp.getBoolean("isPremium", false)) {
			return;
		}
		// A single 1000 ms countdown delays the dialog; onFinish switches to the UI thread before
		// creating it.
		new CountDownTimer(1000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				act.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						MyAds mads = new MyAds(act);
						Log.i("Parse","dialog show called ");
						mads.show();
					}
				});

			}
		}.start();

	}


}
