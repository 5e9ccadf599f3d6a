package com.qualeno.kalker.Utils.GCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.qualeno.kalker.Fragments.CallsFragment;
import com.qualeno.kalker.MainActivity;
import com.qualeno.kalker.R;
import com.qualeno.kalker.Utils.FragmentController;

import java.util.Date;
import java.util.Map;

public class MessagingService extends FirebaseMessagingService {

    private static final String NOTIFICATION_CHANNEL = "notificationChannel";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.wtf("onMessageReceived", "payload: " + data.get("navigate"));

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // getNotification() returns null for data-only messages, which post nothing.
        if (notification != null) {
            Log.wtf("onMessageReceived", "notification: " + notification.getTitle() + ", " + notification.getBody());

            // first - send notification to status bar
            sendNotification(notification);
        }

        // second - determine, what fragment should be updated
        FragmentManager fm = FragmentController.getInstance().getFragmentManager();
        if (fm != null) {
            CallsFragment cf = (CallsFragment) fm.findFragmentByTag(FragmentController.CALLS_TAG);
            if (cf != null && cf.isVisible()) {
                // visible, need to update
                cf.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cf.updateCalls();
                    }
                });
            }
        }

    }

    private void sendNotification(RemoteMessage.Notification notification) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification uses request code 0 and the same intent, so they share one
        // PendingIntent; it is not one-shot, so a tap on one leaves the others working.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On Android 8.0 and later a notification shows only in a created channel, so the channel
        // is created below before posting; creating it again changes nothing.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
                        getString(R.string.calls_title), NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A different id per second keeps notifications separate. Two messages in the same
            // second share an id, and the later one replaces the earlier.
            notificationManager.notify(getUniqueId(), notificationBuilder.build());
        }
    }

    private int getUniqueId() {
        // Seconds, not milliseconds, so the value fits an int. For example, 1700000000123 ms gives
        // 1700000000.
        return (int) (new Date().getTime()/1000L % Integer.MAX_VALUE);
    }

}
