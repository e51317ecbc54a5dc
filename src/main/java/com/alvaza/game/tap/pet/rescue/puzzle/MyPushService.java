/*
 * Posts one reminder notification per start and then stops. Each start builds the notification
 * from the intent's extras and shows it under a fixed id. It then stops only that start, leaving
 * any later start to run.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/** Posts the reminder (the intent's "heading" and "message"); tapping it opens the app as its launcher icon does. */
public class MyPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// From API level O, notifications need a channel. Creating the channel with the same id on
		// every start is allowed, so no check is needed first.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel("reminder", "Reminders",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "reminder");
		} else {
			builder = new Notification.Builder(this);
		}
		Intent open = new Intent(this, StrtActivity.class).setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER);
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra("heading"))
				.setContentText(intent.getStringExtra("message"))
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true);
		// The fixed id 1 makes a new reminder replace one that is still showing, instead of
		// stacking next to it.
		nm.notify(1, builder.build());
		stopSelf(startId);
		// If the process is killed, the service is not restarted, so a lost start does not post
		// its reminder later.
		return START_NOT_STICKY;
	}
}
