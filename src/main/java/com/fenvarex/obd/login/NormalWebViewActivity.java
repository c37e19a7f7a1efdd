/*
 * Shows a web page, taking its URL from the "web_url" extra and its title from the "title" extra.
 * Zoom is turned off, and tapping the title label hides the keyboard and closes the screen.
 */
package com.fenvarex.obd.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.SystemUtil;

public class NormalWebViewActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normalwebview);
        initTitle();
        // getExtras() returns null when the launching intent has no extras, so callers must always
        // supply "web_url" or this line throws.
        String url = getIntent().getExtras().getString("web_url");
        webview = (WebView) findViewById(R.id.webview);
        webview.loadUrl(url);
        WebSettings ws = webview.getSettings();
        ws.setBuiltInZoomControls(false);
        ws.setSupportZoom(false);
        // These settings are applied after loadUrl has been called.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_back:
                    SystemUtil.hideSoftInput(NormalWebViewActivity.this, v.getApplicationWindowToken());
                    ActivityUtil.finish(NormalWebViewActivity.this);
                    break;
            }
        }
    };

    private void initTitle() {
        TextView tv = (TextView) findViewById(R.id.tv_title_back);
        String title = getIntent().getExtras().getString("title");
        // A null or empty title leaves the label blank, but the label still works as the back
        // control.
        if (TextUtils.isEmpty(title)) {
            tv.setText("");
        } else {
            tv.setText(title);
        }
        tv.setOnClickListener(listener);
    }
}
