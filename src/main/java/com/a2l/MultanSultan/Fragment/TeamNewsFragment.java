package com.a2l.MultanSultan.Fragment;

/**
 * The team's news page (drawer).
 */
public class TeamNewsFragment extends TeamWebFragment {

    // Placeholder address: the team's web pages are not part of this project.
    private static final String WEB_URL = "http://team.example/team-news";

    public static TeamNewsFragment getInstance() {
        return new TeamNewsFragment();
    }

    @Override
    protected String getWebUrl() {
        return WEB_URL;
    }
}
