/*
 * Robolectric tests for the Category tab. categoryTiles switches the bottom navigation to
 * categories and waits for four tiles. openTile clicks a tile, takes the intent the home activity
 * recorded and builds a CategoryDetailActivity from it. products waits for the first
 * CategoryProductDetailFragment's list and reads its names. The category field keeps the last
 * detail activity between openTile calls in one test, and openTile backs out of it and destroys it
 * before opening another unless a test clears it. One test binds AdapterForYear holders directly
 * to check row colours after recycling.
 */
package com.a2l.MultanSultan;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.CategoryDetailActivity;
import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Adapter.AdapterForYear;
import com.a2l.MultanSultan.Fragment.CategoryProductDetailFragment;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ChildData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.a2l.MultanSultan.HomeProductsTest.card;
import static com.a2l.MultanSultan.HomeProductsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the Category tab's tiles and the products of a tapped category. */
public class CategoryTest extends StoreTest
{
    @Test
    public void tileOpensTheCategorysProductsOnePagePerSubCategory()
    {
        HomeScreenActivity home = HomeProductsTest.openHome();
        RecyclerView tiles = categoryTiles(home);
        assertEquals("Jersey", text(card(tiles, 0), R.id.tvCategoryName));
        // The third tile keeps its name view hidden; this only asserts GONE.
        assertEquals(View.GONE, HomeProductsTest.shown(card(tiles, 2), R.id.tvCategoryName));

        CategoryDetailActivity jersey = openTile(home, tiles, 0);
        assertEquals("Jersey", jersey.getSupportActionBar().getTitle().toString());
        TabLayout tabs = jersey.findViewById(R.id.tabLayoutCategoryDetail);
        // Jersey has two sub-categories, so two tabs. The first page lists one product, "Home
        // Jersey 2024".
        waitFor("the sub-category tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Jersey 2024", tabs.getTabAt(0).getText().toString());
        assertEquals("Jersey 2023", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("Home Jersey 2024"), products(jersey));

        CategoryDetailActivity equipment = openTile(home, tiles, 2);
        // Equipments gets a single tab for its own page, and that page lists three products.
        waitFor("the category's own page", () -> ((TabLayout) equipment.findViewById(R.id.tabLayoutCategoryDetail)).getTabCount() == 1);
        assertEquals(Arrays.asList("Training Ball", "Signed Bat", "Team Flag"), products(equipment));

        // Sale: only the specials still valid
        assertEquals(Arrays.asList("Sultan Cap", "Training Ball"), products(openTile(home, tiles, 3)));
    }

    /**
     * The detail activity opened last, kept so the next openTile can close it; null before the
     * first tile and whenever a test wants one left open.
     */
    private ActivityController<CategoryDetailActivity> category;

    /** Taps the tile, after leaving the category shown before by back, and opens what it starts. */
    private CategoryDetailActivity openTile(HomeScreenActivity home, RecyclerView tiles, int position)
    {
        if (category != null)
        {
            // Back is pressed first, then the controller runs pause, stop and destroy, so the old
            // screen is gone before the next tile is tapped.
            category.get().onBackPressed();
            category.pause().stop().destroy();
        }
        card(tiles, position).findViewById(R.id.ivCategoryImage).performClick();
        // getNextStartedActivity takes the intent the tile click recorded; the class check fails
        // the test if the tile started anything else.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the new activity through create, start and resume, with the clicked
        // tile's intent.
        category = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup();
        return category.get();
    }

    /** The names on the first page, once it has loaded. */
    private static List<String> products(CategoryDetailActivity activity)
    {
        // A one-element array, because the lambda below cannot assign a local; the first page
        // found is kept across retries.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the page's products", () -> {
            for (Fragment page : activity.getSupportFragmentManager().getFragments())
            {
                if (page instanceof CategoryProductDetailFragment && page.getView() != null && list[0] == null)
                    list[0] = page.getView().findViewById(R.id.rvProductsCategoryListView);
            }
            // True only once the kept page's list has items, so a page still loading is waited on.
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        List<String> names = new ArrayList<>();
        // Reads the product name from each card in adapter order, so the lists asserted above are
        // in display order.
        for (int i = 0; i < list[0].getAdapter().getItemCount(); i++)
            names.add(text(card(list[0], i), R.id.productName));
        return names;
    }

