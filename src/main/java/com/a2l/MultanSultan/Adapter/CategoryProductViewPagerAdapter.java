/*
 * Pages through child categories, one CategoryProductDetailFragment per child. Each fragment is
 * created for the child's ID and titled with the child's name. The page count comes from
 * NUM_PAGES, which the list constructor sets.
 */
package com.a2l.MultanSultan.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.a2l.MultanSultan.Fragment.CategoryProductDetailFragment;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ChildData;

import java.util.ArrayList;
import java.util.List;

public class CategoryProductViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Each instance's own count, set by the three-argument constructor; the one-argument
     * constructor leaves it at 0.
     */
    private int NUM_PAGES = 0;
    private Context context;
    private CategoryProductDetailFragment fragment;
    private List<ChildData>  list;


    public CategoryProductViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public CategoryProductViewPagerAdapter(FragmentManager fm, List<ChildData> children, Context context) {

        super(fm);
        /*One page per child category*/
        this.NUM_PAGES = children.size();
        this.context=context;
        list= new ArrayList<>();
        list= children;
    }

    @Override
    public Fragment getItem(int position) {
       // The numeric ID is turned into a string by concatenation, for example 12 becomes "12",
       // before it is passed to the fragment.
       String id =""+ list.get(position).getId();
        // A new fragment is made on every call; the field keeps only the most recent one.
        fragment = new  CategoryProductDetailFragment(context,id);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return list.get(position).getName();
    }

    @Override
    public int getCount() {
        return NUM_PAGES;
    }
}
