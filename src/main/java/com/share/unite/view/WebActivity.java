/*
 * Shows a web page inside the app, loading the URL from the launching intent's "url" extra. The
 * title bar starts with the "title" extra and then follows the page's own title. Pull-to-refresh
 * reloads the page, and load progress drives the refresh spinner. Downloads go to another app and
 * close this screen, while back presses walk the page history before closing. A later intent
 * delivered to the running activity loads its URL in the same WebView.
 */
package com.share.unite.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.share.unite.base.BaseActivity;
import com.share.unite.widgets.TitleBar;
import com.surrounds.diffuse.discomfort.R;

public class WebActivity extends BaseActivity implements TitleBar.OnToolBarListener {

    private WebView webView;
    private TitleBar titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Closes the activity when the "url" extra is missing or empty, so no blank page stays open.
     * The same rule applies to intents arriving through onNewIntent.
     */
    private void loadUrlFromIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setOnToolBarListener(this);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        swipeRefreshLayout = findViewById(R.id.swiper_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The WebView is assigned only after this listener is registered, hence the null
                // check.
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        webView = findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUserAgentString(webSetting.getUserAgentString());
        webSetting.setAllowFileAccess(true); //设置可以访问文件
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); //设置支持javascript重新打开窗口
        webSetting.setLoadsImagesAutomatically(true); //设置自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // Both directories are private to the app, and the database directory serves for both
        // geolocation data and web databases.
        String databasePath = getDir("database", Context.MODE_PRIVATE).getPath();
        String appCacheDir = getDir("appcache", Context.MODE_PRIVATE).getPath();
        webSetting.setGeolocationDatabasePath(databasePath);
        webSetting.setAppCachePath(appCacheDir);
        webSetting.setDatabasePath(databasePath);
        // Pages are fetched from the network rather than the HTTP cache, which also applies to
        // pull-to-refresh reloads.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // From Lollipop on, third-party cookies are allowed for this WebView and cookie state is
        // flushed to storage. Older releases fall back to CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Hands the download URL to whichever app can view it, then finishes this
                // activity, so returning from that app does not come back here.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // pages with invalid certificates are not loaded
                sslErrorHandler.cancel();
            }


        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (swipeRefreshLayout != null) {
                    // Any value below 100 keeps the spinner showing, and only 100 clears it; for
                    // example, 35 sets refreshing. This also stops a spinner that a pull gesture
                    // started.
                    if (newProgress < 100) {
                        swipeRefreshLayout.setRefreshing(true);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Once the page reports its title, that title replaces the one taken from the
                // "title" extra.
                if (titleBar != null) {
                    titleBar.setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        loadUrlFromIntent(getIntent());
    }

    @Override
    public void onBackPressed() {
        // Steps back through pages visited inside the WebView, and back closes the activity only
        // on the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadUrlFromIntent(intent);
    }
}
