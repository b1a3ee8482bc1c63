package pritevo.the.ideal.scholars.abode.school.patna.bihar.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Shows the portal page of the URL extra, titled by the TITLE extra
public class WebViewActivity extends AppCompatActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.webView = new WebView(this);
        this.webView.setWebViewClient(new WebViewClient());
        setContentView(this.webView);
        setTitle(getIntent().getStringExtra("TITLE"));
        this.webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
