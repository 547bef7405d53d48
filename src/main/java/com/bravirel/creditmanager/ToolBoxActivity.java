/*
 * Tool box screen. On creation it logs the entry analytics event, sets an up-enabled title and
 * inflates the layout. It then attaches a separate click listener to each of six tool entries,
 * passing each one this activity as its owner.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.view.View;

import com.bravirel.creditmanager.analytics.AnalyticsEvents;

public class ToolBoxActivity extends BaseFragmentActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        AnalyticsEvents.logEvent(this, AnalyticsEvents.toolBoxEnter);
        getLayoutHelper().setHomeAsUpEnabled(true);
        getLayoutHelper().setTitle("工具箱");
        // The layout must be set before the lookups below, or findViewById returns null and
        // setOnClickListener throws.
        setContentView(R.layout.tool_box);
        View pkOpen = findViewById(R.id.toolbox_pk);
        View fragmentOpen = findViewById(R.id.toolbox_fragnotify);
        View promoteOpen = findViewById(R.id.toolbox_promote);
        View amoritizationOpen = findViewById(R.id.toolbox_amortization);
        View loanOpen = findViewById(R.id.toolbox_rong360loan);
        View statusOpen = findViewById(R.id.toolbox_social_status);

        pkOpen.setOnClickListener(new OpenPkClickListener(this));
        fragmentOpen.setOnClickListener(new OpenFragmentClickListener(this));
        promoteOpen.setOnClickListener(new OpenPromoteClickListener(this));
        amoritizationOpen.setOnClickListener(new OpenAmortizationFromToolClickListener(this));
        loanOpen.setOnClickListener(new OpenLoanClickListener(this));
        statusOpen.setOnClickListener(new OpenSocialStatusClickListener(this));
    }

}
