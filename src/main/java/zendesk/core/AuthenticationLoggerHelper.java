/*
 * Builds, once at construction, a diagnostic text from the expected authentication type and the
 * local identity; the getter returns that stored text unchanged.
 */
package zendesk.core;

import android.support.annotation.Nullable;

class AuthenticationLoggerHelper {

    private final String logMessage;

    AuthenticationLoggerHelper(@Nullable AuthenticationType authenticationType,
                                      @Nullable Identity identity) {

        final StringBuilder stringBuilder = new StringBuilder(160);

        stringBuilder.append("The expected type of authentication is ");
        if (authenticationType == null) {
            stringBuilder.append("null. Check that settings have been downloaded.");
        } else if (authenticationType == AuthenticationType.ANONYMOUS) {
            stringBuilder.append("anonymous.");
        } else if (authenticationType == AuthenticationType.JWT) {
            stringBuilder.append("jwt.");
        }
        stringBuilder.append('\n');
        stringBuilder.append("The local identity is");
        // With both inputs null, the text gives the null type with the settings hint, then says
        // the identity is not present, ending in a newline.
        if (identity == null) {
            stringBuilder.append(" not");
        }
        stringBuilder.append(" present.\n");
        if (identity != null) {
            stringBuilder.append("The local identity is ");
            // A third line is written only when an identity exists; any identity class other than
            // the two checked is reported as unknown.
            if (identity instanceof AnonymousIdentity) {
                stringBuilder.append("anonymous.");
            } else if (identity instanceof JwtIdentity) {
                stringBuilder.append("jwt.");
            } else {
                stringBuilder.append("unknown.");
            }
        }

        logMessage = stringBuilder.toString();
    }

    String getLogMessage() {
        return logMessage;
    }
}
