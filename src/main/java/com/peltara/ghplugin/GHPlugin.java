/*
 * Static helpers for immersive full-screen mode, device and advertising ids, and local
 * notifications. Notifications are alarms that broadcast to GHNotificationReceiver. Each alarm is
 * identified by an integer key built into the intent action, so the same key is needed to replace
 * or cancel it. CancelAllLocalNotifications covers only keys 0 to 7. The advertising id is cached
 * in playerAdId after a successful lookup.
 */
package com.peltara.ghplugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

@SuppressLint("InlinedApi")
public class GHPlugin {

	private static GHPlugin instance;
	private static final int GHPLUGIN_ID = 1337;
	private static String playerAdId = null;
	private static boolean uiChangeListenerAdded = false;
	
    private static int MAX_NOTIFICATIONS = 8;
	
	public static GHPlugin init() {
		instance = new GHPlugin();
		return instance;
	}
	
	public static void TriggerImmersiveMode(Activity activity) {
		if (Build.VERSION.SDK_INT >= 19){
			final Window window = activity.getWindow();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// immersive sticky fullscreen with hidden navigation
					window.getDecorView().setSystemUiVisibility(5894);
				}
			});
			
			// The flag is process-wide and set at once on this thread, so only the window from the
			// first call on API 19+ gets the focus listener.
			if (!uiChangeListenerAdded) {
				activity.runOnUiThread(new FocusListenerRunnable(window));
				uiChangeListenerAdded = true;
			}
			

		}
	}
	
	public static String GetAndroidID() {
		String android_id = Settings.Secure.getString(UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
		return android_id;
	}
	
    public static String GetAndroidAdvertisingID(final Context context)
    {
    	// A missing or empty cache triggers a new lookup, so a failed lookup is retried on the
    	// next call.
    	if(playerAdId==null || playerAdId.isEmpty())
    	{
    		// getAdvertisingIdInfo may not run on the main thread, so it runs on a worker; join()
    		// still blocks the caller until the worker ends.
    		Thread getIDThread = new Thread() {
				@Override
				public void run() {
					getIDInThread(context);
				}
			};
			
			getIDThread.start();
			
			try {
				getIDThread.join();
				// join() also makes the worker's write to playerAdId visible here; the value stays
				// null when the lookup failed.
				return playerAdId;
			} catch (InterruptedException e) {
				return null;
			}
    		
    	}
    	else
    	{
    		return playerAdId;
    	}
    	
    }

	private static void getIDInThread(final Context context) {
		AdvertisingIdClient.Info adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (IOException | IllegalStateException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
	
		}
		if (adInfo != null) {
		  playerAdId = adInfo.getId();
		}
	}
	
	public static void ShowLocalNotification(Context context, String messageTitle, String messageBody, int secondsFromNow, int secondsFromNowKey) {
		long timeToShow = SystemClock.elapsedRealtime();
		
		// The long literal keeps the product in long arithmetic; 90 seconds puts the alarm 90000
		// ms after the current elapsed time.
		timeToShow += secondsFromNow * 1000L;
		
		// Intent(String) treats this as the action, so each key gives a distinct action and thus
		// its own PendingIntent despite the shared request code.
		Intent notifyIntent = new Intent("gamenotif://" + GHNotificationReceiver.RECEIVER_ACTION+"/"+secondsFromNowKey);
		notifyIntent.setClass(context, GHNotificationReceiver.class);
		notifyIntent.putExtra("messageTitle", messageTitle);
		notifyIntent.putExtra("messageBody", messageBody);
		// FLAG_CANCEL_CURRENT cancels any pending intent already made for this key, so
		// rescheduling a key drops its earlier alarm.
		PendingIntent pi = PendingIntent.getBroadcast(context, GHPLUGIN_ID, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		//Get the Alarm Manager
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts time since boot but does not wake the device; the broadcast is
		// delivered once the device is awake.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME, timeToShow, pi);
		
	}
	
	public static void CancelLocalNotification(Context context, int secondsFromNowKey) {
		// Must match the scheduling intent's action, class and request code; extras are ignored
		// when alarms are matched.
		Intent notifyIntent = new Intent("gamenotif://" + GHNotificationReceiver.RECEIVER_ACTION+"/"+secondsFromNowKey);
		notifyIntent.setClass(context, GHNotificationReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(context, GHPLUGIN_ID, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		try {
			alarmManager.cancel(pi);
		} catch (Exception e) {
	        Log.e("Unity", "Could not cancel notification", e);
		}
	}
	
	public static void CancelAllLocalNotifications(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// Rebuilds the intent for keys 0 through MAX_NOTIFICATIONS - 1; alarms under other keys
		// stay scheduled.
		for (int i = 0; i < MAX_NOTIFICATIONS; i++) {
			Intent notifyIntent = new Intent("gamenotif://" + GHNotificationReceiver.RECEIVER_ACTION+"/"+i);
			notifyIntent.setClass(context, GHNotificationReceiver.class);
			PendingIntent pi = PendingIntent.getBroadcast(context, GHPLUGIN_ID, notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			
			try {
				alarmManager.cancel(pi);
			} catch (Exception e) {
		        Log.e("Unity", "Could not cancel notification " + i, e);
			}
	    }	
		
	}
	
}
