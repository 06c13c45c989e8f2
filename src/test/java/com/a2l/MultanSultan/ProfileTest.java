/*
 * Tests the profile page of HomeScreenActivity and the two screens it starts for a result,
 * AddressActivity and EditProfileActivity. Each flow signs in, opens the profile from the nav bar,
 * builds the started screen from its Intent and fills its fields. It then calls save(), which
 * clicks save, waits for the screen to finish with RESULT_OK and hands that result back to home.
 * The address cards or profile texts are then awaited. Cards are read as category|location|phone
 * strings from the RecyclerView's laid-out children, so positions are child positions.
 */
package com.a2l.MultanSultan;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.AddressActivity;
import com.a2l.MultanSultan.Activity.EditProfileActivity;
import com.a2l.MultanSultan.Activity.HomeScreenActivity;
import com.a2l.MultanSultan.DBManager.DBManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static com.a2l.MultanSultan.OrderHistoryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 20: drawer Profile shows the customer; name, email and addresses are edited from there. */
public class ProfileTest extends StoreTest
{
    @Test
    public void profileShowsNameEmailAddressCardsAndPoints() throws IOException
    {
        // An existing account with two addresses and 750 points.
        signIn("ali@example.com", PASSWORD);
        HomeScreenActivity home = openProfile();
        // Reward points come in on their own, so the test waits for them before asserting the
        // rest.
        waitFor("the reward points", () -> text(home, R.id.tvRewardPoints).length() > 0);

        assertEquals(home.getString(R.string.profileText), home.getSupportActionBar().getTitle().toString());
        assertEquals("Ali", text(home, R.id.tvFirstNameProfileScreen));
        assertEquals("Khan", text(home, R.id.tvLastNameProfileScreen));
        assertEquals("ali@example.com", text(home, R.id.tvEmailProfileScreen));
        assertEquals("You have 750 reward points.", text(home, R.id.tvRewardPoints));
        // The default address card's category is " Billing Shipping ", leading space included;
        // other addresses read "Additional Address".
        assertEquals(" Billing Shipping |House 12, Street 5, Cantt\nMultan,Punjab,60000\nPakistan|03001234567", card(home, 0));
        assertEquals("Additional Address|Office 4, Gulberg III\nLahore,Punjab,54000\nPakistan|03007654321", card(home, 1));
    }

