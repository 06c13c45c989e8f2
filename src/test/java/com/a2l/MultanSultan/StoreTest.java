package com.a2l.MultanSultan;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Models.ApiRequest.Register.Customer;
import com.a2l.MultanSultan.Models.ApiRequest.Register.RegisterModel;
import com.a2l.MultanSultan.Networks.Clients.RetrofitClient;
import com.a2l.MultanSultan.Networks.Services.ApiServices;

import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.a2l.MultanSultan.Util.WishList.WishListArray;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import store.StoreServer;

import com.facebook.FacebookSdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: points the app at one store stand-in per test JVM and starts each test
 * from the app's known state (the app's statics outlive a test; SharedPreferences do not).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StoreTest
{
    protected static final String PASSWORD = "Password123";
    protected static StoreServer store;
    private static int customers;
    /** The Facebook SDK's own background work (Graph requests to Facebook, whose server is not rebuilt) is held, not run. */
    protected final List<Runnable> facebookTasks = new ArrayList<>();
    private Executor sdkExecutor;

    @Before
    public void pointAppAtStore()
    {
        if (store == null)
            store = StoreServer.start(0);
        Constants.BASE_URL = store.baseUrl();
        Constants.GUEST_CART_ID = "";
        Constants.CART_ITEM_COUNT = 0;
        AddToBag.getInstance().setOnCartModified(null);
        AddToBag.getInstance().setList(new ArrayList<>());
        WishListArray.wishList.clear();
        sdkExecutor = FacebookSdk.getExecutor();
        FacebookSdk.setExecutor(facebookTasks::add);
        startProviders();
    }

    @After
    public void restoreFacebookExecutor()
    {
        FacebookSdk.setExecutor(sdkExecutor);
    }

    /** Starts the manifest's content providers (Picasso, Facebook) as Android does at app start; Robolectric doesn't. */
    @SuppressWarnings("unchecked")
    private static void startProviders()
    {
        Context app = RuntimeEnvironment.getApplication();
        try
        {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
                Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name), provider.authority);
        }
        catch (ReflectiveOperationException | PackageManager.NameNotFoundException e)
        {
            throw new AssertionError(e);
        }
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

    /** Registers a new customer through the app's own client and signs it in as SignInActivity stores it. */
    protected static String signInNewCustomer() throws IOException
    {
        String email = "customer" + (++customers) + "." + System.nanoTime() + "@example.com";
        register(email, PASSWORD);
        signIn(email, PASSWORD);
        return email;
    }

    /** Registers "Test Customer" under the email through the app's own client. */
    protected static void register(String email, String password) throws IOException
    {
        Customer customer = new Customer();
        customer.setEmail(email);
        customer.setFirstname("Test");
        customer.setLastname("Customer");
        RegisterModel registerModel = new RegisterModel();
        registerModel.setCustomer(customer);
        registerModel.setPassword(password);
        assertTrue(api().getRegisterCustomer(registerModel).execute().isSuccessful());
    }

    protected static void signIn(String email, String password) throws IOException
    {
        Context context = RuntimeEnvironment.getApplication();
        String token = api().getToken(new com.a2l.MultanSultan.Models.ApiRequest.login.Customer(email, password)).execute().body();
        DBManager.setUserEMail(context, email);
        DBManager.saveToken(context, "bearer " + token);
    }

    protected static ApiServices api()
    {
        return RetrofitClient.getInstance(RuntimeEnvironment.getApplication()).getApiService();
    }
}
