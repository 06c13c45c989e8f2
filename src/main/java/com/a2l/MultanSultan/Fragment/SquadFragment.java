package com.a2l.MultanSultan.Fragment;

/**
 * The team's squad page (drawer).
 */
public class SquadFragment extends TeamWebFragment {

    // Placeholder address: the team's web pages are not part of this project.
    private static final String WEB_URL = "http://team.example/squad";

    public static SquadFragment getInstance() {
        return new SquadFragment();
    }

    @Override
    protected String getWebUrl() {
        return WEB_URL;
    }
}
