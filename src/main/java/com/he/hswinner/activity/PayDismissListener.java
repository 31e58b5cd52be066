/*
 * A dialog button handler that only closes the dialog it belongs to, leaving the payment screen as
 * it is.
 */
package com.he.hswinner.activity;

import android.content.DialogInterface;

class PayDismissListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    PayDismissListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
