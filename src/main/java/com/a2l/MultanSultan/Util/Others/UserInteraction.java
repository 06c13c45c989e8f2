/*
 * Blocks or restores touch input for a whole activity window by setting or clearing
 * FLAG_NOT_TOUCHABLE. A call with false must later be matched by a call with true, since nothing
 * here clears the flag on its own.
 */
package com.a2l.MultanSultan.Util.Others;

import android.app.Activity;
import android.view.WindowManager;

public class UserInteraction {

    public static void userInteraction(Activity activity, boolean isInteraction){
        if (isInteraction) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            //This will stop user interaction
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            //This must be cleared in order to restart the user interaction again
        }
    }
}
