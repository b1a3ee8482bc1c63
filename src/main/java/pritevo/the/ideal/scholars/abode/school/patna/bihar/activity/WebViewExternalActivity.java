package pritevo.the.ideal.scholars.abode.school.patna.bihar.activity;

// A portal page for those not logged in (request access), shown as WebViewActivity shows it
public class WebViewExternalActivity extends WebViewActivity {
}
