/*
 * Drives a WebView passed in by the caller rather than itself. startLoading hides that view behind
 * a loader image, loads the stored url, and reveals the page once loading completes or fails.
 * After each page finishes, injected JavaScript hides the elements with the header, free-shipping
 * strip and footer class names. Link taps inside the page are swallowed, so the view stays on the
 * loaded page.
 */
package com.a2l.MultanSultan.Util.Others;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

public class CustomWebView extends WebView {
    private WebView webView;
    private Context context;
    private String url;
    private String loadingMsg;
    private ImageView gifLoader;

    /**
     * Returns the stored url, not the url the WebView is currently showing.
     */
    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLoadingMsg() {
        return loadingMsg;
    }

    public void setLoadingMsg(String loadingMsg) {
        this.loadingMsg = loadingMsg;
}

    public CustomWebView(Context context,
                         WebView webView,
                         String url,
                         String loadingMsg,
                         ImageView gifLoader) {
        super(context);
        this.context = context;
        this.url = url;
        this.webView = webView;
        this.loadingMsg = loadingMsg;
        this.gifLoader = gifLoader;
    }

    public void startLoading() {
        // The page stays hidden until it is done, so the user sees only the loader and never the
        // elements being removed.
        webView.setVisibility(GONE);
        gifLoader.setVisibility(VISIBLE);
        webView.loadUrl(url);
        /* enable javascript */
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // On an error, the loader is swapped for the WebView so its error content shows
                // instead of an endless loader.
                webView.setVisibility(VISIBLE);
                gifLoader.setVisibility(GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each statement takes the first element with the given class, if the page has one,
                // and sets its display to none.
                view.loadUrl("javascript:(function() { " +
                        "var head = document.getElementsByClassName('header-content header-sticker')[0]; if (head) head.style.display='none';"+
                        "var top_free_shipping_strip = document.getElementsByClassName('free-shipping-strip')[0]; if (top_free_shipping_strip) top_free_shipping_strip.style.display='none'; " +
                        "var foot_bottom = document.getElementsByClassName('page-footer')[0]; if (foot_bottom) foot_bottom.style.display='none'; " +
                        "})()");
                // The page is revealed when it finishes, whatever progress reports then.
                webView.setVisibility(VISIBLE);
                gifLoader.setVisibility(GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the navigation was handled, so tapped links are
                // not loaded.
                return true;
            }
        });

    }



}
