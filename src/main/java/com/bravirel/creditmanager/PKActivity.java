/*
 * Runs a monthly PK comparison. The user picks a month from a scroller, and a background task
 * loads card data for that month using the stored email accounts. onCreate builds the radial
 * background, the animations and an avatar bitmap cache, looks up the views, fills the month list
 * from the earliest bill date and wires the scroller and button listeners. A countdown runs on a
 * PkScoreThread. startCountdown and cancelCountdown stop it the same way, by interrupt, join and
 * removal of queued handler messages. The month adapter holds month numbers only, so startPk
 * passes just the month to PkCardLoadTask.
 */
package com.bravirel.creditmanager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.ImageItem;
import com.bravirel.commons.cache.BitmapCache;
import com.bravirel.commons.cache.CacheStrategy;
import com.bravirel.commons.database.CreditBillDao;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.stats.StatEvent;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.views.HorizontalSelectableScrollView;
import com.bravirel.creditmanager.adapter.IntegerAdapter;
import com.bravirel.creditmanager.analytics.AnalyticsEvents;

import java.util.Calendar;
import java.util.List;

/**
 * PK League
 * 
 */
public class PKActivity extends BaseFragmentActivity {
	View statusView;
	ImageView leftAvatar;
	ImageView rightAvatar;
	View progressView;
	TextView titleText;
	TextView scoreText;
	TextView rankText;
	View startButton;
	View backButton;

	TextView countdownText;
	HorizontalSelectableScrollView monthScroller;
	TextView subtitleText;

	/**
	 * Months here run from 1 to 12, converted from Calendar's zero-based MONTH.
	 */
	int currentYear;
	int currentMonth;
	int monthCount;

	IntegerAdapter monthAdapter;
	BitmapCache imageLoader;
	ImageItem opponent;
	private Thread countdownThread;
	Handler countdownHandler;
	Animation rotateAnimation;
	private Animation scaleAnimation;
	Animation pulseAnimation;
	private View backgroundView;
	private BackgroundTask pkTask;

