/*
 * Runs the app's main screen: a toolbar with a search item, a navigation drawer, a bottom
 * navigation bar, a floating cart button with a count badge, and several fragment containers.
 * Drawer buttons, bottom-bar items, menu items and activity results all lead to attachedFragment.
 * It switches containers, toolbar items, fab, badge and bottom bar for a string tag, then adds or
 * replaces that tag's fragment. onCreate needs init to run before the listener and login setup.
 * onCreateOptionsMenu must store the menu before attaching fragments, because every branch reads
 * its items. Cart state is shared through the AddToBag singleton and the static
 * Constants.CART_ITEM_COUNT, which the badge copies.
 */
package com.a2l.MultanSultan.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Fragment.AboutUsFragment;
import com.a2l.MultanSultan.Fragment.BottomDialogFragment;
import com.a2l.MultanSultan.Fragment.CategoryFragment;
import com.a2l.MultanSultan.Fragment.ContactUsFragment;
import com.a2l.MultanSultan.Fragment.FAQSFragment;
import com.a2l.MultanSultan.Fragment.FixturesAndResultsFragment;
import com.a2l.MultanSultan.Fragment.HomeFragment;
import com.a2l.MultanSultan.Fragment.LoyaltyProgramFragment;
import com.a2l.MultanSultan.Fragment.NextFixtureFragment;
import com.a2l.MultanSultan.Fragment.NotificationsFragment;
import com.a2l.MultanSultan.Fragment.OrderFragment;
import com.a2l.MultanSultan.Fragment.OrderRefundFragment;
import com.a2l.MultanSultan.Fragment.PointsTableFragment;
import com.a2l.MultanSultan.Fragment.ProfileFragment;
import com.a2l.MultanSultan.Fragment.SettingFragment;
import com.a2l.MultanSultan.Fragment.SquadFragment;
import com.a2l.MultanSultan.Fragment.SupportChatFragment;
import com.a2l.MultanSultan.Fragment.TeamNewsFragment;
import com.a2l.MultanSultan.Fragment.WishListFragment;
import com.a2l.MultanSultan.Helper.NavigationVIew.BottomNavigationViewHelper;
import com.a2l.MultanSultan.Interfaces.BottomSheetCallBack;
import com.a2l.MultanSultan.Interfaces.GifLoaderCallBack;
import com.a2l.MultanSultan.Interfaces.HomeScreenCallBack;
import com.a2l.MultanSultan.Interfaces.OnCartModified;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequestForGuest;
import com.a2l.MultanSultan.Networks.CustomRequests.ConvertGuestCartToCustomerCustomRequest;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Singleton.AddToBag;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.FaceBookHashKey;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;
import com.a2l.MultanSultan.Util.WishList.WishListArray;
import com.bumptech.glide.Glide;
import com.facebook.login.LoginManager;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import zendesk.support.guide.HelpCenterActivity;

/**
 * The activity listens to the drawer NavigationView and implements the bottom-sheet, loader,
 * home-screen and cart-modified callback interfaces. onCreate registers it with the guest-cart
 * conversion request and with AddToBag, and both can call back into it.
 */
public class HomeScreenActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, BottomSheetCallBack, GifLoaderCallBack, HomeScreenCallBack, OnCartModified
{
    /**
     * Obtained while the fields are initialised, before onCreate runs. Every tag lookup and
     * transaction in attachedFragment and in the three HOME-forwarding helpers goes through this
     * one manager.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Reassigned at the start of each attachedFragment call. Only branches that add or replace a
     * fragment commit it; otherwise it stays uncommitted until the next call overwrites it.
     */
    FragmentTransaction fragmentTransaction;
    private DrawerLayout drawer = null;
    private NavigationView navigationView = null;
    private FloatingActionButton fab = null;
    private ActionBarDrawerToggle toggle = null;
    private Toolbar toolbar = null;
    private BottomNavigationView navigation = null;
    /**
     * Mirrors the last String passed to the private setTitle, alongside the toolbar title.
     */
    private String activityTitle = "";
    /**
     * Stays null until onCreateOptionsMenu runs. attachedFragment treats item 0 as the search
     * action and item 1 as the item that gets the ic_janoob icon.
     */
    private Menu menu = null;
    /**
     * Set on every back press and cleared by a Handler one second later. A second press inside
     * that window exits the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Created once in init and reused. The fab shows it under the tag ADD_TO_BAG, and
     * onRemoveBottomSheet dismisses the same instance.
     */
    private BottomDialogFragment bottomSheetDialog;
    private TextView appVersion;
    /**
     * gifLoader plays the animation that Glide loads in init. Every attachedFragment call hides
     * it, and onGifLoaderVisibility switches it on or off.
     */
    private ImageView gifLoader, searchCrossButton, navCrossButton;
    private EditText searchText;
    private boolean isExpand = false;
    /**
     * Looked up in init and checked for null before use, so its scroll listener is attached only
     * when the layout contains the view.
     */
    private NestedScrollView scroller;
    private LinearLayout searchView;
    /**
     * Shows Constants.CART_ITEM_COUNT as text. onResume and onCartModified write it, and
     * attachedFragment shows or hides it per screen.
     */
    private TextView tvBadge;
    /**
     * Collapsible groups in the drawer. Each group's header button toggles its group between
     * expanded and collapsed.
     */
    private ExpandableRelativeLayout mHelpExpandableRelativeLayout, mShopExpandableRelativeLayout, mMatchesExpandableRelativeLayout;
    private View viewForHelp;
    private ImageView mExpandImageView;

