/*
 * Pages through articles in a ViewPager backed by ItemPagerAdapter and loads more in the
 * background as the reader nears the end. onCreate posts a NewsRefreshRunnable to the pager for
 * the first load. When the last page is selected and the adapter is not fully loaded,
 * onPageSelected calls initGestureDetector, which starts a NewsLoadTask unless one is already
 * running. New articles go through addArticle, which holds them in pendingArticles while the pager
 * is scrolling.
 */
package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.bravirel.commons.bill.PromotionInfo;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.creditmanager.adapter.ItemPagerAdapter;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;
import com.bravirel.creditmanager.fragment.NewsLoadingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Article Main landing page
 */
public class NewsActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private ItemPagerAdapter pagerAdapter;
	private BackgroundTask loadTask;
	Random random = new Random();
	/**
	 * Holds the latest state from onPageScrollStateChanged; addArticle reads it to choose between
	 * adding and queuing.
	 */
	private int scrollState = ViewPager.SCROLL_STATE_IDLE;
	private List pendingArticles = new ArrayList();

	/**
	 * The adapter is changed only while the pager is idle. During a scroll, articles are queued
	 * and flushed by onPageScrollStateChanged once the state returns to idle.
	 */
	void addArticle(PromotionInfo news) {
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			if (isFinishing()) {
				log.warn("activity finished");
			} else {
				pagerAdapter.addPage(news);
				pagerAdapter.notifyDataSetChanged();
			}
		} else {
			pendingArticles.add(news);
		}
	}

	/**
	 * Returns the first NewsLoadingFragment the fragment manager holds, or null when there is none
	 * or the list itself is null.
	 */
	final NewsLoadingFragment getArticleFragment() {
		List fragList = getSupportFragmentManager().getFragments();
		if (fragList != null) {
			for (Object frag : fragList) {
				if (frag instanceof NewsLoadingFragment) {
					return (NewsLoadingFragment) frag;
				}
			}
		}
		return null;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int pageIndex) {
		log.debug("onPageSelected:" + pageIndex);
		// Example: with 5 pages, selecting index 4 starts a load unless isAllLoaded is true.
		if (pageIndex == pagerAdapter.getCount() - 1
				&& !pagerAdapter.isAllLoaded()) {
			initGestureDetector();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		// Example: two articles that arrive during a drag are queued, then added here together
		// with a single notify once the pager settles.
		if (state == ViewPager.SCROLL_STATE_IDLE && pendingArticles.size() > 0) {
			if (isFinishing()) {
				log.warn("activity finished");
			} else {
				pagerAdapter.addAll(pendingArticles);
				pagerAdapter.notifyDataSetChanged();
			}
			// The queue is cleared even when the activity is finishing, so skipped articles do not
			// pile up.
			pendingArticles.clear();
		}
	}

	public void initGestureDetector() {
		if (!AppHelper.isTaskRunning(loadTask)) {
			PromotionInfo last = pagerAdapter.getLastPage();
			// An empty adapter gives start 0. Otherwise the load continues from the last page's
			// previous date.
			long start = 0;
			if (last != null) {
				start = last.getPreviousDate();
			}
			// Keeping the task in loadTask lets the isTaskRunning check above block a second
			// concurrent load.
			loadTask = new NewsLoadTask(this, start).execute(new Void[0]);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		AnalyticsEvents.logEvent(this, AnalyticsEvents.dailyPostEnter);
		setSwipeBackEnabled(false);
		getLayoutHelper().setTitle("每日一文");
		getLayoutHelper().setHomeAsUpEnabled(true);
		setContentView(R.layout.fragment_news);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ItemPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// set off screen page limit
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		// initialize news
		viewPager.post(new NewsRefreshRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
