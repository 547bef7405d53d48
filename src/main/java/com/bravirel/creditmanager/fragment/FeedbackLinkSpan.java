/*
 * Clickable span placed on the link word of a grade text. A click opens FeedbackActivity through
 * the evaluating fragment, reached through the factory's owner, and does nothing once that
 * fragment has no activity.
 */
package com.bravirel.creditmanager.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravirel.creditmanager.FeedbackActivity;

class FeedbackLinkSpan extends ClickableSpan
{

    final LinkSpanFactory owner;

    FeedbackLinkSpan(LinkSpanFactory linkSpanFactory)
    {
        owner = linkSpanFactory;
    }

    @Override
    public void onClick(View arg0)
    {
        owner.owner.logger.debug("onClick");
        FragmentActivity activity = owner.owner.getAttachedActivity();
        if (activity != null)
        {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            owner.owner.startActivity(intent);
        }
    }

}
