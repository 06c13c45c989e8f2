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
 * The team's Janoob TV page, opened from the drawer of HomeScreenActivity. The page is shown by
 * OrderRefundFragment under the "JANOOB_TV" tag, the tag HomeScreenActivity still looks up, and
 * the fragment drives this screen's loader through GifLoaderCallBack.
 */
public class JanoobTvActivity extends AppCompatActivity implements GifLoaderCallBack {

    // Placeholder address: the team's web pages are not part of this project.
    private static final String JANOOB_TV_URL = "http://team.example/janoob-tv";

    private Toolbar toolbar = null;
    private ImageView gifLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_janoob_tv);
        // init must run before the fragment is added: the fragment shows the loader as soon as
        // its view is created.
        init();
        loadWebAddress();
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.screenJanoobTvTitle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        gifLoader.setVisibility(View.GONE);
    }

    private void loadWebAddress() {
        // No script: the page is not on the shop site. Any tag other than "ORDER_REFUND" gives
        // the fragment its default layout.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.janoobTvContainer, OrderRefundFragment.getInstance(JANOOB_TV_URL, "", "JANOOB_TV"), "JANOOB_TV")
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
