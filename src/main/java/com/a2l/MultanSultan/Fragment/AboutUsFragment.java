package com.a2l.MultanSultan.Fragment;

/**
 * The team's about us page (drawer).
 */
public class AboutUsFragment extends TeamWebFragment {

    // Placeholder address: the team's web pages are not part of this project.
    private static final String WEB_URL = "http://team.example/about-us";

    public static AboutUsFragment getInstance() {
        return new AboutUsFragment();
    }

    @Override
    protected String getWebUrl() {
        return WEB_URL;
    }
}
