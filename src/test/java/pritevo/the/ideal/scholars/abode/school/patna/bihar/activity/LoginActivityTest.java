/*
 * Robolectric tests of LoginActivity's start and form handling, with no network. With is_login
 * false the activity stays open and fills in the last login id; with is_login true it finishes and
 * starts HomeActivity. Empty fields show their errors and open no dialog, and the new-user link
 * opens the request-access page in WebViewExternalActivity.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.R;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.constants.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstStartShowsTheLoginScreenWithTheLastLoginId() {
        // Only the last login id is saved here, so is_login reads false and the login screen stays
        // open.
        PreferenceManager.saveLoginId("9876500001", context);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals("9876500001", ((EditText) activity.findViewById(R.id.login_userId)).getText().toString());
    }

    @Test
    public void startAfterLoginGoesHome() {
        PreferenceManager.saveBooleanForKey(context, "is_login", true);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // isFinishing shows that LoginActivity closes itself after starting HomeActivity, so Back
        // does not lead to the form.
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndSendNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText userId = activity.findViewById(R.id.login_userId);
        EditText password = activity.findViewById(R.id.login_password);

        // The first click, with both fields empty, checks the user id error; the second, with a
        // user id typed in, checks the password error.
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("Invalid username", userId.getError().toString());

        userId.setText("9876500001");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals("Enter password", password.getError().toString());
        // Neither empty form opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newUserOpensTheRequestAccessPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.login_new_user).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewExternalActivity.class.getName(), intent.getComponent().getClassName());
        // The request-access URL ends in a bare "?" with no parameters, unlike the per-student
        // pages that add LoginId.
        assertEquals("http://school-portal.example/mw/user/requestaccess?", intent.getStringExtra("URL"));
        assertEquals("Request Access", intent.getStringExtra("TITLE"));
    }
}
