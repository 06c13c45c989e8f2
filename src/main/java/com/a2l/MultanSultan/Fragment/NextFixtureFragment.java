package com.a2l.MultanSultan.Fragment;

/**
 * The team's next fixture page (drawer, Matches).
 */
public class NextFixtureFragment extends TeamWebFragment {

    // Placeholder address: the team's web pages are not part of this project.
    private static final String WEB_URL = "http://team.example/next-fixture";

    public static NextFixtureFragment getInstance() {
        return new NextFixtureFragment();
    }

    @Override
    protected String getWebUrl() {
        return WEB_URL;
    }
}
