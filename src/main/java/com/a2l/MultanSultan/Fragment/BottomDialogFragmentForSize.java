/*
 * Shows a bottom sheet whose vertical list offers four fixed sizes, Small through XLarge.
 * onCreateView inflates the layout, and initView wires the RecyclerView to an AdapterForSize and
 * then fills the size list. getBottomSheetCallBack returns the host activity set in onAttach,
 * unless setBottomSheetCallBack replaces it afterwards.
 */
package com.a2l.MultanSultan.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.a2l.MultanSultan.Adapter.AdapterForSize;
import com.a2l.MultanSultan.Interfaces.BottomSheetCallBack;
import com.a2l.MultanSultan.R;

import java.util.ArrayList;
import java.util.List;

public class BottomDialogFragmentForSize extends BottomDialogFragment {
    private RecyclerView mRecyclerView;
    private AdapterForSize mAdapterForSize;
    private BottomSheetCallBack bottomSheetCallBack = null;


    @Override
    public BottomSheetCallBack getBottomSheetCallBack() {
        return bottomSheetCallBack;
    }

    @Override
    public void setBottomSheetCallBack(BottomSheetCallBack bottomSheetCallBack) {
        this.bottomSheetCallBack = bottomSheetCallBack;
    }


    /**
     * Kept as a field, so it outlives the view and still holds the entries from an earlier
     * onCreateView.
     */
    private List<String> mSizeString = new ArrayList<String>();


    public static BottomDialogFragmentForSize newInstance() {
        return new BottomDialogFragmentForSize();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_bottom_sheet_size, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvForSize);
        mAdapterForSize = new AdapterForSize(getActivity(), mSizeString);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapterForSize);
        // Clearing first keeps the list at four entries when the view is re-created; without it a
        // second onCreateView would give eight.
        if (mSizeString.size() > 0) {
            mSizeString.clear();
        }
        mSizeString.add("Small");
        mSizeString.add("Medium");
        mSizeString.add("Large");
        mSizeString.add("XLarge");

        // The entries are added after the adapter is built, so this refresh is what makes them
        // appear.
        mAdapterForSize.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement BottomSheetCallBack or this cast throws
        // ClassCastException; it overwrites any callback set earlier through
        // setBottomSheetCallBack.
        this.bottomSheetCallBack = (BottomSheetCallBack) activity;
        super.onAttach(activity);
    }
}
