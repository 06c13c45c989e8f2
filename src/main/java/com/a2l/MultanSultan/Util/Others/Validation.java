package com.a2l.MultanSultan.Util.Others;

import android.util.Patterns;

/**
 * Checks of what the user types.
 */
public class Validation {

    /**
     * True when the text is a well-formed e-mail address; null or empty gives false.
     */
    public static boolean isEmailValidate(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
