/*
 * Shows one common question and its answer taken from a NamePair in the intent, and records a stat
 * event with the question title.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.widget.TextView;

import com.bravirel.commons.bill.NamePair;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.stats.StatEvent;

public class CommonQuestionActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getLayoutHelper().setTitle("常见问题");
        getLayoutHelper().setHomeAsUpEnabled(true);

        NamePair nv = (NamePair) getIntent().getSerializableExtra(IntentKeys.commonQuestionKey);
        // Without the pair there is nothing to show, so the screen closes before any layout is
        // set.
        if (nv == null) {
            finish();
        } else {
            setContentView(R.layout.activity_common_question);
            TextView tv = (TextView) findViewById(R.id.input_question);
            TextView ta = (TextView) findViewById(R.id.input_answer);
            // The first value (the title) fills the question view and is tracked as the title.
            // The second value fills the answer.
            tv.setText(nv.getFirst());
            ta.setText(nv.getSecond());
            
            // One tracking event is sent each time the screen is created with a question, keyed by
            // its title.
            StatEvent se = new StatEvent("Common Question");
            se.putString("title", nv.getFirst());
            se.track(this);
        }
    }
}
