/*
 * Robolectric tests of MyFirebaseMessagingService that pass it RemoteMessages built from bundles
 * and read the posted notifications back through the NotificationManager shadow. They check a
 * notice's title, text and icon, and that tapping it opens WebViewActivity on a page named by the
 * title, for the student id saved under FCM_STUD_LOGIN. They also check that each notice keeps its
 * own notification and that a message with no notification part shows nothing.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.R;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.activity.WebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Firebase reads "gcm.n.e" set to "1" as marking the bundle a notification message, and
     * gcm.n.title and gcm.n.body as its title and body.
     */
    private static RemoteMessage notice(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", title);
        bundle.putString("gcm.n.body", "New homework for class III");
        return new RemoteMessage(bundle);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNoticeIsShownAndItsTapOpensItsPage() {
        // The saved student id, S1002, is the one the page URL below must carry.
        context.getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).edit().putString("loginid", "S1002").commit();

        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(notice("mwhomework"));

        List<Notification> notifications = notifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("mwhomework", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New homework for class III", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.monogram, notification.getSmallIcon().getResId());
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The title mwhomework serves both as the page name in the URL path and as the TITLE
        // extra.
        assertEquals("http://portal.example/mw/user/mwhomework?LoginId=S1002", intent.getStringExtra("URL"));
        assertEquals("mwhomework", intent.getStringExtra("TITLE"));
    }

    @Test
    public void eachNoticeStaysAndOpensItsOwnPageAndADataOnlyMessageShowsNone() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The two notices have different titles, so two notifications left afterwards means the
        // second did not replace the first.
        service.onMessageReceived(notice("mwfees"));
        service.onMessageReceived(notice("mwresults"));
        // An empty bundle has no notification part, and the count of 2 confirms nothing was shown
        // for it.
        service.onMessageReceived(new RemoteMessage(new Bundle()));

        assertEquals(2, notifications().size());
        for (Notification notification : notifications()) {
            // Each tap intent must carry its own notification's title, which shows the two pending
            // intents were not merged into one.
            assertEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString(),
                    shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("TITLE"));
        }
    }
}
