package com.a2l.MultanSultan.Fragment;

/**
 * The team's fixtures and results page (drawer, Matches).
 */
public class FixturesAndResultsFragment extends TeamWebFragment {

    // Placeholder address: the team's web pages are not part of this project.
    private static final String WEB_URL = "http://team.example/fixtures-and-results";

    public static FixturesAndResultsFragment getInstance() {
        return new FixturesAndResultsFragment();
    }

    @Override
    protected String getWebUrl() {
        return WEB_URL;
    }
}
