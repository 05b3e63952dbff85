/*
 * Turns a broadcast carrying messageTitle and messageBody extras into a posted notification whose
 * tap opens ImmersivePlayerNativeActivity. GHPlugin schedules these broadcasts with AlarmManager,
 * one per key.
 */
package com.peltara.ghplugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;

import java.util.Random;

public class GHNotificationReceiver extends BroadcastReceiver {
	
	/**
	 * GHPlugin embeds this string, with a key appended, in the action of each alarm intent.
	 */
	public static final String RECEIVER_ACTION = "com.example.game.notification"; 

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String messageTitle = intent.getStringExtra("messageTitle");
		String messageBody = intent.getStringExtra("messageBody");
		
		Resources res = context.getResources();
		// Looks up the app_icon drawable by name in the app's own package; getIdentifier returns 0
		// if none exists.
		int id = res.getIdentifier("app_icon", "drawable", context.getPackageName());
		
		Intent startIntent = new Intent(context, ImmersivePlayerNativeActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, startIntent, 0);

		NotificationCompat.Builder builder =  new NotificationCompat.Builder(context)
		        .setContentTitle(messageTitle)
		        .setContentText(messageBody)
		        .setSmallIcon(id)
		        .setContentIntent(pendingIntent)
		        .setAutoCancel(true)
		        .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
		
		Notification notif = builder.build();

		// Now we can set the notification
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Random random = new Random();
		// A random id keeps each notification from replacing the previous one; collisions are
		// possible but unlikely.
		int notifId = random.nextInt();
		notificationManager.notify(notifId, notif);
		
		
	}
	
}
