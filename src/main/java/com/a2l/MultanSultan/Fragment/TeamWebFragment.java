package com.a2l.MultanSultan.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.a2l.MultanSultan.R;
import com.bumptech.glide.Glide;

/**
 * Shared body of the team screens that HomeScreenActivity adds once each and then keeps
 * (fixtures and results, next fixture, points table, squad, team news, about us, loyalty
 * program). Each subclass names its page through getWebUrl(), so every instance keeps its own
 * address, unlike OrderRefundFragment whose static fields serve one page at a time. All of them
 * are created hidden at app start, so each shows the loader of its own layout rather than the
 * host's shared one. The WebView is driven as in OrderRefundFragment: JavaScript on, links open
 * inside the view, and the loader is hidden at full progress or on an error.
 */
public abstract class TeamWebFragment extends Fragment {

    private WebView webView;
    private ImageView gifLoader;

    /**
     * The address of the page this screen shows.
     */
    protected abstract String getWebUrl();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_web, container, false);
        init(view);
        startLoading();
        return view;
    }

    private void init(View view) {
        webView = view.findViewById(R.id.webViewTeam);
        gifLoader = view.findViewById(R.id.gifLoaderRangRasiya);
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void startLoading() {
        gifLoader.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                gifLoader.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire before loading is complete; the loader is hidden only at
                // full progress.
                if (webView.getProgress() == 100) {
                    gifLoader.setVisibility(View.GONE);
                }
            }

            // Keeps navigation inside this WebView instead of handing links to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(getWebUrl());
    }
}
