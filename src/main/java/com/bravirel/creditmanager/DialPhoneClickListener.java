/*
 * Opens the system dialer prefilled with the card's repayment number, or shows a short toast
 * instead when AppHelper reports that nothing can handle the dial intent.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.util.AppHelper;

class DialPhoneClickListener implements View.OnClickListener {
    final RepayActivity activity;
    final CardInfo info;

    DialPhoneClickListener(RepayActivity activity, CardInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        // ACTION_DIAL only fills in the number, and the user must still press call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + info.getRepayTel()));

        // The activity is started only after the resolvability check passes; otherwise the toast
        // is shown in place of the launch.
        if (AppHelper.isIntentResolvable(activity.getBaseContext(), intent)) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity.getBaseContext(), "您的设备不能响应此请求", Toast.LENGTH_SHORT).show();
        }
    }
}
