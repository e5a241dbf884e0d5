/*
 * Delivers push messages, both from GCM intents and from local pushes, either to the running game
 * or as a status-bar notification. isRunningForeground makes the choice: the screen must be on and
 * the top task's top activity must be the package's launcher activity. In the foreground the
 * Bundle is turned into a JSON string and forwarded in-process. Otherwise a notification is
 * posted, and tapping it opens MTCGActivity with the same JSON in the "pushBundle" extra. Each
 * notification takes a new id from the static counter NOTIFICATION_BAR_ID, which is also the
 * PendingIntent request code.
 */
package com.quanolor.android.plugins.npa;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.quanolor.android.MTCGActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.callalin.devcat.mabinogiduel.R;

import java.util.List;

import kr.co.callalin.npaccount.NPAForGideros;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmIntentService extends IntentService {
	public static final String TAG = "Mabinogi Duel";  
	/**
	 * Id for the next notification. It is incremented for each one so earlier notifications are
	 * not replaced; it starts at 1 and starts over when the process restarts.
	 */
	public static int NOTIFICATION_BAR_ID = 1;
	NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Only regular messages are handled; any other message type is ignored.
             */
            if ("gcm".equals(messageType)) {
            	// This is the same foreground-or-notification choice that onLocalPush makes.
            	if(isRunningForeground(this))
            	{
        			NPAForGideros.sendMessageToGideros(convertBundleToJsonString(extras));
            	}else{
            		sendNotification(this,extras);
            	}

               // Only "gcm" messages with non-empty extras reach this log line.
               Log.i(TAG, "Received: " + extras.toString());
                
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    /**
     * Entry point for locally scheduled pushes. The Bundle should carry the keys that
     * convertBundleToJsonString reads.
     */
    public static void onLocalPush(Context ctx, Bundle pushBundle)
    {
    	if(isRunningForeground(ctx))
    	{
			NPAForGideros.sendMessageToGideros(convertBundleToJsonString(pushBundle));
    	}else{
    		sendNotification(ctx,pushBundle);
    	}
    }
    
    private static void sendNotification(Context ctx, Bundle bundle) {
    	NotificationManager mNotificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
    	// Post-increment: the first notification uses id 1 and leaves the counter at 2.
    	int curNotiID = NOTIFICATION_BAR_ID++;

        Intent intent = new Intent(ctx, MTCGActivity.class);    	
        intent.putExtra("pushBundle", convertBundleToJsonString(bundle));
        // Because the id is the request code, each PendingIntent stays distinct and one
        // notification's extra does not overwrite another's. FLAG_ONE_SHOT allows it to be sent
        // only once.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, curNotiID, intent, PendingIntent.FLAG_ONE_SHOT);

        // The title is the app name, and the "message" extra is both the short text and the
        // expanded text. DEFAULT_ALL adds the default sound, vibration and lights, and auto-cancel
        // removes the notification when it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(ctx)
                .setSmallIcon(R.drawable.icon_notification)
                .setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(),com.callalin.npaccount.R.drawable.icon))
                .setContentTitle(ctx.getResources().getString(R.string.app_name))
                .setContentText(bundle.getString("message"))
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(bundle.getString("message"))).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true).setContentIntent(contentIntent);
        mNotificationManager.notify(curNotiID, mBuilder.build());
    }
    
    /**
     * Copies a fixed set of keys into JSON and drops any other keys. Missing strings become "", a
     * missing int becomes 0 and missing booleans become false. For example, a Bundle holding only
     * message "hi" gives msgType "", senderNPSN "", notificationID 0, repeat false and meta "".
     */
    private static String convertBundleToJsonString(Bundle bundle)
    {
        JSONObject rootObject = new JSONObject();
        String meta = bundle.getString("meta", "");        
        String msgType = bundle.getString("msgType");
        String senderNPSN = bundle.getString("senderNPSN");
        String message = bundle.getString("message");
        int notificationID = bundle.getInt("notificationID");
        boolean repeat = bundle.getBoolean("repeat");
        boolean isLocalPush = bundle.getBoolean("isLocalPush");        
        
        try {
        	rootObject.put("msgType", msgType == null ? "" : msgType);
        	rootObject.put("senderNPSN", senderNPSN == null ? "" : senderNPSN);
        	rootObject.put("message", message == null ? "" : message);
        	rootObject.put("notificationID", notificationID);
        	rootObject.put("repeat", repeat);
        	rootObject.put("isLocalPush", isLocalPush);
        	// If meta parses as a JSON object it is nested as an object; otherwise the raw string is
        	// stored.
        	try
        	{
            	JSONObject metaObject = new JSONObject(meta);
            	rootObject.put("meta", metaObject);        		
        	}catch(JSONException e)
        	{
        		rootObject.put("meta", meta);
        	}        	
		} catch (JSONException e) {
			// If this fails, the partly filled object is still returned.
			e.printStackTrace();
		}
        return rootObject.toString();
    }
    
	private static boolean isRunningForeground(Context context) {
		// Both conditions must hold: with the screen off a push counts as background even when the
		// game is on top. Only class names are compared.
		return isScreenOn(context) && getMainActivity(context).equals(getTopActivity(context));
	}

	private static boolean isScreenOn(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		return pm.isScreenOn();
	}

	private static String getTopActivityPackageName(Context con)    {
		 
        ActivityManager mngr = (ActivityManager) con
                .getSystemService(Context.ACTIVITY_SERVICE);
 
        // Reads only the single top task; with no task (the game is closed) there is none on top.
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(1);
        if (taskList.isEmpty()) return "";
 
        return taskList.get(0).topActivity.getPackageName();
    }
	
	private static String getTopActivity(Context con)    {
		 
        ActivityManager mngr = (ActivityManager) con
                .getSystemService(Context.ACTIVITY_SERVICE);
 
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(1);
        // With no task the empty string can never equal the launcher class name, so the message
        // goes to a notification.
        if (taskList.isEmpty()) return "";
 
        return taskList.get(0).topActivity.getClassName();
    }
	
	private static String getMainActivity(Context ctx)
	{
		PackageManager pm = ctx.getPackageManager();
		String pName = ctx.getPackageName();
		Intent launchIntent = pm.getLaunchIntentForPackage(pName);
		// Class name of the package's launch activity, which isRunningForeground compares with the
		// top activity's class.
		return launchIntent.getComponent().getClassName();
	}
}
