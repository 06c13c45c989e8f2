/*
 * Inflates the support chat layout, binds its one text view and wires a click listener on it.
 */
package com.a2l.MultanSultan.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a2l.MultanSultan.R;

public class SupportChatFragment extends Fragment {

    private TextView demo;

    public SupportChatFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_support_chat, container, false);
        // init must run before clickListeners, because the listener is attached to the view that
        // init assigns to demo.
        init(v);
        clickListeners();
        return v;
    }

    public static SupportChatFragment newInstance() {
        return new SupportChatFragment();
    }

    void init(View v) {
        demo = (TextView) v.findViewById(R.id.demo);
    }

    private void clickListeners() {
        demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
