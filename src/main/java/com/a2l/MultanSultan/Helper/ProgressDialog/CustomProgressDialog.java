/*
 * The modal loading dialog shown by ApiHitClass while a request runs: the app's GIF loader and a
 * message ("Loading..." when none is given). The user cannot cancel it; the caller dismisses it.
 */
package com.a2l.MultanSultan.Helper.ProgressDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.R;
import com.bumptech.glide.Glide;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String loadingMsg) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_progress);
        ImageView loader = findViewById(R.id.ivCustomProgressLoader);
        TextView message = findViewById(R.id.tvCustomProgressMessage);
        Glide.with(context).load(R.drawable.loader_animation_rangrasiya).into(loader);
        message.setText(null == loadingMsg ? "Loading..." : loadingMsg);
        setCancelable(false);
    }
}
