/*
 * Opens CommonQuestionActivity on click with a NamePair that holds a fixed title and, as its body,
 * the repay-address description string resource.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.view.View;

import com.bravirel.commons.bill.NamePair;
import com.bravirel.commons.constants.IntentKeys;

class CommonQuestionClickListener implements View.OnClickListener {
    final RepayActivity activity;

    CommonQuestionClickListener(RepayActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        String content = activity.getString(R.string.repay_address_description);

        // Both strings travel as one extra under commonQuestionKey: first holds the fixed title
        // and second holds the resource text.
        NamePair pair = new NamePair();
        pair.setFirst("其他还款方式介绍");
        pair.setSecond(content);

        Intent intent = new Intent(activity.getBaseContext(), CommonQuestionActivity.class);
        intent.putExtra(IntentKeys.commonQuestionKey, pair);
        activity.startActivity(intent);
    }
}
