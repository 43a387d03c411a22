/*
 * Registration form. It looks up the five text fields, the two gender radio buttons, the
 * email-updates checkbox and the create-account button, and passes them all, with the resources,
 * to RegisterSubmitClickListener, which handles submission. The privacy-policy text is rendered
 * from HTML with tappable links. Resume and pause only log memory info.
 */
package com.elnovel.comics.settings;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elnovel.util.Logger;
import com.elnovel.util.MemoryInfo;
import com.calderex.comics.R;

public class RegisterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources resources = getResources();
        LayoutInflater inflater = LayoutInflater.from(this);
        View content = inflater.inflate(R.layout.register, null);

        // These views are kept only as locals. After onCreate they are reached through the
        // listener they are passed to.
        EditText userName = (EditText) content.findViewById(R.id.register_user_name_text_field);
        EditText password = (EditText) content.findViewById(R.id.register_password_text_field);
        EditText confirmPassword = (EditText) content.findViewById(R.id.register_confirm_password_text_field);
        EditText email = (EditText) content.findViewById(R.id.register_email_text_field);
        EditText confirmEmail = (EditText) content.findViewById(R.id.register_confirm_email_text_field);

        RadioButton maleButton = (RadioButton) content.findViewById(R.id.register_male_radio_button);
        RadioButton femaleButton = (RadioButton) content.findViewById(R.id.register_female_radio_button);

        CheckBox emailUpdatesCb = (CheckBox) content.findViewById(R.id.register_email_updates_checkbox);

        Button createAccountBt = (Button) content.findViewById(R.id.register_create_account_button);
        createAccountBt.setOnClickListener(new RegisterSubmitClickListener(this,
                userName, password, confirmPassword, email, confirmEmail, maleButton, femaleButton,
                createAccountBt, emailUpdatesCb, resources));

        TextView privacyPolicyText = (TextView) content.findViewById(R.id.register_privacy_policy);
        // LinkMovementMethod makes the links in the HTML text respond to taps.
        privacyPolicyText.setText(Html.fromHtml(resources.getString(R.string.register_privacy_policy)));
        privacyPolicyText.setMovementMethod(LinkMovementMethod.getInstance());

        setContentView(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(getClass().getSimpleName(),
                "onResume() memory info: " + MemoryInfo.getMemoryInfo());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log(getClass().getSimpleName(),
                "onPause() memory info: " + MemoryInfo.getMemoryInfo());
    }
}
