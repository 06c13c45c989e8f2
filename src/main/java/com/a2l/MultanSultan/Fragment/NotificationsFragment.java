/*
 * Shows notifications as a vertical list in a RecyclerView. onCreateView inflates the layout, init
 * binds the list and empty-state views, and initList gives the list a LinearLayoutManager and an
 * AdapterForNotifications built over notificationsList, which starts empty.
 */
package com.a2l.MultanSultan.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.a2l.MultanSultan.Adapter.AdapterForNotifications;
import com.a2l.MultanSultan.Models.Demo.Notifications;
import com.a2l.MultanSultan.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // init must run before initList, because initList calls methods on notificationListView,
        // which stays null until init looks it up.
        init(view);
        clickListeners();
        initList();
        return view;

    }

    /**
     * Starts empty and is the list handed to the adapter in initList.
     */
    private List<Notifications> notificationsList = new ArrayList<>();
    private LinearLayout noDataLayout;
    private RecyclerView notificationListView = null;
    private AdapterForNotifications adapter = null;

    /**
     * Takes no arguments, so each instance starts with the same empty state.
     */
    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    void init(View view) {
        noDataLayout = view.findViewById(R.id.noDataAvailable);
        notificationListView = view.findViewById(R.id.notificationListView);
    }

    private void clickListeners() {
    }

    private void initList() {
        notificationListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterForNotifications(getActivity(), notificationsList);
        notificationListView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
