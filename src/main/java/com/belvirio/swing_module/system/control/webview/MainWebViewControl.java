/*
 * Wraps the main WebView and configures it once in the constructor; MainActivity passes in its
 * layout's WebView and goes through getMainWebView to load pages and register the bridge.
 */
package com.belvirio.swing_module.system.control.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvirio.swing_module.system.resource.SwingVariable;

// 자바스크립트 사용, 앱 User-Agent 추가, 링크는 웹뷰 안에서 연다
public class MainWebViewControl {

    private WebView mainWebView;

    public MainWebViewControl(WebView webView) {
        mainWebView = webView;
        WebSettings settings = mainWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appended rather than replaced, so the server still sees the platform's standard agent
        // followed by the app's suffix.
        settings.setUserAgentString(settings.getUserAgentString() + SwingVariable.getUserAgent());
        mainWebView.setWebViewClient(new WebViewClient());
    }

    public WebView getMainWebView() {
        return mainWebView;
    }
}
