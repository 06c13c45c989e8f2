/*
 * Shows the settings screen with three tappable rows: change password, privacy policy and rate the
 * app. onCreateView inflates the layout, binds the rows in init and then attaches their click
 * handlers, so init must run before clickListeners or the handlers would be set on null fields.
 */
package com.a2l.MultanSultan.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a2l.MultanSultan.Activity.PasswordActivity;
import com.a2l.MultanSultan.Activity.WebActivity;
import com.a2l.MultanSultan.Helper.AppRating.RateTheApp;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.Utility;

public class SettingFragment extends Fragment {
    private LinearLayout btnChangePasword;
    private LinearLayout btnPrivacyPolicy;
    private LinearLayout btnRateTheApp;

    public SettingFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_setting, container, false);
        init(v);
        clickListeners();
        return v;
    }

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    void init(View v) {
        btnChangePasword = (LinearLayout) v.findViewById(R.id.btnChangePasswordSettingScreen);
        btnPrivacyPolicy = (LinearLayout) v.findViewById(R.id.btnPrivacyPolicySettingScreen);
        btnRateTheApp = (LinearLayout) v.findViewById(R.id.btnRateTheAppSettingScreen);
    }

    private void clickListeners() {
        btnChangePasword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The password screen is started with ACTIVITY_NAME set to the reset password
                // title, which is the only extra it gets from here.
                Intent intent = new Intent(getActivity(), PasswordActivity.class);
                intent.putExtra("ACTIVITY_NAME", getString(R.string.resetPasswordText));
                startActivity(intent);
            }
        });

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens WebActivity through the shared Utility launcher, passing no extras.
                Utility.LaunchActivity(getActivity(), WebActivity.class, false);
            }
        });

        btnRateTheApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating is handled entirely by the RateTheApp dialog, which is given the host
                // activity.
                RateTheApp.showDialog(getActivity());
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
