/*
 * Sends feedback through ApiTask and reports the result on the owning FeedbackFragment.
 * onPreExecute captures the attached activity and shows dialog 1. doRequest hands the params to
 * submitFeedback, which builds an ApiClient from that activity, executes a FeedbackRequest and
 * uploads pending items. On success it thanks the user and goes back. onOutcome passes the result
 * to AppHelper.showErrorToast. Both callbacks dismiss dialog 1 only while the fragment is still
 * added.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.widget.Toast;

import com.bravirel.commons.api.FeedbackRequest;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;

import org.json.JSONException;

class FeedbackSubmitTask extends ApiTask {
    Activity activity;
    final FeedbackFragment fragment;

    FeedbackSubmitTask(FeedbackFragment feedbackFragment) {
        this.fragment = feedbackFragment;
    }

    /**
     * Expects at least two strings, used in order as the two FeedbackRequest arguments. With no
     * captured activity nothing is sent, and null is still returned.
     */
    protected Void submitFeedback(String... data) throws JSONException {
        if (this.activity != null) {
            ApiClient client = AppHelper.createApiClient(this.activity);
            client.execute(new FeedbackRequest(data[0], data[1]));
            client.uploadPending();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        this.activity = this.fragment.getAttachedActivity();
        if (this.activity != null) {
            this.fragment.showDialogSafe(1);
        }
    }

    @Override
    protected void onOutcome(ApiResult outcome) {
        if (this.fragment.isAdded() && this.activity != null) {
            AppHelper.showErrorToast(this.activity, outcome);
            this.fragment.removeDialogSafe(1);
        }
    }

    protected void onFeedbackSubmitted(Void object) {
        if (this.fragment.isAdded() && this.activity != null) {
            Toast.makeText(this.activity, "谢谢您的反馈", Toast.LENGTH_SHORT).show();
            // A finishing activity is not sent back again.
            if (!this.activity.isFinishing()) {
                this.activity.onBackPressed();
            }
            this.fragment.removeDialogSafe(1);
        }
    }

    @Override
    protected Object doRequest(Object[] params) throws JSONException {
        return submitFeedback((String[]) params);
    }

    @Override
    protected void onSuccess(Object result) {
        onFeedbackSubmitted((Void) result);
    }
}
