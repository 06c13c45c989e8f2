package com.a2l.MultanSultan;

import android.os.Looper;

import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.a2l.MultanSultan.Util.WishList.WishListArray;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import store.StoreServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: points the app at one store stand-in per test JVM and starts each test
 * from the app's known state (the app's statics outlive a test; SharedPreferences do not).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTest
{
    protected static StoreServer store;

    @Before
    public void pointAppAtStore()
    {
        if (store == null)
            store = StoreServer.start(0);
        Constants.BASE_URL = store.baseUrl();
        Constants.GUEST_CART_ID = "";
        Constants.CART_ITEM_COUNT = 0;
        AddToBag.newInstance().setOnCartModified(null);
        AddToBag.newInstance().setList(new ArrayList<>());
        WishListArray.wishList.clear();
    }

    /** Runs the main looper until the condition holds (Retrofit answers arrive on it). */
    protected static void waitFor(String what, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }
}
