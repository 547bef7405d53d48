/*
 * Spannable factory for the grade description. Text containing "这里" gets a FeedbackLinkSpan over
 * the first occurrence's two characters; any other text is built by the default factory. The span
 * responds to clicks only while a LinkMovementMethod is set.
 */
package com.bravirel.creditmanager.fragment;

import android.text.Spannable;
import android.text.SpannableString;

class LinkSpanFactory extends Spannable.Factory
{

    final CreditEvaluateFragment owner;

    LinkSpanFactory(CreditEvaluateFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public Spannable newSpannable(CharSequence source)
    {
        owner.logger.debug("newSpannable" + source.toString());
        Spannable spannable = new SpannableString(source);
        int index = source.toString().indexOf("这里");
        if (index >= 0)
        {
            spannable.setSpan(new FeedbackLinkSpan(this), index, index + 2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else
        {
            spannable = super.newSpannable(source);
        }
        return spannable;
    }

}
