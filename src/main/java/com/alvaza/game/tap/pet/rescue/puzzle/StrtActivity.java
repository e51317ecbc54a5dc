/*
 * Holds the process-wide statics that the rest of the app reads: this activity as context, the
 * billing helper and the "ads" preferences. onCreate sets all three before it starts the game
 * activity, so code in TapFrenzy and its helpers finds them set.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.alvaza.game.tap.pet.rescue.puzzle.util.IabHelper;

/**
 * The launcher activity: sets the "ads" preferences, the billing helper and the own-ad fetch going, then
 * starts the game activity. It stays under the game, so context stays valid for billing and toasts.
 */
public class StrtActivity extends Activity {

	public static Activity context;
	public static IabHelper mHelper;
	public static SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else, because scheduleReminder and TapFrenzy.killAll use it.
		context = this;
		sp = getSharedPreferences("ads", MODE_PRIVATE);
		mHelper = new IabHelper();
		MyAdsInit.initMyads(this);
		// Started last, so sp, mHelper and context are already set when TapFrenzy and
		// AtEveryFiveActivity read them.
		startActivity(new Intent(this, TapFrenzy.class));
	}

	/** Sets the alarm that MyAlarmReciever gets at atMillis (wall clock) to post a reminder; replaces the last one. */
	public static void scheduleReminder(long atMillis, String heading, String message) {
		// An explicit intent to the receiver. Its heading and message extras travel on to the
		// notification.
		Intent intent = new Intent(context, MyAlarmReciever.class);
		intent.putExtra("heading", heading);
		intent.putExtra("message", message);
		// Request code 0 and the same component make every call match one PendingIntent.
		// FLAG_UPDATE_CURRENT writes the new heading and message into it.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		// an allow-while-idle alarm lets its receiver start MyPushService while the app is in the background
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, atMillis, pi);
		else
			am.set(AlarmManager.RTC_WAKEUP, atMillis, pi);
	}
}
