/*
 * Shows one fixed web page in a WebView under a toolbar titled with the privacy policy string,
 * with a back arrow. CustomWebView receives the view, address, loading text and loader image, and
 * drives the loading. init must run before loadWebAddress, because the web view and loader fields
 * are bound there.
 */
package com.a2l.MultanSultan.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.CustomWebView;
import com.bumptech.glide.Glide;

public class WebActivity extends AppCompatActivity {

    private AppBarLayout appBarLayout = null;
    private WebView webView;
    private ActionBarDrawerToggle toggle = null;
    private String url;
    private Toolbar toolbar = null;
    private ImageView gifLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        init();
        clickListeners();
        loadWebAddress();
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getText(R.string.privacyPolicyText));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Replaces the default up arrow with the app's back icon; a tap on it reaches
        // onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        webView = (WebView) findViewById(R.id.webViewPrivacyAndTos);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        Typeface.createFromAsset(getAssets(), "montserrat_bold.ttf");
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        // The loader starts hidden; the same view is then handed to CustomWebView in
        // loadWebAddress.
        gifLoader.setVisibility(View.GONE);
    }

    private void clickListeners() {
    }

    private void loadWebAddress() {
        // The address is fixed here rather than read from the intent, so every launch shows the
        // same page.
        url = "http://store.example/officialshop/privacy-policy";
        CustomWebView customWebView = new CustomWebView(this, webView, url, getString(R.string.loadingText), gifLoader);
        customWebView.startLoading();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar, menu);
        return true;
    }

    /**
     * Every selected item, whatever its id, triggers back navigation before the default handling
     * runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
