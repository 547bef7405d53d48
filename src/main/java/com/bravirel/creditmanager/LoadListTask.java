/*
 * Fetches the candidate question list for SocialStatusCalculationActivity with a ProblemRequest
 * and then starts the questionnaire. Dialog fragment 1 is shown in onPreExecute and dismissed in
 * onFinished. A null or empty list, or an outcome reported through onOutcome, shows a toast and
 * closes the activity.
 */
package com.bravirel.creditmanager;

import android.widget.Toast;

import com.bravirel.commons.api.ProblemRequest;
import com.bravirel.commons.api.ValueProvider;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;

import java.util.List;

import org.json.JSONException;

/**
 * 
 * 加载候选问题列表的线程 <br>
 * 
 * 
 */
class LoadListTask extends ApiTask {
	final SocialStatusCalculationActivity activity;

	LoadListTask(SocialStatusCalculationActivity activity) {
		this.activity = activity;
	}

	/**
	 * A new client is created for each call, and the value is read only after uploadPending.
	 */
	protected List fetchList(Void... args) throws JSONException {
		ApiClient client = AppHelper.createApiClient(activity.getBaseContext());
		ProblemRequest request = new ProblemRequest();
		ValueProvider provider = client.execute(request);
		client.uploadPending();
		return (List) provider.getValue();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showDialogFragment(1);
	}

	@Override
	protected void onOutcome(ApiResult result) {
		AppHelper.showErrorToast(activity.getBaseContext(), result);
		activity.finish();
	}

	protected void applyList(List result) {
		// The list is stored on the activity before it is checked, because showQuestion reads it
		// from there.
		activity.questions = result;
		// Null and size 0 are handled alike: a server-busy toast, and then the activity closes
		// instead of showing a question.
		if (activity.questions == null || activity.questions.size() <= 0) {
			Toast.makeText(activity.getBaseContext(), "服务器忙碌，请稍后再来", Toast.LENGTH_SHORT).show();
			activity.finish();
		} else {
			// This is the same showQuestion(false) call that the reset listener makes.
			activity.showQuestion(false);
		}
	}

	protected void onFinished(List localList, ApiResult result) {
		super.onFinished(localList, result);
		activity.dismissDialogFragment(1);
	}

	@Override
	protected void onFinished(Object localList, ApiResult result) {
		// Routes the untyped superclass hook to the List overload, which calls super before it
		// dismisses the dialog.
		onFinished((List) localList, result);
	}

	@Override
	protected Object doRequest(Object... args) throws JSONException {
		return fetchList((Void[]) args);
	}

	@Override
	protected void onSuccess(Object result) {
		applyList((List) result);
	}

}
