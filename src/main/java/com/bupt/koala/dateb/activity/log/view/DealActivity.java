/*
 * Shows the user agreement in one WebView: initContent sets it up, initData loads Api.DEAL, and
 * the back key walks back through the page history before it closes the screen.
 */
package com.bupt.koala.dateb.activity.log.view;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bupt.koala.dateb.Api;
import com.bupt.koala.dateb.R;
import com.bupt.koala.dateb.base.baseview.BaseLibActivity;
import com.bupt.koala.dateb.base.baseview.TopBar;

/**
 * 描述：用户协议页面，在 WebView 中打开 Api.DEAL<br>
 */
public class DealActivity extends BaseLibActivity {

    private WebView webView;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_deal;
    }

    @Override
    protected View getContentRootView() {
        return null;
    }

    @Override
    protected void initTopBar() {
        TopBar topBar = new TopBar(getContext());
        topBar.setRootView(findViewById(R.id.top_bar));
        topBar.setOnClickListener(getOnClickListener());
        topBar.init();
        topBar.initTitle(0, R.drawable.white_left_back, R.string.deal_title, 0, 0);
    }

    @Override
    protected void initContent() {
        webView = (WebView) findViewById(R.id.deal_web_view);
        // Links inside the agreement stay in this page instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initBottomBar() {

    }

    @Override
    protected void initData() {
        webView.loadUrl(Api.DEAL);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when there is no history left does back fall through and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
