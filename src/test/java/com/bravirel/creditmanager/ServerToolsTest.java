/*
 * Drives the screens that call the backend, against the local server, data folder and helpers
 * inherited from BackendTest. Each test seeds files or mailboxes, starts a screen with
 * Robolectric, clicks through it, then uses await to wait for the asynchronous reply before
 * checking views, toasts and what the backend recorded in backendState. The failure paths stop the
 * server, or point the backend.url property at another server, before the request is made. The
 * location properties that one questionnaire test sets are cleared after every test, so later
 * tests run without a located city.
 */
package com.bravirel.creditmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.server.Server;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;

import static com.bravirel.host.Launcher.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tools that ask the backend: spending PK, daily article, feedback, social-status questionnaire. */
@RunWith(RobolectricTestRunner.class)
public class ServerToolsTest extends BackendTest {

    @After
    public void noLocation() {
        // Without this, the location set by the questionnaire test would stay in the JVM and
        // change which city's loans the next questionnaire sees.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
        System.clearProperty("baidu.location.city");
    }

    private static String text(Activity screen, int id) {
        // The view must exist and be a TextView. Otherwise the cast or the call throws.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The pager page that holds view. */
    private static View page(View view) {
        // Recurses up the parent chain and stops only at the child whose parent is the ViewPager,
        // so the view must sit inside a pager.
        return view.getParent() instanceof ViewPager ? view : page((View) view.getParent());
    }

    /** Waits for the toast, which must be the latest one shown. */
    private static void toast(String text) throws InterruptedException {
        // The toast may come from a background reply, so it is polled first. The assertion repeats
        // the check so that a failure reports both texts.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pkSendsLastMonthsSpendingCountsUpTheScoreAndShares() throws Exception {
        Calendar last = Calendar.getInstance();
        // Calendar.add rolls the year back as well, so in January this gives December of the year
        // before.
        last.add(Calendar.MONTH, -1);
        File box = new File(data, "mail/pk@example.com");
        box.mkdirs();
        Files.write(new File(box, "account.txt").toPath(), "password: pk1".getBytes());
        // %tF writes last month's date as year-month-day. UTF-8 is needed because the category
        // text is Chinese.
        Files.write(new File(box, "s.txt").toPath(), String.format("%tF  3000.00  1  no  网购", last).getBytes("UTF-8"));
        // The password matches the one written to account.txt above.
        mailbox("pk@example.com", "pk1");
        Seed.month(Seed.card("1234", 10, 1000000, 0), 2, 30000, 1, 1, null);
        // Set before the screen starts. The share step below checks the image file that the screen
        // writes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        PKActivity pk = Robolectric.buildActivity(PKActivity.class).setup().get();
        // Calendar.MONTH counts from zero, so +1 gives the month the screen shows: a run in March
        // expects "2".
        int month = last.get(Calendar.MONTH) + 1;
        assertEquals(Integer.toString(month), text(pk, R.id.pk_subtitle));
        pk.findViewById(R.id.pk_back).performClick();
        // The score counts up on screen, so the wait is for its final value, 30, which matches the
        // score line checked below.
        await(() -> "30".equals(text(pk, R.id.countdown_text)));
        assertEquals("30", text(pk, R.id.countdown_text));
        // %tY takes the year of last month rather than the current year, which differs in January.
        assertEquals(String.format("%tY年%d月消费3000元，精打细算", last, month), text(pk, R.id.pk_result_title));
        assertEquals(month + "月得分：30", text(pk, R.id.pk_result_score));
        assertEquals(120, ((BitmapDrawable) ((ImageView) pk.findViewById(R.id.avatar_left)).getDrawable()).getBitmap().getWidth());

        pk.findViewById(R.id.pk_start_button).performClick();
        // The share opens as a chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertTrue(new File(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().substring(7)).length() > 0);
    }

    @Test
    public void pkNeedsAMailboxAndTellsWhenTheBackendIsDown() throws Exception {
        PKActivity pk = Robolectric.buildActivity(PKActivity.class).setup().get();
        pk.findViewById(R.id.pk_back).performClick();
        // No request is made without a mailbox, so the toast is already there and needs no wait.
        assertEquals("您没有可pk的邮箱", ShadowToast.getTextOfLatestToast());

        mailbox("zhang.san@163.com", "abc123");
        // With the server stopped, the button stays disabled while the request fails, then comes
        // back once the error toast is shown.
        server.stop();
        pk.findViewById(R.id.pk_back).performClick();
        assertFalse(pk.findViewById(R.id.pk_back).isEnabled());
        toast("人太多打得太激烈，请稍后再试");
        await(() -> pk.findViewById(R.id.pk_back).isEnabled());
        // After the failure, the right avatar stays visible and the start button stays hidden.
        assertEquals(View.VISIBLE, pk.findViewById(R.id.avatar_right).getVisibility());
        assertEquals(View.GONE, pk.findViewById(R.id.pk_start_button).getVisibility());
    }

    @Test
    public void articleReaderShowsTheNewestThenOlderOnesAndCountsALike() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ViewPager pager = news.findViewById(R.id.pager);
        // The articles load asynchronously, so this waits until a page showing this title exists.
        await(() -> showing(pager, "用好免息期") != null);
        View page = page(showing(pager, "用好免息期"));
        TextView count = page.findViewById(R.id.cm_ui_amount_text);
        int shown = Integer.parseInt(count.getText().toString());
        page.findViewById(R.id.cm_ui_news_like_box).performClick();
        // The count rises at once on screen, before the backend has answered.
        assertEquals(Integer.toString(shown + 1), count.getText().toString());
        // The backend records the like under the article's key, so this waits for the request to
        // arrive.
        await(() -> backendState().optJSONObject("likes").has("3|like"));
        assertEquals(1, backendState().getJSONObject("likes").getInt("3|like"));

        // false jumps to the second page without animation, so the next page loads without waiting
        // for a scroll.
        pager.setCurrentItem(1, false);
        await(() -> showing(pager, "最低还款的代价") != null);
        TextView date = page(showing(pager, "最低还款的代价")).findViewById(R.id.cm_ui_date_text);
        // Dates are shown as year.month.day with dots.
        assertEquals("2026.12.08", date.getText().toString());
    }

