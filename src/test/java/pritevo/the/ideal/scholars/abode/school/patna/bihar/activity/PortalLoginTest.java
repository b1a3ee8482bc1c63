/*
 * Runs LoginActivity against a local PortalStub, which reads its accounts from stubs/accounts.tsv
 * and listens on a free loopback port. The JVM's http.proxyHost and http.proxyPort send the app's
 * plain-HTTP requests to the stub, whatever host the app names. Each test types a login, then
 * waits while idling the main looper, because AsyncLoader answers from another thread through a
 * main-looper Handler. The tests cover a good login, a wrong password and a proxy port with no
 * server behind it.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.provider.FirebaseInitProvider;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.R;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.constants.PreferenceManager;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.helper.DBHelper;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.model.LoginModel;
import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class PortalLoginTest {
    private static PortalStub portal;
    private LoginActivity activity;

    @BeforeClass
    public static void startPortal() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back.
        portal = new PortalStub(0, Paths.get("stubs", "accounts.tsv"));
        // The host is set once per class and the port before each test, because
        // noServerTellsOfNoConnection points the port at a closed socket and the next test must
        // get the stub's port back.
        System.setProperty("http.proxyHost", "127.0.0.1");
    }

    @AfterClass
    public static void stopPortal() {
        portal.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void openLoginScreen() {
        System.setProperty("http.proxyPort", String.valueOf(portal.port()));
        portal.registrations.clear();
        // Sets up Firebase's init provider under the app's authority before the activity starts,
        // so Firebase is initialised when the login code uses it.
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "pritevo.the.ideal.scholars.abode.school.patna.bihar.firebaseinitprovider");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String loginId, String password) {
        ((EditText) activity.findViewById(R.id.login_userId)).setText(loginId);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The loop runs up to 1000 rounds of idling plus a 10 ms sleep, about ten seconds, before
        // the final assert fails the test.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Idling runs whatever the loader thread has posted to the main looper, such as the
            // listener callback.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void goodLoginStoresTheStudentsRegistersTheDeviceAndOpensTheDashboard() throws Exception {
        // The password holds & and #, so the login succeeds only if the app URL-encodes it;
        // unencoded, & would split the stub's query and # would cut off the rest of the URL.
        logIn("9876500001", "pass&#1");
        // The wait requires both the activity finishing and one sid 16 registration, so the
        // asserts below do not race the second request.
        waitFor(() -> activity.isFinishing() && portal.registrations.size() == 1);

        ArrayList<LoginModel> students = new DBHelper(activity).getDetails();
        // Both students of the account are stored in the order the portal listed them, so index 1
        // is S1002.
        assertEquals(2, students.size());
        assertEquals("S1002", students.get(1).loginId);
        assertTrue(PreferenceManager.getBooleanForKey(activity, "is_login"));
        assertEquals("9876500001", PreferenceManager.getLastLoginId(activity));
        // The first student becomes the current one for notification links.
        assertEquals("S1001", activity.getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).getString("loginid", null));
        Map<String, String> registration = portal.registrations.get(0);
        // The registration sends the first student's login id, an imeino of NA and sid 16.
        assertEquals("S1001 NA 16", registration.get("loginid") + " " + registration.get("imeino") + " " + registration.get("sid"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://school-portal.example/mw/user/mwdashboard?LoginId=S1001", intent.getStringExtra("URL"));
    }

    @Test
    public void wrongPasswordClearsBothFieldsAndStoresNothing() throws Exception {
        // A wrong password gets no student rows back, so the login must fail with a toast.
        logIn("9876500001", "pass");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.login_userId)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.login_password)).getText().toString());
        // A failed login stores no students, leaves is_login false and sends no registration
        // request.
        assertTrue(new DBHelper(activity).getDetails().isEmpty());
        assertFalse(PreferenceManager.getBooleanForKey(activity, "is_login"));
        assertTrue(portal.registrations.isEmpty());
    }

    @Test
    public void noServerTellsOfNoConnection() throws Exception {
        // Binding a ServerSocket and then closing it gives a port with nothing listening, so the
        // request through that proxy port fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        logIn("9876500001", "pass&#1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        // The activity stays open so the user can try again.
        assertFalse(activity.isFinishing());
    }
}
