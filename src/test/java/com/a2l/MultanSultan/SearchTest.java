/*
 * Checks product search in two places: the home toolbar search, which swaps the home product grid
 * for a results grid and filters the sale row, and the SearchView in SearchingActivity, which
 * fills a RecyclerView. Queries go in through the helpers search and onlyRow. Every check then
 * waits with waitFor until the asynchronous reply has been drawn. The last test removes the
 * network during a search, rebuilds the home fragment, and sends two keys close together to check
 * that only the newer key's reply reaches the results.
 */
package com.a2l.MultanSultan;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.Activity.SearchingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.a2l.MultanSultan.HomeProductsTest.names;
import static com.a2l.MultanSultan.HomeProductsTest.shown;
import static com.a2l.MultanSultan.HomeProductsTest.text;
import static org.junit.Assert.assertEquals;

/** Job 3: search from the home toolbar, and in SearchingActivity. */
public class SearchTest extends StoreTest
{
    @Test
    public void toolbarSearchListsMatchesAndSaysWhenNothingMatches()
    {
        HomeScreenActivity activity = HomeProductsTest.openHome();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        GridView results = activity.findViewById(R.id.rvSearchedList);
        GridView products = activity.findViewById(R.id.rvHomeListView);
        RecyclerView sales = activity.findViewById(R.id.rvHomeListViewForSalesProduct);
        View noResults = activity.findViewById(R.id.noDataAvailableForSearchProduct);
        // performIdentifierAction runs the menu item's handler as a tap would; the edit field is
        // looked up only after this, and the same call later closes the search.
        toolbar.getMenu().performIdentifierAction(R.id.searchIcon, 0);
        EditText field = activity.findViewById(R.id.etSearchText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchView).getVisibility());

        search(field, "Jersey 2024");
        // The count is awaited rather than read at once because results arrive asynchronously;
        // this key gives five matches, with the XL variant fifth.
        waitFor("the results", () -> results.getAdapter().getCount() == 5);
        assertEquals("Home Jersey 2024-XL", names(results).get(4));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, products.getVisibility());
        // The sale row follows the key as well: 0 items for this key, 1 for "cap", and 2 again
        // once the search is closed.
        assertEquals(0, sales.getAdapter().getItemCount());

        search(field, "cap");
        waitFor("the results", () -> results.getAdapter().getCount() == 1);
        assertEquals("Sultan Cap", names(results).get(0));
        assertEquals(1, sales.getAdapter().getItemCount());
        assertEquals(View.GONE, noResults.getVisibility());

        search(field, "cricket");
        // search() resets ShadowToast first, so the awaited toast can only come from this query.
        waitFor("the no-match toast", () -> activity.getString(R.string.searchNoAvailableMsg).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, noResults.getVisibility());
        assertEquals(0, results.getAdapter().getCount());

        // the icon again closes the search: the products and the whole sale row come back
        toolbar.getMenu().performIdentifierAction(R.id.searchIcon, 0);
        assertEquals(View.VISIBLE, products.getVisibility());
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.GONE, noResults.getVisibility());
        assertEquals(2, sales.getAdapter().getItemCount());
    }

    @Test
    public void searchingActivityListsMatchesAndSaysWhenNothingMatches()
    {
        SearchingActivity activity = Robolectric.buildActivity(SearchingActivity.class).setup().get();
        SearchView searchView = (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView results = activity.findViewById(R.id.rvSearchedItem);
        View noData = activity.findViewById(R.id.noDataAvailable);

        searchView.setQuery("jersey", true);
        // Six rows are expected for "jersey", and the no-data view must stay hidden while any row
        // is present.
        waitFor("the results", () -> results.getAdapter().getItemCount() == 6);
        assertEquals(View.GONE, noData.getVisibility());
        // one result after another: the row drawn for the first is drawn again for the next
        View row = onlyRow(searchView, results, "Home Jersey 2024-XL");
        // The XL jersey row shows its out-of-stock label, while the cap row below hides it.
        assertEquals(View.VISIBLE, shown(row, R.id.tvOutOfStock));
        row = onlyRow(searchView, results, "Sultan Cap");
        assertEquals("PKR 999", text(row, R.id.tvProductPrice));
        assertEquals(View.GONE, shown(row, R.id.tvOutOfStock));
        row = onlyRow(searchView, results, "Team Flag");
        // The two prices are written in different forms, PKR 999 and PKR 600.0, so each is
        // compared exactly as drawn; the flag row's cutting text is empty.
        assertEquals("PKR 600.0", text(row, R.id.tvProductPrice));
        assertEquals("", text(row, R.id.tvCuttingText));

        searchView.setQuery("cricket", true);
        waitFor("the no-data view", () -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /**
     * Submits the full product name as the query and waits until exactly one child is laid out
     * showing that name, so the returned view belongs to this query and not to a list that is
     * still updating.
     */
    private static View onlyRow(SearchView searchView, RecyclerView results, String name)
    {
        searchView.setQuery(name, true);
        waitFor(name, () -> results.getChildCount() == 1 && name.equals(text(results.getChildAt(0), R.id.productName)));
        return results.getChildAt(0);
    }

    /**
     * Clears earlier toasts, so a toast check after the call sees only this search's toast, then
     * sets the key and sends the IME search action as the keyboard's search key would.
     */
    private static void search(EditText field, String key)
    {
        ShadowToast.reset();
        field.setText(key);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * After a search that found no network the home view, made again, still loads its products;
     * a reply for a key already replaced adds nothing to the last key's results.
     */
    @Test
    public void anOfflineSearchBlocksNoLaterLoadAndAnOldKeysReplyIsDropped() throws InterruptedException
    {
        HomeScreenActivity activity = HomeProductsTest.openHome();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.searchIcon, 0);
        EditText field = activity.findViewById(R.id.etSearchText);
        // goOffline returns the action that brings the network back; the search is sent between
        // the two, so it meets no network.
        Runnable backOnline = HomeProductsTest.goOffline();
        search(field, "cap");
        backOnline.run();
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("HOME");
        // Detaching and then attaching the fragment tagged HOME rebuilds its view, and commitNow
        // runs each step at once, so the reload begins before the wait below.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        waitFor("the products again", () -> HomeProductsTest.loader(activity).getVisibility() == View.GONE);
        // Ten names in the home grid show that the offline search left nothing behind that stops
        // the reload.
        assertEquals(10, names(activity.findViewById(R.id.rvHomeListView)).size());

        GridView results = activity.findViewById(R.id.rvSearchedList);
        search(field, "ball");
        Thread.sleep(1000); // the store answers "ball" before "flag" is sent
        search(field, "flag");
        // The progress bar going away covers both replies; the single-name assertion then fails if
        // the "ball" reply reached the results.
        waitFor("the replies", () -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(Arrays.asList("Team Flag"), names(results));
    }
}
