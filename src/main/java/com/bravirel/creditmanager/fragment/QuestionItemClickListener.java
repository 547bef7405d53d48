/*
 * Opens CommonQuestionActivity for a tapped question row, passing its NamePair under
 * commonQuestionKey.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.bravirel.commons.bill.NamePair;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.CommonQuestionActivity;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackFragment owner;

    QuestionItemClickListener(FeedbackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        FragmentActivity activity = owner.getAttachedActivity();
        if (activity == null) {
            return;
        }
        // A null adapter means onDestroyView has run, so the tap is ignored.
        if (owner.questionAdapter == null) {
            return;
        }
        // Reading through adapterView accounts for any header offset in position; rows that are
        // not NamePair, such as header or footer views, are ignored.
        Object item = adapterView.getItemAtPosition(position);
        if (item instanceof NamePair) {
            NamePair snippet = (NamePair) item;
            Intent intent = new Intent(activity,
                    CommonQuestionActivity.class);
            intent.putExtra(IntentKeys.commonQuestionKey, snippet);

            owner.startActivity(intent);
        }
    }
}
