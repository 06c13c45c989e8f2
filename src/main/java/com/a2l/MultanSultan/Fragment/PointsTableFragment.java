package com.a2l.MultanSultan.Fragment;

/**
 * The league points table page (drawer, Matches).
 */
public class PointsTableFragment extends TeamWebFragment {

    // Placeholder address: the team's web pages are not part of this project.
    private static final String WEB_URL = "http://team.example/points-table";

    public static PointsTableFragment getInstance() {
        return new PointsTableFragment();
    }

    @Override
    protected String getWebUrl() {
        return WEB_URL;
    }
}
