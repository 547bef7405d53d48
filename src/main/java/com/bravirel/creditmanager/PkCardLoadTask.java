/*
 * Loads an opponent card for PKActivity for a chosen month. It joins the senders and patterns of
 * the SmsRule list it is given, requests the card for a year-month key, and obtains the portrait
 * bitmap before the UI uses it. onPreExecute puts the screen into a loading state, showPkCard
 * fills in the opponent and starts the countdown, onOutcome picks an error toast, and onFinished
 * restores the controls. Portraits are cached by URL in the activity's imageLoader and downloaded
 * only on a cache miss.
 */
package com.bravirel.creditmanager;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.bravirel.commons.api.PkInfoRequest;
import com.bravirel.commons.api.ValueProvider;
import com.bravirel.commons.bill.ImageItem;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.ImageLoader;

import java.util.List;

class PkCardLoadTask extends ApiTask {
    final PKActivity activity;
    /**
     * Year and month of the requested card, worked out once in the constructor; showPkCard copies
     * the month to the activity.
     */
    private int year;
    private int month;
    /**
     * Key of four zero-padded year digits followed by two zero-padded month digits, sent with the
     * request.
     */
    private String dateKey;

    PkCardLoadTask(final PKActivity activity, int monthCount) {
        super();
        this.activity = activity;
        month = monthCount;
        // A month later than the current one can only belong to the previous year: with
        // currentMonth 3, monthCount 11 uses currentYear - 1, while 3 or 2 stay in currentYear.
        if (monthCount > activity.currentMonth) {
            year = activity.currentYear - 1;
        } else {
            year = activity.currentYear;
        }
        // %04d and %02d pad with zeros, so month 5 appears as "05" and the key is always six
        // characters for four-digit years.
        dateKey = String.format("%1$04d%2$02d", year, monthCount);
        log2.debug("date:" + dateKey);
    }

    protected ImageItem fetchPkCard(List... params) {
        try {
            // A fixed two-second pause comes before every request, whatever the network speed.
            Thread.sleep(2000);
            StringBuilder sb = new StringBuilder();
            StringBuilder sb2 = new StringBuilder();
            // params[0] must be a List of SmsRule; a comma is appended after each sender and each
            // pattern.
            for (SmsRule rule : (List<SmsRule>) params[0]) {
                sb.append(rule.getSender()).append(',');
                sb2.append(rule.getPattern()).append(',');
            }

            ApiClient client = AppHelper.createApiClient(activity.getBaseContext());
            // Cuts the trailing comma; with an empty rule list the builders are empty, and
            // substring(0, -1) throws StringIndexOutOfBoundsException, which the catch rethrows.
            String senders = sb.substring(0, sb.length() - 1);
            String patterns = sb2.substring(0, sb2.length() - 1);
            PkInfoRequest request = new PkInfoRequest(senders, patterns, dateKey);
            ValueProvider provider = client.execute(request);
            client.uploadPending();

            ImageItem info = (ImageItem) provider.getValue();
            // Looks in the cache by portrait URL first, and downloads only on a miss.
            Bitmap bitmap = (Bitmap) activity.imageLoader.get(info.getPortraitUrl());
            if (bitmap == null) {
                bitmap = ImageLoader.downloadBitmap(activity.getBaseContext(), info.getPortraitUrl());
                // A failed download aborts the task with an exception that includes the URL, so no
                // card without a portrait reaches showPkCard.
                if (bitmap == null) {
                    throw new Exception("pk图片为空<<" + info.getPortraitUrl() + ">>");
                }
                // Stores the downloaded bitmap so that later loads of the same URL skip the
                // download.
                activity.imageLoader.put(info.getPortraitUrl(), bitmap);
            }

            info.setPortrait(bitmap);
            return (ImageItem) provider.getValue();
        } catch (Throwable thrown) {
            // Every Throwable, checked or not, leaves through sneakyThrow, so failures still reach
            // the caller of doRequest even though this method declares no exceptions.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Back stays disabled for the whole request and is enabled again only in onFinished.
        activity.backButton.setEnabled(false);

        activity.statusView.startAnimation(activity.rotateAnimation);
        activity.statusView.setVisibility(View.VISIBLE);

        // The left avatar shows the launcher icon until a portrait arrives, and the right avatar
        // is restarted with the pulse animation.
        activity.leftAvatar.setImageResource(R.drawable.ic_launcher);
        activity.rightAvatar.clearAnimation();
        activity.rightAvatar.setVisibility(View.VISIBLE);
        activity.rightAvatar.startAnimation(activity.pulseAnimation);

        // Score, title and the start button stay hidden until showPkCard makes them visible again.
        activity.scoreText.setVisibility(View.GONE);
        activity.titleText.setVisibility(View.GONE);

        activity.startButton.setVisibility(View.GONE);
    }

    protected void showPkCard(ImageItem info) {

        // Stores the opponent and the requested month on the activity before any views are
        // updated.
        activity.opponent = info;
        activity.monthCount = month;

        Bitmap remoteBitmap = info.getPortrait();
        activity.leftAvatar.setImageBitmap(remoteBitmap);

        activity.titleText.setText(info.getTier());
        activity.titleText.setVisibility(View.VISIBLE);

        activity.rankText.setVisibility(View.GONE);

        activity.scoreText.setVisibility(View.VISIBLE);
        activity.rankText.setVisibility(View.GONE);
        // The score prompt is formatted with the requested month and the opponent's rank.
        activity.scoreText.setText(activity.getString(R.string.pk_score_prompt, month, info.getRank()));

        activity.startButton.setVisibility(View.VISIBLE);
        // The opponent's rank is also passed to startCountdown once the start button is visible.
        activity.startCountdown(info.getRank());
        // Success hides the right avatar while onOutcome makes it visible, so it remains on screen
        // only after a failure.
        activity.rightAvatar.setVisibility(View.GONE);
    }

    protected void onFinished(ImageItem localCard, ApiResult result) {
        super.onFinished(localCard, result);
        // Undoes the loading state: enables back, stops and hides the spinner, unlocks the month
        // scroller and stops the pulse animation.
        activity.backButton.setEnabled(true);
        activity.statusView.clearAnimation();
        activity.statusView.setVisibility(View.GONE);
        activity.monthScroller.setLocked(false);
        activity.rightAvatar.clearAnimation();
    }

    @Override
    protected void onOutcome(ApiResult result) {
        String message = result.getMessage();
        // The server message is always replaced: HTTP_NOT_FOUND, SOCKET_TIMEOUT and UNKNOWN_HOST
        // get one fixed text and every other code gets the other; listing default first does not
        // change matching.
        switch (result.getCode()) {
            default:
                message = "人太多打得太激烈，请稍后再试";
                break;
            case HTTP_NOT_FOUND:
            case SOCKET_TIMEOUT:
            case UNKNOWN_HOST:
                message = "进入刷卡界失败，请检查网络";
        }

        activity.rightAvatar.setVisibility(View.VISIBLE);
        Toast.makeText(activity.getBaseContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onFinished(Object localCard, ApiResult result) {
        // Routes the untyped hook to the ImageItem overload, which calls super first.
        onFinished((ImageItem) localCard, result);
    }

    @Override
    protected Object doRequest(Object... params) {
        // Casts the varargs to List[] for fetchPkCard, which reads only params[0].
        return fetchPkCard((List[]) params);
    }

    @Override
    protected void onSuccess(Object info) {
        showPkCard((ImageItem) info);
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
