/*
 * Stores session values (login token, user email, cart id, launch count, rated and first-launch
 * flags) under separate keys in the app's default SharedPreferences, shared by every caller that
 * passes a Context. Each getter returns a fixed default when its key was never written, and each
 * setter overwrites the stored value.
 */
package com.a2l.MultanSultan.DBManager;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * <h1> DBManager Class
 * <p>
 *     Responsible for manage data for session
 */
public class DBManager
{

    /**
     * Uses commit(), which blocks until the write is done, so a getToken() right after returns the
     * new token.
     */
    public static void saveToken(Context context, String token)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("TOKEN", token).commit();
        Log.d("DBManager", "Token saved");
    }

    /**
     * Returns an empty string when no token was saved; callers such as the cart sheet treat "" as
     * a guest session.
     */
    public static String getToken(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("TOKEN", "");
    }

    public static void setUserEMail(Context context, String userEMail)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("USER_EMAIL", userEMail).commit();
    }

    public static String getUSerEmail(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("USER_EMAIL", "");
    }

    /**
     * Unlike the other setters this uses apply(), which updates the in-memory value at once and
     * writes to disk in the background.
     */
    public static void setCartID(Context context, String id)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("CART_ID", id).apply();
    }

    public static String getCartID(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("CART_ID", "");
    }

    /**
     * Returns 0 until setLaunchCounts has stored a value; this class only stores the number and
     * never changes it itself.
     */
    public static int getLaunchCounts(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("LAUNCH_COUNT",0);
    }

    public static void setLaunchCounts(Context context, int launchCounts)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("LAUNCH_COUNT", launchCounts).commit();
    }

    public static Boolean getIsRatedTheApp(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("RATED_THE_APP",false);
    }

    public static void setIsRatedTheApp(Context context, Boolean isRated)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("RATED_THE_APP",isRated).commit();
    }

    /**
     * Defaults to true, so an install that never called setIsFirstLaunch reads as a first launch.
     */
    public static Boolean getIsFirstLaunch(Context context)
    {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FIRST_LAUNCH",true);
    }

    public static void setIsFirstLaunch(Context context, Boolean isFirstLaunch)
    {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("FIRST_LAUNCH",isFirstLaunch).commit();
    }

}
