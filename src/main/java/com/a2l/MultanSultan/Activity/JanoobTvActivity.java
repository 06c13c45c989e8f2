package com.a2l.MultanSultan.Activity;

import android.os.Bundle;

import com.a2l.MultanSultan.R;

/**
 * The team's Janoob TV page, opened from the drawer of HomeScreenActivity: a team web page like
 * the home page's links, at its own address and under its own title.
 */
public class JanoobTvActivity extends MultanSultanWebViewActivity {

    // Placeholder address: the team's web pages are not part of this project.
    private static final String JANOOB_TV_URL = "http://team.example/janoob-tv";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", JANOOB_TV_URL);
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getString(R.string.screenJanoobTvTitle));
    }
}
