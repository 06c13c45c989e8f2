/*
 * Shows a web page in a WebView and hides the host's loader once the page has fully loaded.
 * getInstance stores the URL, an optional script and a tag in static fields, so every instance
 * shares the values from the latest call, and newInstance keeps whatever was stored before.
 * onCreateView picks the layout by tag, binds the WebView and calls startLoading. startLoading
 * configures the view, loads the URL and installs a client that injects the script on each
 * resource load and keeps link taps inside the WebView.
 */
package com.a2l.MultanSultan.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SafeBrowsingResponse;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.a2l.MultanSultan.Interfaces.GifLoaderCallBack;
import com.a2l.MultanSultan.R;

public class OrderRefundFragment extends Fragment {

    public static OrderRefundFragment getInstance(String webUrl, String script, String tag) {
        OrderRefundFragment order_refund = new OrderRefundFragment();
        OrderRefundFragment.webUrl = webUrl;
        OrderRefundFragment.script = script;
        OrderRefundFragment.Tag = tag;
        return order_refund;
    }

    private static String webUrl = "";
    private static String script = "";
    private static String Tag = "";
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The tag ORDER_REFUND selects fragment_order_refund_1; any other tag, including the empty
        // default, selects fragment_order_refund.
        if (Tag.equals("ORDER_REFUND")) {
            view = inflater.inflate(R.layout.fragment_order_refund_1, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_order_refund, container, false);
        }
        init(view);
        clickListeners();
        startLoading();
        return view;
    }

    public static OrderRefundFragment newInstance() {
        return new OrderRefundFragment();
    }

    //Webview
    private WebView webView;
    private GifLoaderCallBack gifLoaderCallBack;
    private ImageButton faceBookButton, instragramButton;
    private TextView orderRefund;

    private void init(View view) {
        webView = view.findViewById(R.id.webViewOrderRefund);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void startLoading() {

        // gifLoaderCallBack is set in onAttach, which runs before onCreateView calls this method.
        gifLoaderCallBack.onGifLoaderVisibility(true);

        // Cached copies are used even when they have expired, and the network is used only when
        // nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Uses a hardware layer on API 19 and later, and a software layer below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        else
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Passing false clears only the in-memory cache and keeps the disk files that
        // LOAD_CACHE_ELSE_NETWORK reads.
        webView.clearCache(false);
        webView.loadUrl(webUrl);
        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
                // This fires for errors on any resource, not just the main page, and it hides the
                // loader so it does not stay up over a failed load.
                webView.setVisibility(View.VISIBLE);
                gifLoaderCallBack.onGifLoaderVisibility(false);

            }

            public void onLoadResource(WebView view, String url) {

                // A non-empty script is passed to loadUrl on every resource load, not once per
                // page.
                if (!script.equals("")) view.loadUrl(script);

            }

            @Override
            public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                    // On API 27 and later the WebView goes back from the flagged page, and true
                    // sends a report of the hit.
                    callback.backToSafety(true);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // onPageFinished can fire before progress reaches 100, so the loader is hidden
                // only on a full load.
                if (webView.getProgress() == 100) {

                    gifLoaderCallBack.onGifLoaderVisibility(false);

                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of an outside browser.
                return true;
            }

        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        gifLoaderCallBack = (GifLoaderCallBack) (Activity) context;
    }

    private void clickListeners() {
    }

    public boolean allowBackPressed() {

        // Clears the disk cache, history and form data before leaving, and always returns true.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        return true;
    }


}
