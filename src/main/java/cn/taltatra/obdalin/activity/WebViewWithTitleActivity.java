/*
 * Shows the page from the "url" extra in a WebView, with JavaScript and DOM storage on. The page's
 * title becomes the screen title, and a progress bar tracks loading. When a user is logged in, the
 * sid and token are synced as cookies before the first load. Back first walks the page history. On
 * destroy, screens opened with "balanceactivity" post a BalanceactivityRefreshEvent on EventBus.
 */
package cn.taltatra.obdalin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.taltatra.obdalin.R;
import cn.taltatra.obdalin.ZfwApplication;
import cn.taltatra.obdalin.base.BaseActivity;
import cn.taltatra.obdalin.bean.BalanceactivityRefreshEvent;
import cn.taltatra.obdalin.dbhelp.UserInfo;
import cn.taltatra.obdalin.utils.CookieHelper;

import de.greenrobot.event.EventBus;

/**
 * H5 页面: 加载 "url", 标题取网页标题; 登录用户的 sid/token 写入 cookie。
 * 从余额页打开 ("balanceactivity") 时, 关闭后通知余额页刷新。
 */
public class WebViewWithTitleActivity extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindLayout(R.layout.activity_webview_with_title);
    }

    @Override
    protected void initViews() {
        super.initViews();
        webView = (WebView) findViewById(R.id.webview);
        progressBar = (ProgressBar) findViewById(R.id.webview_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides at 100; a value of 40, for example, keeps it visible at 40%.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        UserInfo userInfo = ZfwApplication.getInstance().getUserInfo();
        // The cookies are set before loadUrl, so the first request already carries them; with no
        // user, the page loads without them.
        if (userInfo != null) {
            new CookieHelper(this).syncCookies(new String[]{userInfo.getSid(), userInfo.getToken()});
        }
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // Trimmed, because a URL with surrounding spaces would not load as typed.
            webView.loadUrl(url.trim());
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened inside the WebView before it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The event is posted on every close, only when the extra is present; the value of the
        // extra is not read.
        if (getIntent().hasExtra("balanceactivity")) {
            EventBus.getDefault().post(new BalanceactivityRefreshEvent());
        }
        // Frees the WebView's resources before the base class finishes teardown.
        webView.destroy();
        super.onDestroy();
    }
}
