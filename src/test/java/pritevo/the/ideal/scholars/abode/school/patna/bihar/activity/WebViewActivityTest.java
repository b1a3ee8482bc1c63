/*
 * Starts WebViewActivity with URL and TITLE extras and checks, through the WebView's shadow, that
 * the loaded page is the URL extra and the activity title is the TITLE extra.
 */
package pritevo.the.ideal.scholars.abode.school.patna.bihar.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlExtraUnderTheTitleExtra() {
        String url = "http://school-portal.example/mw/user/mwfees?LoginId=S1001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("URL", url).putExtra("TITLE", "Fees");

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The shadow records the last loadUrl argument, so the check needs no network.
        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Fees", activity.getTitle().toString());
    }
}
