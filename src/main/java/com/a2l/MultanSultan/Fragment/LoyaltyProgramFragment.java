package com.a2l.MultanSultan.Fragment;

/**
 * The shop's loyalty program (reward points) page (drawer). Open to guests too.
 */
public class LoyaltyProgramFragment extends TeamWebFragment {

    // Placeholder address on the shop site: its pages are not part of this project.
    private static final String WEB_URL = "http://shop.example/officialshop/loyalty-program";

    public static LoyaltyProgramFragment getInstance() {
        return new LoyaltyProgramFragment();
    }

    @Override
    protected String getWebUrl() {
        return WEB_URL;
    }
}
