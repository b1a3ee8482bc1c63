/*
 * Robolectric tests of HomeActivity that seed a logged-in state before each test: two students in
 * the database, a saved login id and is_login set to true. The tests then check the student
 * spinner and the page intents the grid starts. They also check that a later login's rows replace
 * the earlier ones, and that logout clears is_login and returns to LoginActivity.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pritevo.the.ideal.scholars.abode.school.patna.bihar.R;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.constants.PreferenceManager;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.helper.DBHelper;
import pritevo.the.ideal.scholars.abode.school.patna.bihar.model.LoginModel;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a student with only the fields these tests read; studentId and institutionName stay
     * null.
     */
    private static LoginModel student(String loginId, String name, String className, String sectionName) {
        LoginModel student = new LoginModel();
        student.loginId = loginId;
        student.studentName = name;
        student.className = className;
        student.sectionName = sectionName;
        return student;
    }

    @Before
    public void logIn() {
        // addLoginDetails closes its helper, so each call gets a new DBHelper, here and in
        // aNewLoginsStudentsReplaceTheLastOnes.
        new DBHelper(context).addLoginDetails(new ArrayList<>(Arrays.asList(
                student("S1001", "Asha Kumari", "V", "A"), student("S1002", "Ravi Kumar", "III", "B"))));
        PreferenceManager.saveLoginId("9876500001", context);
        PreferenceManager.saveBooleanForKey(context, "is_login", true);
    }

    @Test
    public void theChosenStudentsLoginIdOpensTheGridsPages() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Spinner spinner = activity.findViewById(R.id.home_student_spinner);
        GridView grid = activity.findViewById(R.id.home_grid_view);
        assertEquals(2, spinner.getCount());
        // The label is the name, class and section, each followed by ", ", so the first student
        // reads "Asha Kumari, V, A, ".
        assertEquals("Asha Kumari, V, A, ", spinner.getItemAtPosition(0));

        spinner.setSelection(1);
        // Idling the main looper lets the spinner's selection callback run before the preference
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing position 1 stores that student's login id, S1002, under FCM_STUD_LOGIN, the
        // file the messaging service reads for notification links.
        assertEquals("S1002", context.getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE).getString("loginid", null));
        // Position 2 of the grid is Homework, and its page URL must carry the chosen student's id,
        // S1002, not the first student's.
        grid.performItemClick(null, 2, 2);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://school-portal.example/mw/user/mwhomework?LoginId=S1002", intent.getStringExtra("URL"));
        assertEquals("Homework", intent.getStringExtra("TITLE"));
        assertEquals("Homework", grid.getAdapter().getItem(2));
    }

    @Test
    public void aNewLoginsStudentsReplaceTheLastOnes() {
        // The @Before step has already stored two students, so a count of 1 proves the new list
        // replaced them rather than being appended.
        new DBHelper(context).addLoginDetails(new ArrayList<>(Arrays.asList(student("S2001", "Meena Singh", "VII", "C"))));

        Spinner spinner = Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.home_student_spinner);

        assertEquals(1, spinner.getCount());
    }

    @Test
    public void logoutEndsTheLoginAndTheNextStartShowsTheLoginScreen() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        activity.findViewById(R.id.toolbar_logout).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceManager.getBooleanForKey(context, "is_login"));
        // A fresh LoginActivity that does not finish shows it no longer forwards to HomeActivity
        // once is_login is false.
        assertFalse(Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }
}
