/*
 * Shows a fixed list of two question-and-answer entries in a vertical RecyclerView. onCreateView
 * finds the list view and calls generateFAQList, which refills the list field and attaches a new
 * AdapterForFaqs over it.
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

import com.a2l.MultanSultan.Adapter.AdapterForFaqs;
import com.a2l.MultanSultan.Models.Demo.FAQSModel;
import com.a2l.MultanSultan.R;

import java.util.ArrayList;
import java.util.List;

public class FAQSFragment extends Fragment {
    private List<FAQSModel> list = new ArrayList<>();
    private RecyclerView faqsListView = null;
    /**
     * Replaced with a new adapter each time generateFAQList runs.
     */
    AdapterForFaqs adapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faqs, container, false);
        init(view);
        clickListeners();
        // The list field outlives the view, so generateFAQList empties it before adding the
        // entries for this view.
        generateFAQList();
        return view;
    }
    public static FAQSFragment newInstance() {
        return new FAQSFragment();
    }
    void init(View view) {
        faqsListView = (RecyclerView) view.findViewById(R.id.rvFAQS);
        faqsListView.setNestedScrollingEnabled(false);

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    private void generateFAQList() {

        list.clear();
        // Each FAQSModel takes the question first and its answer second.
        list.add(new FAQSModel("What is your Estimated delivery time?", "Your order should reach your doorstep within 2 to 3 working days, from the date of order. However sometimes the order is delayed due to public holidays, or due to unforeseen circumstances."));
        list.add(new FAQSModel("How much do you charge for shipping?", "Shipping is free, all over Pakistan."));


        // The layout manager and adapter are set after the entries are added, so the new adapter
        // is built over the finished two-entry list.
        faqsListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterForFaqs(getActivity(), list);
        faqsListView.setAdapter(adapter);
    }

    private void clickListeners() {

    }



}
