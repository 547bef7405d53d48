/*
 * Loads one article for the news screen and prefers a stored copy. onPreExecute opens the store
 * and looks for an article by newsId; if one is found, loadNews returns null and handleNews shows
 * the stored copy. Otherwise the article is fetched. If a copy with the same id is already stored,
 * that copy is shown; if not, the fetched article is saved and then shown. When there is nothing
 * to show, onOutcome falls back to the latest stored article before newsId, and failing that to
 * the retry button. onFinished closes the store.
 */
package com.bravirel.creditmanager;

import android.widget.Toast;

import com.bravirel.commons.api.ArticleRequest;
import com.bravirel.commons.api.ValueProvider;
import com.bravirel.commons.bill.PromotionInfo;
import com.bravirel.commons.database.NewsDao;
import com.bravirel.commons.util.ApiClient;
import com.bravirel.commons.util.ApiResult;
import com.bravirel.commons.util.ApiTask;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.creditmanager.fragment.NewsLoadingFragment;

import org.json.JSONException;

class NewsLoadTask extends ApiTask {
    final NewsActivity activity;

    /**
     * Every lookup and save in this task goes through this store. It is opened in onPreExecute, so
     * no other method may use it before that runs.
     */
    private NewsDao newsStore;

    private PromotionInfo cachedNews;

    private long newsId;

    public NewsLoadTask(NewsActivity activity, long newsId) {
        this.activity = activity;
        this.newsId = newsId;
    }

    /**
     * A null return tells handleNews to use the copy found in onPreExecute instead of a fetched
     * one.
     */
    protected PromotionInfo loadNews(Void... params) throws JSONException {
        if (cachedNews != null) {
            return null;
        }
        ApiClient client = AppHelper
                .createApiClient(activity.getBaseContext());
        ValueProvider response = client.execute(new ArticleRequest(newsId));
        client.uploadPending();
        return (PromotionInfo) response.getValue();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        newsStore = new NewsDao(activity.getBaseContext());
        cachedNews = newsStore.getNewsByDate(newsId);
    }

    protected void handleNews(PromotionInfo news) {
        if (news != null) {
            cachedNews = newsStore.getNewsById(news.getId());
            if (cachedNews != null) {
                news = cachedNews;
            } else {
                // article not stored yet: save it with a dummy favourite count
                int hints = 500 + activity.random.nextInt(500);
                log2.debug("dummy fav num:" + hints + " real:" + news.getLikeCount());
                // nextInt(500) yields 0 to 499, so a first-time save stores a like count from 500
                // to 999; a draw of 123 gives 623.
                news.setLikeCount(hints);
                newsStore.save(news);
            }
            log2.debug("date:" + news.getDate() + "predate:" + news.getPreviousDate());
        } else {
            // Reached when loadNews skipped the request because onPreExecute found a copy, or when
            // the response value was null.
            if (cachedNews != null) {
                news = cachedNews;
            }
        }
        // show the fetched news
        if (news != null) {
            activity.addArticle(news);
        } else {
            // The same fallback as a failed request runs here, with a null outcome.
            onOutcome(null);
        }
    }

    protected void onFinished(PromotionInfo result, ApiResult outcome) {
        super.onFinished(result, outcome);
        // close database resource;
        newsStore.close();
    }

    @Override
    protected void onOutcome(ApiResult outcome) {
        cachedNews = newsStore.getLatestNewsBefore(newsId);
        if (cachedNews != null) {
            activity.addArticle(cachedNews);
            Toast.makeText(activity.getBaseContext(), "加载新文章失败，显示本地缓存",
                    Toast.LENGTH_SHORT).show();
        } else {
            // A null outcome, such as the one handleNews passes, skips the error toast and only
            // shows the retry button.
            if (outcome != null) {
                AppHelper.showErrorToast(activity.getBaseContext(), outcome);
            }
            // if failed, show retry button;
            NewsLoadingFragment loader = activity.getArticleFragment();
            if (loader != null) {
                loader.showRetry();
            }
        }
    }

    @Override
    protected void onFinished(Object result, ApiResult outcome) {
        this.onFinished((PromotionInfo) result, outcome);
    }

    @Override
    protected Object doRequest(Object[] params) throws JSONException {
        return this.loadNews((Void[]) params);
    }

    @Override
    protected void onSuccess(Object result) {
        this.handleNews((PromotionInfo) result);
    }
}