    @Test
    public void anOpenCategoryKeepsItsPageCountWhenAnotherOpens()
    {
        HomeScreenActivity home = HomeProductsTest.openHome();
        RecyclerView tiles = categoryTiles(home);
        CategoryDetailActivity equipment = openTile(home, tiles, 2);
        // Equipment stays open (not destroyed) while Jersey opens
        category = null;
        CategoryDetailActivity jersey = openTile(home, tiles, 0);
        // Each screen keeps its own page count, 1 for Equipments and 2 for Jersey.
        assertEquals(1, ((ViewPager) equipment.findViewById(R.id.vpCategoryDetail)).getAdapter().getCount());
        assertEquals(2, ((ViewPager) jersey.findViewById(R.id.vpCategoryDetail)).getAdapter().getCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recycledYearRowIsColouredForItsOwnPosition()
    {
        Context context = RuntimeEnvironment.getApplication();
        List<ChildData> children = new ArrayList<>();
        for (String name : new String[]{"2024", "2023", "2022"})
        {
            ChildData child = new ChildData();
            child.setName(name);
            children.add(child);
        }
        List<Integer> chosen = new ArrayList<>();
        AdapterForYear years = new AdapterForYear(context, children);
        years.setOnClickToItem(chosen::add);
        // The raw cast gives access to the adapter's public createViewHolder and bindViewHolder,
        // which run the adapter's own create and bind code.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter) years;
        // Two holders of view type 0, so one can be rebound to another row while the other holds
        // the selected one.
        RecyclerView.ViewHolder first = adapter.createViewHolder(new FrameLayout(context), 0);
        RecyclerView.ViewHolder second = adapter.createViewHolder(new FrameLayout(context), 0);
        int dark = context.getResources().getColor(R.color.blackTextColor);
        int light = context.getResources().getColor(R.color.blackLightColor);
        adapter.bindViewHolder(first, 0);
        assertEquals(dark, ((TextView) first.itemView).getCurrentTextColor());
        // scrolled: the selected row's holder shows 2022, another holder shows the selected 2024
        adapter.bindViewHolder(first, 2);
        adapter.bindViewHolder(second, 0);
        assertEquals(light, ((TextView) first.itemView).getCurrentTextColor());
        assertEquals(dark, ((TextView) second.itemView).getCurrentTextColor());
        first.itemView.performClick();
        // The listener's list ends as 0 then 2: the click on the holder bound to position 2
        // reports 2.
        assertEquals(Arrays.asList(0, 2), chosen);
        assertEquals(dark, ((TextView) first.itemView).getCurrentTextColor());
        // After the click the colours swap, so selection follows positions, not holders.
        assertEquals(light, ((TextView) second.itemView).getCurrentTextColor());
    }

    /** The tab's view made again lists each tile once; a category screen made again (rotation) still shows its products. */
    @Test
    public void remadeViewsKeepTheirLists()
    {
        HomeScreenActivity home = HomeProductsTest.openHome();
        categoryTiles(home);
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("CATEGORY");
        // Detaching and attaching the tab's fragment drops and remakes its view without removing
        // the fragment.
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        waitFor("the tiles again", () -> HomeProductsTest.loader(home).getVisibility() == View.GONE);
        RecyclerView tiles = home.findViewById(R.id.rvCategoryListView);
        // Still 4 tiles after the view is made again, not 8: the list is not appended twice.
        assertEquals(4, tiles.getAdapter().getItemCount());

        openTile(home, tiles, 0);
        // recreate() rebuilds the detail activity as a rotation does, and the first page must
        // still show its product.
        category.recreate();
        assertEquals(Arrays.asList("Home Jersey 2024"), products(category.get()));
    }

    /** Opens the Category tab and waits for the active categories: Jersey, Caps, Equipments, Sale (Hoodies is inactive). */
    private static RecyclerView categoryTiles(HomeScreenActivity home)
    {
        home.findViewById(R.id.navigationCategory).performClick();
        // The click's work is run before the tile list is looked up.
        StartTest.idle();
        RecyclerView tiles = home.findViewById(R.id.rvCategoryListView);
        waitFor("the category tiles", () -> tiles.getAdapter().getItemCount() == 4);
        return tiles;
    }
}
