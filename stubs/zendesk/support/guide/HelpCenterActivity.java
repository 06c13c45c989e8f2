/*
 * Stand-in for Zendesk Support SDK's help center (zendesk.support.guide.HelpCenterActivity), which
 * no registry here serves. builder().show(context) opens nothing: the app disables the only button
 * that calls it, and there is no help center to show.
 */
package zendesk.support.guide;

import android.content.Context;

public class HelpCenterActivity {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        public void show(Context context) {
        }
    }
}