    /**
     * Maps the three bottom-bar items to fragment tags. Returning true lets BottomNavigationView
     * mark the tapped item as selected. Any other id clears the icon tint and returns false, so
     * the selection does not move.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener()
    {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item)
        {
            switch (item.getItemId())
            {
                case R.id.navigationHome:
                    attachedFragment("HOME");
                    return true;
                case R.id.navigationOrder:
                    attachedFragment("ORDER");
                    return true;
                case R.id.navigationCategory:
                    attachedFragment("CATEGORY");
                    return true;
            }
            navigation.setItemIconTintList(null);
            return false;
        }
    };

    /**
     * Posted to the toolbar's message queue, so it runs after the toolbar has laid out its menu
     * and the item's view can be found. If that view is a TextView, its text colour is set
     * directly. Otherwise the item's title becomes a SpannableString with one ForegroundColorSpan
     * from 0 to its length; a six-letter title gets a span over characters 0 to 6. color is a
     * colour resource id resolved through ContextCompat.
     */
    private static void setMenuTextColor(final Context context, final Toolbar toolbar, final int menuItemId, final int color)
    {
        toolbar.post(new Runnable()
        {
            public void run()
            {
                View menuItemView = toolbar.findViewById(menuItemId);
                if (menuItemView instanceof TextView)
                {
                    TextView tv = (TextView) menuItemView;
                    tv.setTextColor(ContextCompat.getColor(context, color));
                }
                else
                {
                    MenuItem menuItem = toolbar.getMenu().findItem(menuItemId);
                    SpannableString spanString = new SpannableString(menuItem.getTitle());
                    spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, spanString.length(), 0);
                    menuItem.setTitle(spanString);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The badge is refreshed on every resume because the count lives in a static field that
        // other screens can change while this one is paused; the cart listener is taken back from
        // them too, since AddToBag keeps only one.
        tvBadge.setText(Constants.CART_ITEM_COUNT+"");
        AddToBag.getInstance().setOnCartModified(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // A non-empty guest cart id means a guest cart already exists. The conversion request
        // receives this activity as its HomeScreenCallBack, whose onSuccessCartConverstion then
        // requests the signed-in bag.
        if(!Constants.GUEST_CART_ID.equals(""))
        {
            ConvertGuestCartToCustomerCustomRequest request = new ConvertGuestCartToCustomerCustomRequest(HomeScreenActivity.this);
            request.setmHomeScreenCallBack(this);
            request.createCart();
        }
        // Order matters. init looks up every view, and setAppVersion, clickListeners and
        // setUpLoginButton all read fields that init assigns.
        init();
        setAppVersion();
        clickListeners();
        setUpLoginButton();
        FaceBookHashKey.printHashKey(this);
        // An empty token means a guest, so the guest bag is loaded; a signed-in user with an empty
        // cart id gets the cart id first (createCart then loads the bag), otherwise the existing
        // bag is fetched.
        if (DBManager.getToken(this).equals(""))
        {
            AddToBagCustomRequestForGuest.requestForMyBagsGuest(this);
        }
        else
        {
            if (DBManager.getCartID(this).equals(""))
            {
                AddToBagCustomRequest.createCart(this,null);
            }
            else
            {
                AddToBagCustomRequest.requestForMyBags(this);
            }
        }
        // Registered here and again in each onResume; onDestroy removes it.
        AddToBag.getInstance().setOnCartModified(this);
    }

    /**
     * Shows the search bar with empty text and binds three listeners: the keyboard search action,
     * a text watcher that drives the clear button, and the clear button's click.
     * onOptionsItemSelected calls it each time the bar is opened.
     */
    private synchronized void initSearchView()
    {
        searchView.setVisibility(View.VISIBLE);
        searchText.setText("");
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the keyboard's search action is handled, and it is consumed by returning
                // true. The home fragment is told to show search results even when the text is
                // empty, but a key is sent and the keyboard hidden only when text is present.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    shouldShowSearch(true);
                    if (!v.getText().toString().equals(""))
                    {
                        sendSearchKey(v.getText().toString());
                        Utility.hideKeyboard(HomeScreenActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
        searchText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The clear button is visible only while the field has text. Typing "a" shows it,
                // and deleting that character hides it again.
                if (String.valueOf(s).equals(""))
                {
                    searchCrossButton.setVisibility(View.GONE);
                }
                else
                {
                    searchCrossButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        searchCrossButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Emptying the field fires the text watcher above, which hides this clear button.
                searchText.setText("");
                Utility.hideKeyboard(HomeScreenActivity.this);
            }
        });
    }

    /**
     * Back is handled in three stages. If the home container is hidden, another screen is showing,
     * so back acts as a tap on the bottom-bar Home item and stops there. On the home screen, a
     * first press closes an open drawer or shows the "click again" toast. A press less than one
     * second after the previous one exits.
     */
    @Override
    public void onBackPressed()
    {
        OrderRefundFragment fragment = (OrderRefundFragment) getSupportFragmentManager().findFragmentByTag("JANOOB_TV");
        if (findViewById(R.id.fragmentContainerHomeOnly).getVisibility()==View.GONE)
        {
            // performClick goes through the bottom bar's listener, so HOME is attached and the
            // bar's selection moves to Home in one step.
            navigation.findViewById(R.id.navigationHome).performClick();
            return;
        }
        if (doubleBackToExitPressedOnce)
        {
            // super.onBackPressed pops a fragment back-stack entry when one exists, and the
            // add-once fragments create such entries. finish is then called so the activity ends
            // either way.
            super.onBackPressed();
            finish();
        }
        else
        {
            // On the home screen, a first press closes an open drawer instead of showing the exit
            // toast.
            if(isDrawerOpen())
            {
                closeDrawer();
            }
            else
                Utility.showToast(this, getString(R.string.clickAgainToExitText));
        }
        // The flag is set after either branch, so a press that only closed the drawer still opens
        // the one-second exit window. The Handler posts to the thread handling the back press.
        this.doubleBackToExitPressedOnce = true;
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                doubleBackToExitPressedOnce = false;
            }
        }, 1000);
    }

    /**
     * Does nothing when the start drawer is already closed, so attachedFragment and the drawer
     * buttons can call it on every switch.
     */
    private synchronized void closeDrawer()
    {
        if (drawer.isDrawerOpen(Gravity.START))
            drawer.closeDrawer(Gravity.START);
    }

    //menu_action_bar_main
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_action_bar_main, menu);
        // Stored before any attachedFragment call, because every branch there reads items 0 and 1
        // of this menu.
        this.menu = menu;
        // The application context is enough here because it is used only to resolve a colour
        // resource.
        setMenuTextColor(getApplicationContext(), toolbar, R.id.searchIcon, R.color.white);
        // Each of these tags adds its fragment once into its own container, so all of them are
        // created when the menu is first built. HOME goes last, so its container is the visible
        // one and its title and menu state are what remain.
        attachedFragment("FIXTURE_FRAGMENT");
        attachedFragment("PSL_TABLE");
        attachedFragment("multanSquard");
        attachedFragment("NEWS_FRAGMENT");
        attachedFragment("ABOUT_US");
        attachedFragment("NEXT_FIXTURES");
        attachedFragment("LOYALTY_PROGRAM");
        attachedFragment("HOME");
        menu.getItem(0).setVisible(true);
        return true;
    }

    /**
     * The search icon toggles the search bar. Opening it shows the bar, rebinds its listeners and
     * removes the icon. Closing it tells the home fragment to leave search results, hides the bar
     * and keyboard, and restores ic_search. The janoobTv item goes through attachedFragment, which
     * starts JanoobTvActivity. Both cases then fall through to super.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            case R.id.searchIcon:
                if (searchView.getVisibility() == View.GONE)
                {
                    searchView.setVisibility(View.VISIBLE);
                    initSearchView();
                    item.setIcon(null);
                }
                else
                {
                    shouldShowSearch(false);
                    searchView.setVisibility(View.GONE);
                    Utility.hideKeyboard(HomeScreenActivity.this);
                    item.setIcon(R.drawable.ic_search);
                }
                break;
            case R.id.janoobTv:
                attachedFragment("JANOOB_TV");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Items from the NavigationView's own menu only close the drawer; the drawer's buttons, wired
     * in clickListeners, do the navigation.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        item.getItemId();
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Binds every clickable view after init has found it. The fab opens the add-to-bag sheet and
     * the toolbar icon opens the drawer. Drawer buttons map to attachedFragment tags or toggle
     * expandable groups. Entries that need a signed-in user read DBManager.getToken at click time,
     * so a change of token after wiring is respected.
     */
    private void clickListeners()
    {
        fab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // show commits its own transaction and registers the sheet under the tag
                // ADD_TO_BAG.
                bottomSheetDialog.show(getSupportFragmentManager(), "ADD_TO_BAG");
            }
        });
        // Needed because init turns the drawer indicator off; with the indicator disabled, the
        // toggle passes navigation-icon clicks to this listener instead of opening the drawer
        // itself.
        toggle.setToolbarNavigationClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        navigationView.findViewById(R.id.btnCrossNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                closeDrawer();
            }
        });
        /**
         * Navigation View Items Click Listeners
         * */
        navigationView.findViewById(R.id.btnWishListNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // An empty token means a guest. Guests get a two-button dialog whose login choice
                // dismisses it and launches SignInActivity in a way that finishes all activities;
                // cancel only dismisses it.
                if (DBManager.getToken(HomeScreenActivity.this).equals(""))
                {
                    Dialogs.showTwoButtonDialog(HomeScreenActivity.this, "", getString(R.string.pleaseLoginFirstText), getString(R.string.loginText),
                            getString(R.string.cancelText), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    Utility.LaunchActivityByFinishAllActivity(HomeScreenActivity.this, SignInActivity.class);
                                }
                            }, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }, false, null);
                }
                else
                {
                    attachedFragment("WISH_LIST");
                }
            }
        });
        navigationView.findViewById(R.id.btnHomeNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes through the bottom bar instead of calling attachedFragment directly, so the
                // bar's selected item also moves to Home.
                navigation.findViewById(R.id.navigationHome).performClick();
            }
        });
        navigationView.findViewById(R.id.btnNotificationsNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("NOTIFICATIONS");
            }
        });
        navigationView.findViewById(R.id.btnMultanSquardNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("multanSquard");
            }
        });
        navigationView.findViewById(R.id.btnLoyaltyProgramNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("LOYALTY_PROGRAM");
            }
        });
        navigationView.findViewById(R.id.btnMatchesNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Each group header flips its group based on isExpanded at click time: expanded
                // collapses and collapsed expands.
                if (mMatchesExpandableRelativeLayout.isExpanded())
                    mMatchesExpandableRelativeLayout.collapse();
                else
                    mMatchesExpandableRelativeLayout.expand();
            }
        });
        navigationView.findViewById(R.id.btnShopNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mShopExpandableRelativeLayout.isExpanded())
                    mShopExpandableRelativeLayout.collapse();
                else
                    mShopExpandableRelativeLayout.expand();
            }
        });
        // Forced visible here, whatever the layout sets for the help button.
        navigationView.findViewById(R.id.btnHelpNavBar).setVisibility(View.VISIBLE);
        navigationView.findViewById(R.id.btnHelpNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mHelpExpandableRelativeLayout.isExpanded())
                    mHelpExpandableRelativeLayout.collapse();
                else
                {
                    // Visibility is set before expand is called. Collapsing leaves the visibility
                    // as it is.
                    mHelpExpandableRelativeLayout.setVisibility(View.VISIBLE);
                    mHelpExpandableRelativeLayout.expand();
                }
            }
        });
        navigationView.findViewById(R.id.btnFixtureResultNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("FIXTURE_FRAGMENT");
            }
        });
        navigationView.findViewById(R.id.btnNextFixturesNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("NEXT_FIXTURES");
            }
        });
        navigationView.findViewById(R.id.btnTeamNewsNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("NEWS_FRAGMENT");
            }
        });
        navigationView.findViewById(R.id.btnPslTableNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("PSL_TABLE");
            }
        });
        navigationView.findViewById(R.id.btnJanoobTvNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("JANOOB_TV");
            };
        });
        // A disabled view does not deliver clicks, so the listener below does not run while the
        // button stays disabled.
        navigationView.findViewById(R.id.btnSupportChatNavBar).setEnabled(false);
        navigationView.findViewById(R.id.btnSupportChatNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Closes the drawer first, then opens the Zendesk Help Center screen as a separate
                // activity rather than a fragment.
                closeDrawer();
                /**
                 * Open Help Center
                 * */
                HelpCenterActivity.builder().show(HomeScreenActivity.this);
            }
        });
        navigationView.findViewById(R.id.btnAboutUsNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("ABOUT_US");
            }
        });
        navigationView.findViewById(R.id.btnContactUsNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("CONTACT_US");
            }
        });
        navigationView.findViewById(R.id.btnProfileNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same guest check as the wish-list button. Only a non-empty token reaches the
                // PROFILE tag.
                if (DBManager.getToken(HomeScreenActivity.this).equals(""))
                {
                    Dialogs.showTwoButtonDialog(HomeScreenActivity.this, "", getString(R.string.pleaseLoginFirstText), getString(R.string.loginText),
                            getString(R.string.cancelText), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    Utility.LaunchActivityByFinishAllActivity(HomeScreenActivity.this, SignInActivity.class);
                                }
                            }, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                }
                            }, false, null);
                }
                else
                {
                    attachedFragment("PROFILE");
                }
            }
        });
        navigationView.findViewById(R.id.btnSettingNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("SETTING");
            }
        });
        navigationView.findViewById(R.id.btnFAQSNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("FAQS");
            }
        });
        navigationView.findViewById(R.id.btnRefunNavvBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attachedFragment("ORDER_REFUND");
            }
        });
        navigationView.findViewById(R.id.btnLogInNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The count is zeroed unconditionally before moving to sign-in, so the badge does
                // not carry over the previous cart's count.
                Constants.CART_ITEM_COUNT = 0;
                Utility.LaunchActivity(HomeScreenActivity.this, SignInActivity.class, true);
            }
        });
        navigationView.findViewById(R.id.btnLogoutNavBar).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The count is zeroed only when the user confirms; choosing No keeps it.
                Dialogs.showTwoButtonDialog(HomeScreenActivity.this, "", getString(R.string.youwantToLogoutText), getString(R.string.yesText),
                        getString(R.string.noText), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Logout zeroes the cart count, clears the stored token, email
                                // and cart id and the in-memory wish list, then signs out of
                                // Facebook, so the next start is treated as a guest.
                                dialog.dismiss();
                                Constants.CART_ITEM_COUNT = 0;
                                DBManager.saveToken(HomeScreenActivity.this, "");
                                DBManager.setUserEMail(HomeScreenActivity.this, "");
                                DBManager.setCartID(HomeScreenActivity.this,"");
                                WishListArray.wishList.clear();
                                closeDrawer();
                                LoginManager.getInstance().logOut();
                                Utility.LaunchActivityByFinishAllActivity(HomeScreenActivity.this, SignInActivity.class);
                            }
                        }, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        }, true, null);
            }
        });
    // The listener logs the scroll direction and, on reaching the bottom, asks the home fragment
    // to load more. Several checks can match one event: scrolling up to 0 logs both "Scroll UP"
    // and "TOP SCROLL". The bottom is scrollY equal to child height minus viewport height; 3000 px
    // of content in an 1800 px view reaches it at scrollY 1200.
    if(scroller!=null)
    {
        scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
        {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
            {

                //Scroll DOWN
                if (scrollY > oldScrollY)
                {
                    Log.e("SCROLL_POSITION", "Scroll DOWN");
                }
                //Scroll UP
                if (scrollY < oldScrollY)
                {
                    Log.e("SCROLL_POSITION", "Scroll UP");
                }
                //TOP SCROLL
                if (scrollY == 0)
                {
                    Log.e("SCROLL_POSITION", "TOP SCROLL");
                }
                //BOTTOM SCROLL
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))
                {
                    Log.e("SCROLL_POSITION", "BOTTOM SCROLL");
                    // Forwarded only if the home fragment is showing; see sendLoadMoreRequest.
                    sendLoadMoreRequest();
                }
            }
        });
    }
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // OrderDetailActivity returns RESULT_OK after a cancel: the order history is loaded again.
        if (requestCode == 101 && resultCode == RESULT_OK)
            attachedFragment("ORDER");
    }

    /**
     * The three HOME helpers share one pattern. Each looks up the fragment by the tag HOME and
     * forwards the call only if it exists and is visible. Calls made while another screen is
     * showing are dropped, and a cast to HomeFragment follows the checks.
     */
    private void sendLoadMoreRequest()
    {
        if (fragmentManager.findFragmentByTag("HOME") != null && fragmentManager.findFragmentByTag("HOME").isVisible())
        {
            ((HomeFragment) fragmentManager.findFragmentByTag("HOME")).onLoadMore();
        }
    }

    /**
     * Passed true when the keyboard search action fires, and false when the search bar is closed
     * or HOME is attached again.
     */
    private void shouldShowSearch(boolean shouldShow)
    {
        if (fragmentManager.findFragmentByTag("HOME") != null && fragmentManager.findFragmentByTag("HOME").isVisible())
        {
            ((HomeFragment) fragmentManager.findFragmentByTag("HOME")).shouldShowSearchResult(shouldShow);
        }
    }

    /**
     * Reached only from the search action, and only with non-empty text.
     */
    private void sendSearchKey(String key)
    {
        if (fragmentManager.findFragmentByTag("HOME") != null && fragmentManager.findFragmentByTag("HOME").isVisible())
        {
            ((HomeFragment) fragmentManager.findFragmentByTag("HOME")).searchKey(key);
        }
    }

    /**
     * Runs once, from onCreate, so the drawer reflects the sign-in state at creation. A guest sees
     * Login, while Logout, Settings, Wish List, Notifications and Profile are hidden. A signed-in
     * user sees Logout instead of Login. Notifications are hidden in both branches. Entries the
     * signed-in branch does not touch keep the visibility set in the layout.
     */
    private void setUpLoginButton()
    {
        if (DBManager.getToken(HomeScreenActivity.this).equals(""))
        {
            navigationView.findViewById(R.id.btnLogInNavBar).setVisibility(View.VISIBLE);
            navigationView.findViewById(R.id.btnLogoutNavBar).setVisibility(View.GONE);
            navigationView.findViewById(R.id.btnSettingNavBar).setVisibility(View.GONE);
            navigationView.findViewById(R.id.btnWishListNavBar).setVisibility(View.GONE);
            navigationView.findViewById(R.id.btnNotificationsNavBar).setVisibility(View.GONE);
            navigationView.findViewById(R.id.btnProfileNavBar).setVisibility(View.GONE);
            navigationView.findViewById(R.id.btnLogoutNavBar).setVisibility(View.GONE);
        }
        else
        {
            navigationView.findViewById(R.id.btnLogInNavBar).setVisibility(View.GONE);
            navigationView.findViewById(R.id.btnNotificationsNavBar).setVisibility(View.GONE);
            navigationView.findViewById(R.id.btnLogoutNavBar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the views, builds the drawer toggle, creates the bottom sheet and starts the loader
     * animation. Any code that reads these fields must run after it.
     */
    private void init()
    {
        searchText = (EditText) findViewById(R.id.etSearchText);
        searchCrossButton = (ImageView) findViewById(R.id.btnSearchCrossButton);
        searchView = (LinearLayout) findViewById(R.id.searchView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        tvBadge = (TextView) findViewById(R.id.tvBadge);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Added as a drawer listener so the toggle follows open and close events. syncState aligns
        // it with the drawer's current state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        Typeface tf = Typeface.createFromAsset(getAssets(), "montserrat_bold.ttf");

        navigation = (BottomNavigationView) findViewById(R.id.buttomNavigationBar);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        // A null tint list makes the bar draw each item icon in its own colours instead of a
        // single tint.
        navigation.setItemIconTintList(null);
        navCrossButton = (ImageView) findViewById(R.id.btnCrossNavBar);

        // custom menu icon instead of the drawer toggle indicator
        toggle.setDrawerIndicatorEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        // One sheet instance is kept for the activity's lifetime and reused on every fab tap.
        bottomSheetDialog = BottomDialogFragment.newInstance();
        scroller = (NestedScrollView) findViewById(R.id.scroll);
        appVersion = (TextView) navigationView.findViewById(R.id.tvNavAppVersion);
        gifLoader = (ImageView) findViewById(R.id.gifLoaderRangRasiya);
        // Glide loads the animated drawable into the loader view. From then on, attachedFragment
        // and onGifLoaderVisibility control its visibility.
        Glide.with(this).load(R.drawable.loader_animation_rangrasiya).into(gifLoader);
        mHelpExpandableRelativeLayout = (ExpandableRelativeLayout) findViewById(R.id.expandHelp);
        mShopExpandableRelativeLayout = (ExpandableRelativeLayout) findViewById(R.id.expandShop);
        mMatchesExpandableRelativeLayout = (ExpandableRelativeLayout) findViewById(R.id.expandMatches);
    }

    /**
     * Reads versionName for this package and shows it as the localised label, one space, then the
     * name. If the package cannot be found, only the stack trace is printed and the text view
     * keeps its layout text.
     */
    private void setAppVersion()
    {
        try
        {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            appVersion.setText(getString(R.string.versionText) + " " + version);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An overload of Activity.setTitle taking a String. Calls with a String argument resolve to
     * this more specific private method, which updates both activityTitle and the toolbar.
     */
    private void setTitle(String title)
    {
        activityTitle = title;
        toolbar.setTitle(title);
    }

    /**
     * Reports whether the start-side drawer is open; onBackPressed uses it to choose between
     * closing the drawer and showing the toast.
     */
    private boolean isDrawerOpen()
    {
        if (drawer.isDrawerOpen(GravityCompat.START))
            return true;
        else
            return false;
    }

    /**
     * Switches screens by string tag. It first resets shared state: loader hidden, every dedicated
     * container hidden, the shared fragmentContainer shown, search bar hidden, drawer closed,
     * transaction begun. Tags with their own container add their fragment only on the first visit,
     * then just swap visibility. Other tags replace fragmentContainer with a new instance each
     * time. menu must already be set.
     */
    private void attachedFragment(String tag)
    {
        // This tag starts a separate activity instead of showing a fragment, so the current
        // screen is left as it is to be shown again on return.
        if (tag.equals("JANOOB_TV"))
        {
            closeDrawer();
            startActivity(new Intent(getApplicationContext(), JanoobTvActivity.class));
            return;
        }
        onGifLoaderVisibility(false);
        findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
        findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
        // The shared container is the default, so cases that replace into it need no further
        // visibility changes.
        findViewById(R.id.fragmentContainer).setVisibility(View.VISIBLE);
        findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
        findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
        findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
        findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
        findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
        findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
        findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        closeDrawer();
        // Begun for every tag. Add-once cases commit it only on their first visit, and tags that
        // match no case never commit it.
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (tag)
        {
            case "HOME":
                setTitle(getString(R.string.shopText));
                menu.getItem(0).setVisible(true);
                menu.getItem(1).setVisible(false);
                menu.getItem(1).setIcon(R.drawable.ic_janoob);
                menu.getItem(0).setIcon(R.drawable.ic_search);
                fab.setVisibility(View.VISIBLE);
                tvBadge.setVisibility(View.VISIBLE);
                navigation.setVisibility(View.VISIBLE);
                // The first visit adds HomeFragment under a back-stack entry named HOME. Later
                // visits keep it, refresh its wish-list state and close any search results.
                if (fragmentManager.findFragmentByTag("HOME") == null)
                {
                    fragmentTransaction.add(R.id.fragmentContainerHomeOnly, HomeFragment.newInstance(), "HOME").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                else
                {
                    ((HomeFragment) fragmentManager.findFragmentByTag("HOME")).updateWishLists();
                    shouldShowSearch(false);
                }
                // This block repeats the reset above but leaves the home container visible. Each
                // add-once case ends with the same ten visibility lines, with only its own
                // container turned on.
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.VISIBLE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
                break;
            // Category does not change the bottom bar's visibility, since the bar is how it is
            // reached. Both toolbar items are hidden.
            case "CATEGORY":
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                setTitle(getString(R.string.categoryText));
                fab.setVisibility(View.VISIBLE);
                tvBadge.setVisibility(View.VISIBLE);
                if (fragmentManager.findFragmentByTag("CATEGORY") == null)
                {
                    // Like the other add-once cases, the entry goes on the back stack under the
                    // name HOME, whatever the tag.
                    fragmentTransaction.add(R.id.fragmentContainerCategoryOnly, CategoryFragment.newInstance(), "CATEGORY").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.VISIBLE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
                break;
            // A new OrderFragment replaces the shared container on every visit, without a
            // back-stack entry. That is how onActivityResult makes the order list load again.
            case "ORDER":
                setTitle(getString(R.string.ordersText));
                fab.setVisibility(View.VISIBLE);
                tvBadge.setVisibility(View.VISIBLE);
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                navigation.setVisibility(View.VISIBLE);
                fragmentTransaction.replace(R.id.fragmentContainer, OrderFragment.newInstance(), tag);
                fragmentTransaction.commit();
                break;
            // Match and club screens hide the fab, badge and bottom bar, so the cart is reachable
            // only from shop screens.
            case "FIXTURE_FRAGMENT":
                setTitle(getString(R.string.fixtureResultText));
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                navigation.setVisibility(View.GONE);
                if (fragmentManager.findFragmentByTag("FIXTURE_FRAGMENT") == null)
                {
                    fragmentTransaction.add(R.id.fragmentFixturesAndResultContainer, FixturesAndResultsFragment.getInstance(), "FIXTURE_FRAGMENT").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
                break;
            case "NEXT_FIXTURES":
                setTitle(getString(R.string.nextFituresText));
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                navigation.setVisibility(View.GONE);
                // A NextFixtureFragment is added only when none is there yet under its
                // "NEXT_FIXTURES" tag.
                if (fragmentManager.findFragmentByTag("NEXT_FIXTURES") == null)
                {
                    fragmentTransaction.add(R.id.fragmentNextFixture, NextFixtureFragment.getInstance(), "NEXT_FIXTURES").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.VISIBLE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
                break;
            // Same add-once pattern as the fixtures screen, for the team news container.
            case "NEWS_FRAGMENT":
                setTitle(getString(R.string.newsText));
                menu.getItem(1).setVisible(false);
                menu.getItem(0).setVisible(false);
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                if (fragmentManager.findFragmentByTag("NEWS_FRAGMENT") == null)
                {
                    fragmentTransaction.add(R.id.fragmentTeamNewsContainer, TeamNewsFragment.getInstance(), "NEWS_FRAGMENT").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
                break;
            // Same add-once pattern, for the points table container.
            case "PSL_TABLE":
                setTitle(getString(R.string.pslTableText));
                menu.getItem(1).setVisible(false);
                menu.getItem(0).setVisible(false);
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                if (fragmentManager.findFragmentByTag("PSL_TABLE") == null)
                {
                    fragmentTransaction.add(R.id.fragmentPointsTableContainer, PointsTableFragment.getInstance(), "PSL_TABLE").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
                break;
            // The drawer opens this only for a non-empty token. The cart fab and badge stay
            // visible, and the bottom bar is hidden.
            case "WISH_LIST":
                setTitle(getString(R.string.wishListText));
                navigation.setVisibility(View.GONE);
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                fab.setVisibility(View.VISIBLE);
                tvBadge.setVisibility(View.VISIBLE);
                fragmentTransaction.replace(R.id.fragmentContainer, WishListFragment.newInstance(), tag);
                fragmentTransaction.commit();
                break;
            // setUpLoginButton hides the drawer button for this tag in both sign-in states.
            case "NOTIFICATIONS":
                setTitle(getString(R.string.notificationsText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                fragmentTransaction.replace(R.id.fragmentContainer, NotificationsFragment.newInstance(), tag);
                fragmentTransaction.commit();
                break;
            // The tag string multanSquard is also what onCreateOptionsMenu and the drawer's squad
            // button pass, so the three must match exactly.
            case "multanSquard":
                setTitle(getString(R.string.multanSquardText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                if (fragmentManager.findFragmentByTag("multanSquard") == null)
                {
                    fragmentTransaction.add(R.id.fragmentSquadContainer, SquadFragment.getInstance(), "multanSquard").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
                break;
            case "SUPPORT_CHAT":
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                setTitle(getString(R.string.supportChatText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.fragmentContainer, SupportChatFragment.newInstance(), tag);
                fragmentTransaction.commit();
                break;
            // Same add-once pattern, for the about-us container.
            case "ABOUT_US":
                menu.getItem(1).setVisible(false);
                menu.getItem(0).setVisible(false);
                setTitle(getString(R.string.aboutUsText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                if (fragmentManager.findFragmentByTag("ABOUT_US") == null)
                {
                    fragmentTransaction.add(R.id.fragmentAboutUsContainer, AboutUsFragment.getInstance(), "ABOUT_US").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.VISIBLE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.GONE);
                break;
            // Replaces the shared container with a new ContactUsFragment on every visit.
            case "CONTACT_US":
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                setTitle(getString(R.string.contactUsText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.fragmentContainer, ContactUsFragment.newInstance(), tag);
                fragmentTransaction.commit();
                break;
            // The drawer opens this only for a non-empty token. A new ProfileFragment replaces the
            // shared container each time.
            case "PROFILE":
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                setTitle(getString(R.string.profileText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.fragmentContainer, ProfileFragment.newInstance(), tag);
                fragmentTransaction.commit();
                break;
            case "SETTING":
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                setTitle(getString(R.string.setingText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.fragmentContainer, SettingFragment.newInstance(), tag);
                fragmentTransaction.commit();
                break;
            case "FAQS":
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                setTitle(getString(R.string.faqsText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.fragmentContainer, FAQSFragment.newInstance(), tag);
                fragmentTransaction.commit();
                menu.getItem(1).setVisible(false);
                break;
            // Replaces the shared container with a page fragment built from three values. They are
            // a page URL, a javascript: snippet that sets display to none on the page's header,
            // free-shipping strip and footer elements, and the tag.
            case "ORDER_REFUND":
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                setTitle(getString(R.string.refundText));
                navigation.setVisibility(View.GONE);
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.fragmentContainer,
                        OrderRefundFragment.getInstance("http://shop.example/officialshop/returns-refunds-and-exchanges",
                                "javascript:(function() { var head = document.getElementsByClassName('header-content header-sticker')[0].style.display='none';var top_free_shipping_strip = document.getElementsByClassName('free-shipping-strip')[0].style.display='none'; var foot_bottom = document.getElementsByClassName('page-footer')[0].style.display='none'; })()",
                                "ORDER_REFUND"), tag);
                fragmentTransaction.commit();
                break;
            // Same add-once pattern, for the loyalty program container.
            case "LOYALTY_PROGRAM":
                setTitle(getString(R.string.loyaltyProgramText));
                fab.setVisibility(View.GONE);
                tvBadge.setVisibility(View.GONE);
                menu.getItem(0).setVisible(false);
                menu.getItem(1).setVisible(false);
                navigation.setVisibility(View.GONE);
                if (fragmentManager.findFragmentByTag("LOYALTY_PROGRAM") == null)
                {
                    fragmentTransaction.add(R.id.fragmentLoyaltyProgram, LoyaltyProgramFragment.getInstance(), "LOYALTY_PROGRAM").addToBackStack("HOME");
                    fragmentTransaction.commit();
                }
                findViewById(R.id.fragmentContainerHomeOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentContainerCategoryOnly).setVisibility(View.GONE);
                findViewById(R.id.fragmentFixturesAndResultContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentPointsTableContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentSquadContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentTeamNewsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentAboutUsContainer).setVisibility(View.GONE);
                findViewById(R.id.fragmentNextFixture).setVisibility(View.GONE);
                findViewById(R.id.fragmentLoyaltyProgram).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * BottomSheetCallBack hook: dismisses the single sheet instance that the fab shows.
     */
    @Override
    public void onRemoveBottomSheet()
    {
        bottomSheetDialog.dismiss();
    }

    /**
     * GifLoaderCallBack hook: true shows the loader view and false hides it. attachedFragment also
     * calls it with false on every switch.
     */
    @Override
    public void onGifLoaderVisibility(boolean isVisible)
    {
        if (isVisible)
        {
            gifLoader.setVisibility(View.VISIBLE);
        }
        else
        {
            gifLoader.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the singleton's bag list when this activity is destroyed, so a later instance starts
     * from an empty list. The listener is then removed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        AddToBag.getInstance().getList().clear();
        // The singleton lets go of this activity, unless another screen has taken its place.
        AddToBag.getInstance().removeOnCartModified(this);
    }

    /**
     * HomeScreenCallBack hook, given to the guest-cart conversion request in onCreate. After that
     * success, the signed-in user's bag is requested.
     */
    @Override
    public void onSuccessCartConverstion()
    {
        AddToBagCustomRequest.requestForMyBags(this);
    }

    /**
     * OnCartModified hook from AddToBag. It copies the static count into the badge as text, so a
     * count of 3 shows "3".
     */
    @Override
    public void onCartModified()
    {
        tvBadge.setText(Constants.CART_ITEM_COUNT+"");
    }

    private void initZendesk()
    {
    }
}
