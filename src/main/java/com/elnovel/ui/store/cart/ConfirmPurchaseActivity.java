/*
 * Shows a password field and, when confirm is tapped, compares the entry with the current
 * account's stored password. A match sets RESULT_OK with confirmCheck true and finishes; a
 * mismatch, or no signed-in account, shows the error label and keeps the screen open. The caller's
 * lastValue extra is echoed back in either result.
 */
package com.elnovel.ui.store.cart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnovel.R;
import com.elnovel.api.ApiFactory;
import com.elnovel.client.account.Account2;
import com.elnovel.ui.BaseActivity;

/**
 * Asks for the signed-in account's password before a purchase setting is relaxed. Its result
 * carries "confirmCheck" (whether the password matched) and the "lastValue" it was started with.
 */
public class ConfirmPurchaseActivity extends BaseActivity {
    public static final int REQUEST_CODE = 4201;

    private EditText passwordField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_purchase);
        passwordField = (EditText) findViewById(R.id.confirm_password);
        // Leaving without a match reports it unconfirmed.
        setResult(RESULT_CANCELED, result(false));
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Account2 user = ApiFactory.getComicClient(view.getContext()).getCurrentUser();
                // TextUtils.equals compares the stored String with the field's Editable by
                // content; a null stored password gives false.
                if (user != null && TextUtils.equals(user.getPassword(), passwordField.getText())) {
                    setResult(RESULT_OK, result(true));
                    finish();
                } else {
                    findViewById(R.id.confirm_password_error_label)
                            .setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private Intent result(boolean confirmed) {
        // Built on each call so the default cancelled result and the confirmed one both echo
        // lastValue, which is null if the caller supplied none.
        return new Intent().putExtra("confirmCheck", confirmed)
                .putExtra("lastValue", getIntent().getStringExtra("lastValue"));
    }

    @Override
    public String getScreenName() {
        return "Confirm Password";
    }
}