	void startCountdown(int duration) {
		// The old thread is interrupted and joined before a new one starts, and queued handler
		// messages with code 203942 are removed, so nothing left from the stopped countdown is
		// handled after the restart. An InterruptedException from join is swallowed and the
		// restart goes ahead.
		if (AppHelper.isThreadAlive(countdownThread)) {
			countdownThread.interrupt();
			try {
				countdownThread.join();
			} catch (InterruptedException e) {
			}
		}
		countdownHandler.removeMessages(203942);
		countdownThread = new PkScoreThread(this, duration);
		countdownThread.start();
	}

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsEvents.logEvent(PKActivity.this,
				AnalyticsEvents.pkEnter);
		countdownHandler = new PkScoreHandler(this);
		// The end color 0xeeeeee has no alpha byte, so it is fully transparent and the oval fades
		// from opaque white at the center outward. The radius is half the pk_background_radius
		// dimension in pixels.
		GradientDrawable drawable = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR, new int[] { 0xffffffff,
						0xeeeeee });
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setGradientCenter(0.5f, 0.5f);
		drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		drawable.setGradientRadius(FormatUtils
				.dimenToPx(this, R.dimen.pk_background_radius) / 2);

		// scaleAnimation must exist before backgroundView starts it further down.
		initAnimations();

		imageLoader = BitmapCache.create(this, Bitmap.class, 2, "pk_avatars",
				CacheStrategy.STRONG, CacheStrategy.LOCAL);
		imageLoader.setSerializer(BitmapCache.DEFAULT_SERIALIZER);
		imageLoader.setLoader(BitmapCache.DEFAULT_LOADER);

		getLayoutHelper().setHomeAsUpEnabled(true);
		getLayoutHelper().setTitle("刷卡角色大PK");
		setContentView(R.layout.fragment_pk);
		monthScroller = (HorizontalSelectableScrollView) findViewById(R.id.month_scroll_view);
		subtitleText = (TextView) findViewById(R.id.pk_subtitle);
		backButton = findViewById(R.id.pk_back);
		statusView = findViewById(R.id.pk_status);
		leftAvatar = (ImageView) findViewById(R.id.avatar_left);
		rightAvatar = (ImageView) findViewById(R.id.avatar_right);
		progressView = findViewById(R.id.pk_progress_view);
		countdownText = (TextView) findViewById(R.id.countdown_text);
		titleText = (TextView) findViewById(R.id.pk_result_title);
		scoreText = (TextView) findViewById(R.id.pk_result_score);
		rankText = (TextView) findViewById(R.id.pk_result_rank);
		startButton = findViewById(R.id.pk_start_button);
		backgroundView = findViewById(R.id.pk_background);
		backgroundView.setBackgroundDrawable(drawable);
		monthAdapter = new IntegerAdapter(this);

		backgroundView.startAnimation(scaleAnimation);
		// Must run after monthAdapter is created, since it fills that adapter.
		initGestureDetector();

		monthScroller.setAdapter(monthAdapter);
		monthScroller.post(new PkScrollRunnable(this));
		monthScroller.setOnPositionChangedListener(new PkPositionListener(this));
		monthScroller
				.setOnSelectionChangedListener(new PkSelectionListener(this));
		backButton.setOnClickListener(new PkClickListener(this));

		startButton.setOnClickListener(new PkShareListener(this));
		applyTitleStyle();
	}

	/**
	 * Fills monthAdapter with each month from the earliest bill up to the current one, capped at
	 * twelve. A negative earliest date leaves only the current month. Example: with current month
	 * 3 and the oldest bill in month 3 of last year, the clamp applies, so the range starts at
	 * month 4 of last year and yields 4 to 12 then 1 to 3, twelve entries. An oldest bill in month
	 * 11 of last year is not clamped and yields 11, 12, 1, 2, 3.
	 */
	private void initGestureDetector() {
		CreditBillDao db = new CreditBillDao(this);
		long oldest = db.getEarliestDate();
		db.close();
		log.debug("oldest:" + oldest);
		Calendar cal = Calendar.getInstance();
		currentYear = cal.get(Calendar.YEAR);
		currentMonth = cal.get(Calendar.MONTH) + 1;
		int minYear = currentYear;
		int minMonth = currentMonth;
		if (oldest >= 0) {
			cal.setTimeInMillis(oldest);
			minYear = cal.get(Calendar.YEAR);
			minMonth = cal.get(Calendar.MONTH) + 1;
			// show at most the last twelve months
			if (minYear < currentYear - 1
					|| (minYear == currentYear - 1 && minMonth <= currentMonth)) {
				// In December the twelve-month window is January to December of the current year.
				if (currentMonth == 12) {
					minYear = currentYear;
					minMonth = 1;
				} else {
					minYear = currentYear - 1;
					minMonth = currentMonth + 1;
				}
			}
		}
		if (minYear < currentYear
				|| (minYear == currentYear && minMonth <= currentMonth)) {
			for (int year = minYear, month = minMonth;;) {
				// Each month is added before advancing, so the current month is the last entry and
				// the loop ends once year and month pass it.
				monthAdapter.add(month);
				if (++month > 12) {
					++year;
					month = 1;
				}
				if (year < currentYear
						|| (year == currentYear && month <= currentMonth)) {
				} else {
					break;
				}
			}
		} else {
			// An earliest date after the current month still leaves one entry, so every path puts
			// at least one month in the adapter.
			log.error("minDate is even larger than today");
			monthAdapter.add(minMonth);
		}
	}

	private void applyTitleStyle() {
		// The changes go to the TextView's own paint, so they apply to every later draw of
		// titleText. It is called only after titleText has been looked up.
		TextPaint paint = titleText.getPaint();
		CornerPathEffect effect = new CornerPathEffect(10);
		paint.setPathEffect(effect);
		paint.setShadowLayer(2, 0, 1, Color.WHITE);
		paint.setStrokeWidth(10);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeMiter(0.5f);
		paint.setColor(0xff437eb1);
	}

	/**
	 * Same stop as in startCountdown, without a restart. The progress view comes back and
	 * the countdown text is hidden.
	 */
	final void cancelCountdown() {
		if (AppHelper.isThreadAlive(countdownThread)) {
			countdownThread.interrupt();
			try {
				countdownThread.join();
			} catch (InterruptedException e) {
			}
		}
		countdownHandler.removeMessages(203942);
		progressView.setVisibility(View.VISIBLE);
		countdownText.setVisibility(View.GONE);
	}

	@SuppressLint("DefaultLocale")
	final void startPk() {
		// Pressing again while pkTask runs does nothing.
		if (!AppHelper.isTaskRunning(pkTask)) {
			EmailDao db = new EmailDao(this);
			List emails = db.listEmails();
			db.close();
			// A null or empty email list only shows a toast; no month is locked and no task
			// starts.
			if (emails == null || emails.size() <= 0) {
				Toast.makeText(this, "您没有可pk的邮箱", Toast.LENGTH_SHORT).show();
			} else {
				int position = monthScroller.getCurrentPosition();
				// The scroller is locked at its current position and snapped to it, so the month
				// read next matches what is shown.
				monthScroller.setLocked(true);
				monthScroller.scrollToPosition(position);
				int month = (Integer) monthAdapter.getItem(position);
				pkTask = new PkCardLoadTask(this, month)
						.execute(new List[] { emails });
				new StatEvent("PK Button Clicked").track(getBaseContext());
			}
		}
	}

	private void initAnimations() {
		// One full turn every 800 ms at constant speed around the view's center, repeating without
		// end.
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());// 匀速
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setDuration(800);
        scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleAnimation.setInterpolator(new DecelerateInterpolator());
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setDuration(800);
        // These later calls override the earlier ones, and the repeat mode ends as REVERSE. The
        // background grows from 0.8 to 1.0 and shrinks back, 800 ms each way.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
		scaleAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation = AnimationUtils
                .loadAnimation(this, R.anim.pulse_scale);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (AppHelper.isThreadAlive(countdownThread)) {
			// Unlike the stop in startCountdown, the thread is only interrupted here, not joined.
			countdownThread.interrupt();
		}
		// Stops the scale animation that onCreate started on the background.
		backgroundView.clearAnimation();
	}
}
