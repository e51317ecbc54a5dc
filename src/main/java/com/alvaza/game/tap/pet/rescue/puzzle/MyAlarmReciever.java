/*
 * Takes a broadcast carrying "heading" and "message" extras, sets "activityCallTime" to 1 in the
 * "ads" preferences, and passes both strings on to MyPushService in a new service intent.
 */
package com.alvaza.game.tap.pet.rescue.puzzle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MyAlarmReciever extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle data = intent.getExtras();
		String newheading = data.getString("heading");
		String newmessage = data.getString("message");

		
		SharedPreferences sp = context.getSharedPreferences("ads",Context.MODE_PRIVATE);
		sp.edit().putInt("activityCallTime", 1).commit();
		
		
		 Intent myIntent = new Intent(context, MyPushService.class);

		    myIntent.putExtra("heading", newheading);
		    myIntent.putExtra("message", newmessage);
		    context.startService(myIntent);
		
	}

	
}