    @Test
    public void articleReaderOffersRetryWithoutTheBackend() throws Exception {
        // Stopped before the screen starts, so the very first load fails.
        server.stop();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View retry = news.findViewById(R.id.cm_ui_retry_button);
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(app.getString(R.string.rsp_general_error), ShadowToast.getTextOfLatestToast());

        // Port 0 lets the new server take any free port, so backend.url must be updated to its new
        // address before the retry.
        server = new Server(0, data, new File(data, "state.json"));
        System.setProperty("backend.url", server.url());
        retry.performClick();
        await(() -> showing(news.findViewById(R.id.pager), "用好免息期") != null);
        assertTrue(showing(news.findViewById(R.id.pager), "用好免息期") != null);
    }

    @Test
    public void feedbackIsSentWithTheFirstMailboxAsContactThenThanks() throws Exception {
        mailbox("zhang.san@163.com", "abc123");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The contact field starts filled with the first mailbox that was added.
        assertEquals("zhang.san@163.com", text(feedback, R.id.input_contact));
        ((TextView) feedback.findViewById(R.id.input_content)).setText("账单提醒很好用");
        // The counter shows the length of the seven-character text against the 300 limit.
        assertEquals("(7/300)", text(feedback, R.id.text_count));
        feedback.findViewById(R.id.submit_button).performClick();
        toast("谢谢您的反馈");
        assertTrue(feedback.isFinishing());
        // The first feedback the backend stores is keyed "1".
        assertEquals("账单提醒很好用", backendState().getJSONObject("feedback").getJSONObject("1").getString("content"));
        assertEquals("zhang.san@163.com", backendState().getJSONObject("feedback").getJSONObject("1").getString("mail"));
    }

