/*
 * Keeps the login state and the last login id in one private preferences file, SCHOOL_PREFERENCES.
 * Every accessor opens it through preferences(), and both writers use commit(), so a read made
 * right after a save sees the new value.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.constants;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    public static final String IS_LOGIN = "is_login";
    private static final String PREFERENCES = "SCHOOL_PREFERENCES";
    private static final String LAST_LOGIN_ID = "last_login_id";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getLastLoginId(Context context) {
        // An empty string comes back when no login id was ever saved.
        return preferences(context).getString(LAST_LOGIN_ID, "");
    }

    public static void saveLoginId(String loginId, Context context) {
        preferences(context).edit().putString(LAST_LOGIN_ID, loginId).commit();
    }

    public static boolean getBooleanForKey(Context context, String key) {
        // A key that was never written reads as false, so a fresh install counts as logged out.
        return preferences(context).getBoolean(key, false);
    }

    public static void saveBooleanForKey(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    // Ends the login; the last login id stays for the login screen
    public static void clearLogin(Context context) {
        saveBooleanForKey(context, IS_LOGIN, false);
    }
}