    @Test
    public void addEditAndDeleteAnAddress() throws IOException
    {
        signInNewCustomer();
        HomeScreenActivity home = openProfile();
        // A new customer starts with no address cards.
        assertEquals(0, cards(home).getChildCount());

        // Only the first add tries the empty-postcode validation.
        addAddress(home, "7 Bosan Road", "Multan", true);
        addAddress(home, "9 Mall Road", "Lahore", false);
        // Both cards end in postcode 60000 and the same phone, because addAddress types those for
        // every address.
        assertEquals(" Billing Shipping |7 Bosan Road\nMultan,Punjab,60000\nPakistan|03001112223", card(home, 0));
        assertEquals("Additional Address|9 Mall Road\nLahore,Punjab,60000\nPakistan|03001112223", card(home, 1));
        waitFor("the reward points", () -> "You have 0 reward points.".equals(text(home, R.id.tvRewardPoints)));

        cards(home).getChildAt(1).findViewById(R.id.tvEditAddressProfileScreen).performClick();
        // Home starts AddressActivity for a result; it is built from that Intent.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        AddressActivity edit = Robolectric.buildActivity(AddressActivity.class, started.intent).setup().get();
        assertEquals(edit.getString(R.string.screenEditAddressTitle), edit.getSupportActionBar().getTitle().toString());
        assertEquals("9 Mall Road", text(edit, R.id.edStreetAddress));
        type(edit, R.id.edStreetAddress, "10 Liberty Market");
        save(home, started, edit, R.id.btnSaveAddress);
        // Home reloads the cards only after the result, so the edited text is awaited.
        waitFor("the edited card", () -> card(home, 1).contains("10 Liberty Market\nLahore"));

        // Deletes the first card, 7 Bosan Road, so the edited Lahore card should remain.
        cards(home).getChildAt(0).findViewById(R.id.tvDeleteAddressProfileScreen).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.youWantToDeleteAddressText), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm click posted before waiting on the list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitFor("one card left", () -> cards(home).getChildCount() == 1 && card(home, 0).contains("10 Liberty Market"));
    }

    @Test
    public void editNameAndEmail() throws IOException
    {
        String email = signInNewCustomer();
        HomeScreenActivity home = openProfile();
        home.findViewById(R.id.btnEditProfileScreen).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, started.intent).setup().get();
        // A new customer's first name is Test, and the edit screen is filled from the profile.
        assertEquals("Test", text(edit, R.id.edFirstNameEditProfile));
        assertEquals(email, text(edit, R.id.edEmailEditProfile));

        // A malformed email is caught on the field, with no request and no dialog.
        type(edit, R.id.edEmailEditProfile, "not-an-email");
        edit.findViewById(R.id.btnSaveEditProfile).performClick();
        assertEquals(edit.getString(R.string.invalidFormatText), ((EditText) edit.findViewById(R.id.edEmailEditProfile)).getError().toString());

        type(edit, R.id.edEmailEditProfile, "ali@example.com");
        edit.findViewById(R.id.btnSaveEditProfile).performClick();
        // An email already used by another account is refused by the store in a dialog, and the
        // screen stays open.
        waitFor("the store's refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("A customer with the same email address already exists in an associated website.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(edit.isFinishing());

        // The prefix gives an email derived from the new one that no other account uses.
        String renamed = "renamed." + email;
        type(edit, R.id.edFirstNameEditProfile, "Sultan");
        type(edit, R.id.edEmailEditProfile, renamed);
        save(home, started, edit, R.id.btnSaveEditProfile);
        waitFor("the new name", () -> "Sultan".equals(text(home, R.id.tvFirstNameProfileScreen)));
        assertEquals(renamed, text(home, R.id.tvEmailProfileScreen));
        // The new email is also stored locally.
        assertEquals(renamed, DBManager.getUSerEmail(home));
    }

    private static HomeScreenActivity openProfile()
    {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.btnProfileNavBar).performClick();
        // rootView is null until the profile is inflated, so it is checked before reading its
        // visibility.
        waitFor("the profile", () -> home.findViewById(R.id.rootView) != null && home.findViewById(R.id.rootView).getVisibility() == View.VISIBLE);
        return home;
    }

    /** Add Address -> AddressActivity; the first try leaves the postcode empty, which only marks that field. */
    private static void addAddress(HomeScreenActivity home, String street, String city, boolean forgetPostcodeFirst)
    {
        // The count is taken first so the wait below is for exactly one more card.
        int before = cards(home).getChildCount();
        home.findViewById(R.id.btnAddAddressProfileScreen).performClick();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        AddressActivity add = Robolectric.buildActivity(AddressActivity.class, started.intent).setup().get();
        type(add, R.id.edFirstNameAddress, "Test");
        type(add, R.id.edLastNameAddress, "Customer");
        type(add, R.id.edStreetAddress, street);
        type(add, R.id.edCityAddress, city);
        type(add, R.id.edRegionAddress, "Punjab");
        type(add, R.id.edTelephoneAddress, "03001112223");
        // Saving with the postcode empty only marks that field and leaves the screen open.
        if (forgetPostcodeFirst)
        {
            add.findViewById(R.id.btnSaveAddress).performClick();
            assertEquals(add.getString(R.string.screenPostcodeText), ((EditText) add.findViewById(R.id.edPostcodeAddress)).getError().toString());
            assertFalse(add.isFinishing());
        }
        type(add, R.id.edPostcodeAddress, "60000");
        save(home, started, add, R.id.btnSaveAddress);
        waitFor("the new card", () -> cards(home).getChildCount() == before + 1);
    }

    /** Saves, waits for the screen to close with RESULT_OK and hands the result back to the profile. */
    private static void save(HomeScreenActivity home, ShadowActivity.IntentForResult started, Activity screen, int button)
    {
        screen.findViewById(button).performClick();
        // Saving goes through the store, so finishing is awaited instead of checked at once.
        waitFor("the save", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // receiveResult finds the request code from started.intent; null is passed as the result
        // data.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    private static void type(Activity activity, int id, String value)
    {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static RecyclerView cards(HomeScreenActivity home)
    {
        return home.findViewById(R.id.rvAddressListProfileScreen);
    }

    private static String card(HomeScreenActivity home, int position)
    {
        // getChildAt uses laid-out child positions, which match list positions while all cards fit
        // on screen.
        View card = cards(home).getChildAt(position);
        return text(card, R.id.tvAddressCategoryProfileScreen) + "|" + text(card, R.id.tvAddressLocationProfileScreen) + "|" + text(card, R.id.tvPhoneNumberProfileScreen);
    }

    /** A delete that found no network leaves the cards' addresses as they were: the next delete removes the card tapped. */
    @Test
    public void aDeleteTriedOfflineTakesNoOtherAddressWithTheNextOne() throws IOException
    {
        signInNewCustomer();
        HomeScreenActivity home = openProfile();
        addAddress(home, "7 Bosan Road", "Multan", false);
        addAddress(home, "9 Mall Road", "Lahore", false);
        // goOffline returns the Runnable that restores the network.
        Runnable backOnline = HomeProductsTest.goOffline();
        // Only the first pass is offline; backOnline runs at its end, so the second pass deletes
        // the same first card online. Only 7 Bosan Road may go, leaving 9 Mall Road.
        for (int attempt = 0; attempt < 2; attempt++)
        {
            cards(home).getChildAt(0).findViewById(R.id.tvDeleteAddressProfileScreen).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            backOnline.run();
        }
        waitFor("one card left", () -> cards(home).getChildCount() == 1 && card(home, 0).contains("9 Mall Road"));
    }
}