    @Test
    public void feedbackRefusesAnEmptyTextMarksTheLimitAndShowsBackendErrors() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.submit_button).performClick();
        // Empty text is refused locally with a toast, without any request.
        assertEquals("请输入您的反馈", ShadowToast.getTextOfLatestToast());
        TextView content = feedback.findViewById(R.id.input_content);
        // A new char[290] holds 290 NUL characters, and replace turns them into 290 visible ones.
        // Near the 300 limit this marks the counter as selected.
        content.setText(new String(new char[290]).replace('\0', '好'));
        assertTrue(feedback.findViewById(R.id.text_count).isSelected());

        server.stop();
        feedback.findViewById(R.id.submit_button).performClick();
        toast(app.getString(R.string.rsp_general_error));
        assertFalse(feedback.isFinishing());
        // A failed send stores nothing on the backend.
        assertFalse(backendState().has("feedback"));
        // Idling the main looper lets the progress dialog's dismissal run before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A bare server that answers every request with status 500 and no body (length -1), to
        // check the message shown for an HTTP error.
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> exchange.sendResponseHeaders(500, -1));
        bare.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + bare.getAddress().getPort());
        feedback.findViewById(R.id.submit_button).performClick();
        toast(app.getString(R.string.rsp_http_internal_error));
        // stop(0) closes the server at once, without waiting for open exchanges.
        bare.stop(0);
    }

    /** Picks the answers, one per question, then submits. */
    private static void answer(SocialStatusCalculationActivity screen, String... answers) {
        // The last answer is recognised by reference, so each answer passed must be a distinct
        // string.
        for (String answer : answers) {
            showing(screen.findViewById(R.id.radioGroup1), answer).performClick();
            // Every answer but the last moves on with the centre button. The last one submits with
            // the skip button.
            screen.findViewById(answer == answers[answers.length - 1] ? R.id.analysis_skip : R.id.btn_center).performClick();
        }
    }

    @Test
    public void questionnaireScoresTheAnswersAndOffersTheLocatedCitysLoans() throws Exception {
        // A located city is supplied through these properties, so the loans offered are that
        // city's.
        System.setProperty("baidu.location.latitude", "31.23");
        System.setProperty("baidu.location.longitude", "121.47");
        System.setProperty("baidu.location.city", "上海市");
        SocialStatusCalculationActivity screen = Robolectric.buildActivity(SocialStatusCalculationActivity.class).setup().get();
        // The questions come from the backend, so this waits for the first title.
        await(() -> text(screen, R.id.pager_title).length() > 0);
        assertEquals("1/3您的月收入", text(screen, R.id.pager_title));
        screen.findViewById(R.id.btn_center).performClick();
        // Continuing with nothing chosen only shows a toast.
        assertEquals("请选择后继续", ShadowToast.getTextOfLatestToast());

        answer(screen, "5000-10000元", "公务员", "有房贷");
        await(() -> screen.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals("您的身价：11.0万，较优秀", text(screen, R.id.analysis_result_title));
        ListView offers = screen.findViewById(R.id.credit_card_list);
        assertEquals(1, offers.getAdapter().getCount());
        assertEquals(View.GONE, screen.findViewById(R.id.empty_list).getVisibility());
        View row = offers.getAdapter().getView(0, null, offers);
        assertEquals("浦江金融 快易贷", ((TextView) row.findViewById(R.id.list_line1)).getText().toString());
        offers.performItemClick(row, 0, 0);
        Intent loan = shadowOf(app).getNextStartedActivity();
        assertEquals(LoanActivity.class.getName(), loan.getComponent().getClassName());
        // The loan address is built from the running server's URL and the offer's path, with its
        // own utm medium.
        assertEquals(server.url() + "/loan/3", loan.getStringExtra(IntentKeys.urlKey));
        assertEquals("android-sjsearch", loan.getStringExtra(IntentKeys.utmMediumKey));
    }

    @Test
    public void questionnaireAsksTheBackendForTheCityAndClosesWithoutIt() throws Exception {
        // No location properties are set here, so the city has to come from the backend.
        SocialStatusCalculationActivity screen = Robolectric.buildActivity(SocialStatusCalculationActivity.class).setup().get();
        await(() -> text(screen, R.id.pager_title).length() > 0);
        answer(screen, "5000元以下", "自由职业", "租房");
        await(() -> screen.resultLayout.getVisibility() == View.VISIBLE);
        assertEquals("您的身价：3.0万，比较一般", text(screen, R.id.analysis_result_title));
        ListView offers = screen.findViewById(R.id.credit_card_list);
        assertEquals(1, offers.getAdapter().getCount());
        assertEquals("城东小贷 薪易贷", ((TextView) offers.getAdapter().getView(0, null, offers)
                .findViewById(R.id.list_line1)).getText().toString());

        // With the backend stopped, a new questionnaire cannot load and closes itself after a
        // toast.
        server.stop();
        SocialStatusCalculationActivity closed = Robolectric.buildActivity(SocialStatusCalculationActivity.class).setup().get();
        await(closed::isFinishing);
        assertTrue(closed.isFinishing());
        assertEquals(app.getString(R.string.rsp_general_error), ShadowToast.getTextOfLatestToast());
    }
}
