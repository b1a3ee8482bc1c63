/*
 * Turns each incoming push notification into a system notification that opens WebViewActivity on a
 * server page. The notification title serves both as a URL path segment and as the screen title,
 * and the login id saved in shared preferences is added as a query parameter. uniqueId is seeded
 * from the clock and increased for each message, which keeps every notification and its
 * PendingIntent separate.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.R;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.activity.WebViewActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    PendingIntent pendingintent;
    private int uniqueId = (int) System.currentTimeMillis();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages that carry only a data payload have no notification part and are ignored here.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
        }
    }


    private void showNotification(String message, String firebaseActivity) {
        Intent i = new Intent(this, WebViewActivity.class);
        // Falls back to an empty string when no login was saved, which gives a URL ending in
        // LoginId=.
        String loginid = getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).getString("loginid", "");
        Log.d("FirebaseService", "http://portal.example/mw/user/" + firebaseActivity + "?LoginId=" + loginid);
        i.putExtra("URL", "http://portal.example/mw/user/" + firebaseActivity + "?LoginId=" + loginid);
        i.putExtra("TITLE", firebaseActivity);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fresh request code stops a later PendingIntent from replacing an earlier one, and
        // FLAG_ONE_SHOT lets each one be used only once.
        pendingintent = PendingIntent.getActivity(MyFirebaseMessagingService.this, ++uniqueId, i,
                PendingIntent.FLAG_ONE_SHOT);
        mNotifyManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);
        // setColor is called twice, and the later colorPrimaryDark value is the one kept.
        mBuilder.setContentTitle(firebaseActivity)
                .setContentText(message)
                .setColor(getResources().getColor(R.color.gray))
                .setSmallIcon(R.drawable.monogram)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingintent)
                .setAutoCancel(true);
        mNotifyManager.notify(uniqueId, mBuilder.build());
    }
}
