package com.a2l.MultanSultan.Activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.a2l.MultanSultan.Adapter.CategoryProductViewPagerAdapter;
import com.a2l.MultanSultan.Fragment.BottomDialogFragment;
import com.a2l.MultanSultan.Interfaces.BottomSheetCallBack;
import com.a2l.MultanSultan.Interfaces.OnCartModified;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ChildData;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Products of the category tapped in CategoryFragment ("ACTIVITY_NAME", "CATEGORY ID" and
 * "CATEGORY MENU_LIST"), one CategoryProductDetailFragment page and tab per sub-category through
 * CategoryProductViewPagerAdapter; a category without sub-categories gets one page of its own. The
 * FAB opens the bag sheet, which asks for its removal through BottomSheetCallBack, and the badge
 * follows the cart through OnCartModified.
 */
public class CategoryDetailActivity extends AppCompatActivity implements BottomSheetCallBack, OnCartModified {

    private Toolbar toolbar = null;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FloatingActionButton fab;
    private TextView tvBadge;
    private BottomDialogFragment bottomSheetDialog;
    private String categoryName = "";
    private int categoryId = 0;
    private List<ChildData> menuList = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        if (getIntent().getExtras() != null) {
            categoryName = getIntent().getExtras().getString("ACTIVITY_NAME");
            categoryId = getIntent().getExtras().getInt("CATEGORY ID");
            menuList = (List<ChildData>) getIntent().getSerializableExtra("CATEGORY MENU_LIST");
        }
        init();
        clickListeners();
        if (menuList == null || menuList.isEmpty()) {
            setPages(categoryItself());
        } else {
            setPages(menuList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvBadge.setText("" + Constants.CART_ITEM_COUNT);
        // Takes the single cart listener over on every resume, so a product detail opened from
        // here does not keep it.
        AddToBag.getInstance().setOnCartModified(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton lets go of this activity, unless another screen has taken its place.
        AddToBag.getInstance().removeOnCartModified(this);
    }

    void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(categoryName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutCategoryDetail);
        viewPager = (ViewPager) findViewById(R.id.vpCategoryDetail);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        tvBadge = (TextView) findViewById(R.id.tvBadge);
        bottomSheetDialog = BottomDialogFragment.newInstance();
    }

    private void clickListeners() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.show(getSupportFragmentManager(), "ADD_TO_BAG");
            }
        });
    }

    /**
     * One page and tab per entry.
     */
    private void setPages(List<ChildData> pages) {
        viewPager.setAdapter(new CategoryProductViewPagerAdapter(getSupportFragmentManager(), pages, this));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A single page for the tapped category itself, titled with its name.
     */
    private List<ChildData> categoryItself() {
        ChildData category = new ChildData();
        category.setId(categoryId);
        category.setName(categoryName);
        List<ChildData> pages = new ArrayList<>();
        pages.add(category);
        return pages;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_bar, menu);
        return true;
    }

    /**
     * Every menu item, whatever its id, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRemoveBottomSheet() {
        bottomSheetDialog.dismiss();
    }

    @Override
    public void onCartModified() {
        tvBadge.setText("" + Constants.CART_ITEM_COUNT);
    }
}
