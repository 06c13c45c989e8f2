/*
 * Contact screen with a phone number label and a form whose name, mobile number and query are sent
 * as an email body. Tapping the number asks for confirmation in a dialog and then opens the
 * dialer. Tapping submit runs isFieldEmpty and, when each checked field has text, hands the text
 * from getQuery to Share.sendEmail along with Constants.ContactUsEmail.
 */
package com.a2l.MultanSultan.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.Dialogs;
import com.a2l.MultanSultan.Util.Others.Phone;
import com.a2l.MultanSultan.Util.Others.Share;
import com.a2l.MultanSultan.Util.TagsAndConstants.Constants;

public class ContactUsFragment extends Fragment {
    private EditText name, email, phoneNumber, query;
    private TextView contactUsNumber;
    private Button submitButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        init(view);
        clickListeners();
        return view;
    }

    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    void init(View view) {
        submitButton = (Button) view.findViewById(R.id.btnSubmitContactUs);
        name = (EditText) view.findViewById(R.id.etNameContactUs);
        email = (EditText) view.findViewById(R.id.edEmailContactUs);
        phoneNumber = (EditText) view.findViewById(R.id.edMobileNumberContactUs);
        query = (EditText) view.findViewById(R.id.etCommentContactUs);
        contactUsNumber = (TextView) view.findViewById(R.id.btnContactUsNumber);
        contactUsNumber.setText(getString(R.string.contactUsAtText)+" "+"+92-3xx-xxxxxx");

    }

    private void clickListeners() {
        contactUsNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty title and a single yes button; the button closes the dialog first and then
                // opens the dialer with the number shown on the label.
                Dialogs.showSingleButtonDialog(getActivity(),
                        "", getString(R.string.callNowText), getString(R.string.yesText), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Phone.openDialer(getActivity(), "+92-3xx-xxxxxx");
                            }
                        }, true, null);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while a required field is empty; the error marker set by
                // isFieldEmpty shows which field it is.
                if (!isFieldEmpty()) {
                    Share.sendEmail(getActivity(), Constants.ContactUsEmail, getString(R.string.contactUsAtText), getQuery());
                }

            }
        });

    }

    private String getQuery() {
        // Body layout: the query line, a blank line, then the name line and the mobile number
        // line; query "Late order", name "N" and number "123" give three labelled lines with a
        // blank line after the first.
        return getString(R.string.whatIsInYourMindText)+" : "+query.getText().toString()+"\n\n"+getString(R.string.nameText)+" : "+name.getText().toString()+"\n"+
                getString(R.string.mobileNumberText)+" : "+phoneNumber.getText().toString();
    }

    private boolean isFieldEmpty() {
        // Fields are checked in the order name, mobile number, query; the first empty one gets the
        // error and ends the check, so at most one error appears per tap. Whitespace counts as
        // text, and the email field is not checked.
        if (name.getText().toString().equals("")) {
            name.setError(getString(R.string.nameText));
            return true;
        } else if (phoneNumber.getText().toString().equals("")) {
            phoneNumber.setError(getString(R.string.mobileNumberText));
            return true;
        } else if (query.getText().toString().equals("")) {
            query.setError(getString(R.string.whatIsInYourMindText));
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


}
