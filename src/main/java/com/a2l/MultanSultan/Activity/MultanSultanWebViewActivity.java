package com.a2l.MultanSultan.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.a2l.MultanSultan.Fragment.OrderRefundFragment;
import com.a2l.MultanSultan.Interfaces.GifLoaderCallBack;
import com.a2l.MultanSultan.R;
import com.bumptech.glide.Glide;

/**
 * Opens one of the team links of the home page strip (AdapterForMultanSultan), whose address
 * arrives under the "url" extra. The page is shown by OrderRefundFragment, which keeps link taps
 * inside its WebView; no script is injected because the links are not shop pages. The fragment
 * drives this screen's loader through GifLoaderCallBack.
 */
public class MultanSultanWebViewActivity extends AppCompatActivity implements GifLoaderCallBack {

    private Toolbar toolbar = null;
    private ImageView gifLoader;
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multan_sultan_web_view);
        if (getIntent().getExtras() != null) {
            url = getIntent().getExtras().getString("url");
        }
        // init must run before the fragment is added: the fragment shows the loader as soon as
        // its view is created.
        init();
        loadWebAddress();
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);
    }

    private void loadWebAddress() {
        // Any tag other than "ORDER_REFUND" gives the fragment its default layout.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.multanSultanWebContainer, OrderRefundFragment.getInstance(url, "", "MULTAN_SULTAN"), "MULTAN_SULTAN")
                .commit();
    }

    @Override
    public void onGifLoaderVisibility(boolean isVisible) {
        if (isVisible) {
            gifLoader.setVisibility(View.VISIBLE);
        } else {
            gifLoader.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar, menu);
        return true;
    }

    /**
     * Every menu item, whatever its id, acts as back, as in WebActivity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
