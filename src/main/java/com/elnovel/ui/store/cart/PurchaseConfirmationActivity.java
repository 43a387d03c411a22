/*
 * Shows the confirmation after an order is placed: the count passed to start fills the details
 * text, and the button opens MyBooksActivity and closes this screen.
 */
package com.elnovel.ui.store.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnovel.R;
import com.elnovel.ui.BaseActivity;
import com.elnovel.ui.mybooks.MyBooksActivity;

/** Thanks the user for a placed order, with the number of comics bought, and leads to My Books. */
public class PurchaseConfirmationActivity extends BaseActivity {
    /**
     * Key of the int extra that start writes and onCreate reads; if the extra is missing, the
     * details read 0 comics.
     */
    private static final String EXTRA_COUNT = "PurchaseConfirmationActivity.count";

    public static void start(Context context, int count) {
        context.startActivity(new Intent(context, PurchaseConfirmationActivity.class).putExtra(EXTRA_COUNT, count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_confirmation);
        ((TextView) findViewById(R.id.PurchaseConfirmationActivity_details)).setText(
                getString(R.string.order_confirmation_details, getIntent().getIntExtra(EXTRA_COUNT, 0)));
        findViewById(R.id.PurchaseConfirmationActivity_goToPurchases).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With FLAG_ACTIVITY_CLEAR_TOP, a MyBooksActivity already in the task comes
                // forward and the screens above it close. finish then drops this screen, so Back
                // does not return to the confirmation.
                startActivity(new Intent(PurchaseConfirmationActivity.this, MyBooksActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
    }

    @Override
    public String getScreenName() {
        return "Order Confirmation";
    }
}
