/*
 * Background API task for the social status calculator that requests a score and a city list from
 * the collected answers on one client, then passes both to the activity's showResult. When the
 * activity has no city, an IP location request is issued first, and its provider is passed to the
 * city search in place of a city name. doRequest returns only the score, so the city list waits in
 * a field until onSuccess reads it. onOutcome only shows AppHelper's error toast for the result.
 */
package com.bravirel.creditmanager;

import android.text.TextUtils;

import com.bravirel.commons.api.CitySearchRequest;
import com.bravirel.commons.api.IpLocationRequest;
import com.bravirel.commons.api.ValueProvider;
import com.bravirel.commons.api.ValueRequest;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;

import java.util.List;

import org.json.JSONException;

/**
 * 
 * 计算得分并加载城市列表的任务 <br>
 * 
 * 
 */
class LoadCityTask extends ApiTask {
	final SocialStatusCalculationActivity activity;
	/**
	 * Written in fetchCityInfo and read in applyCityResult, carrying the list from the request
	 * phase to the result phase.
	 */
	private List cityList;

	LoadCityTask(SocialStatusCalculationActivity activity) {
		this.activity = activity;
	}

	protected Integer fetchCityInfo(Void... args) throws JSONException {
		ApiClient client = AppHelper.createApiClient(activity.getBaseContext());

		CitySearchRequest cityRequest;
		// An empty or null city switches to IP location, and the CitySearchRequest gets that
		// provider in place of a resolved value.
		if (TextUtils.isEmpty(activity.city)) {
			log2.debug("city is empty! use iplocation");
			ValueProvider locationProvider = client.execute(new IpLocationRequest());
			cityRequest = new CitySearchRequest(activity.answers, null, locationProvider);
		} else {
			log2.debug("city=" + activity.city);
			cityRequest = new CitySearchRequest(activity.answers, activity.city, null);
		}

		// Both requests are queued on the same client, and their values are read only after
		// uploadPending has been called.
		ValueProvider scoreProvider = client.execute(new ValueRequest(activity.answers));
		ValueProvider cityProvider = client.execute(cityRequest);

		client.uploadPending();

		// The list is stored before the score is returned, so it is already set when onSuccess
		// calls applyCityResult.
		cityList = (List) cityProvider.getValue();
		return (Integer) scoreProvider.getValue();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onOutcome(ApiResult result) {
		AppHelper.showErrorToast(activity.getBaseContext(), result);
	}

	protected void applyCityResult(Integer result) {
		log2.debug("result:" + result);
		activity.showResult(result, cityList);
	}

	@Override
	protected Object doRequest(Object... args) throws JSONException {
		// The varargs are cast to Void[] to match fetchCityInfo's signature.
		return fetchCityInfo((Void[]) args);
	}

	@Override
	protected void onSuccess(Object result) {
		applyCityResult((Integer) result);
	}
}
