/*
 * Covers the local tools, started from the toolbox or directly: the instalment calculator, the
 * loan web page, the card grading, and the spending analysis. It also opens the common-question
 * answer page and the lists of supported banks and mailboxes. Cards and monthly bills are seeded
 * with Seed into a database that other tests share, so it is cleared before and after each test.
 * Screens started by a click are rebuilt from the recorded intent by open, and list dialogs are
 * answered through choose. Amounts are given in hundredths of the amounts shown.
 */
package com.bravirel.creditmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.creditmanager.fragment.ConsumptionFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toolbox and its local tools, the answer page and the supported banks / mailboxes lists. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Before and after: other tests share the database. */
    @Before
    @After
    public void clean() {
        // Clearing on both sides keeps cards seeded by other tests out, and keeps this test's
        // cards from reaching them.
        Seed.clear();
    }

    private Intent next() {
        // Takes the intent, so each call returns the next started screen, or null when there is
        // none.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the view, then opens the screen that the click started. */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) throws InterruptedException {
        from.findViewById(id).performClick();
        // The screen is built from the intent that the click started, so it gets that intent's
        // extras.
        T screen = Robolectric.buildActivity(type, next()).setup().get();
        // Waits for the screen's background loading before anyone reads its views.
        Seed.idle();
        return screen;
    }

    /** Clicks the view and taps the entry of the dialog it opens. */
    private static void choose(Activity activity, int id, int entry) {
        activity.findViewById(id).performClick();
        // The first idle lets the dialog appear, the second runs what the tapped entry does.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void toolboxEntriesOpenTheirScreens() {
        ToolBoxActivity box = Robolectric.buildActivity(ToolBoxActivity.class).setup().get();
        // The two arrays are paired by position, each entry with the screen it should open.
        int[] entries = {R.id.toolbox_pk, R.id.toolbox_fragnotify, R.id.toolbox_promote, R.id.toolbox_amortization,
                R.id.toolbox_rong360loan, R.id.toolbox_social_status};
        Class<?>[] screens = {PKActivity.class, BaseFragmentHolderActivity.class, PromoteAnalyseActivity.class,
                BankAmorizationActivity.class, LoanActivity.class, SocialStatusCalculationActivity.class};
        for (int i = 0; i < entries.length; i++) {
            box.findViewById(entries[i]).performClick();
            Intent started = next();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Entry 1 opens the generic fragment holder, so it must also name the fragment to
            // show.
            if (i == 1) {
                assertEquals(ConsumptionFragment.class.getName(), started.getStringExtra(IntentKeys.fragmentNameKey));
            }
        }
    }

    @Test
    public void calculatorStartsFromTheCardAndShowsTheFees() {
        Intent fromCard = new Intent(app, BankAmorizationActivity.class)
                .putExtra(IntentKeys.bankIdKey, 1).putExtra(IntentKeys.amountKey, 600000);
        BankAmorizationActivity calc = Robolectric.buildActivity(BankAmorizationActivity.class, fromCard).setup().get();
        assertEquals("招商银行", text(calc, R.id.tv_bank));
        assertEquals("6000.00", text(calc, R.id.et_amount));
        assertEquals("每期手续费 ￥57.00", text(calc, R.id.tv_each_fare));

        // Entry 3 is the twelve-period term. At a rate of 0.72%, each period's fee is 6000 ×
        // 0.0072 = 43.20, the total fee is 43.20 × 12 = 518.40, and each payment is 6000 / 12 +
        // 43.20 = 543.20.
        choose(calc, R.id.tv_split, 3);
        assertEquals("12期", text(calc, R.id.tv_split));
        assertEquals("招商银行分12期，每期费率0.72%，手续费共￥518.40", text(calc, R.id.tv_summary));
        assertEquals("每期还款 ￥543.20", text(calc, R.id.tv_each));
        assertEquals("每期手续费 ￥43.20", text(calc, R.id.tv_each_fare));
    }

    @Test
    public void calculatorNeedsABankAndAnAmountAndKeepsOnlyOfferedTerms() {
        BankAmorizationActivity calc = Robolectric.buildActivity(BankAmorizationActivity.class).setup().get();
        assertEquals("请选择银行", text(calc, R.id.tv_bank));
        // Without a bank, no term dialog opens, only a toast.
        calc.findViewById(R.id.tv_split).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("请选择银行", ShadowToast.getTextOfLatestToast());

        choose(calc, R.id.view_bank_selection, 0);
        // The first bank offers five terms.
        assertEquals(5, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        choose(calc, R.id.tv_split, 2);
        assertEquals("10期", text(calc, R.id.tv_split));
        // With no amount, choosing a term shows this toast, and the report stays hidden.
        assertEquals("请输入分期金额", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, calc.findViewById(R.id.view_report).getVisibility());

        choose(calc, R.id.view_bank_selection, 1);
        assertEquals("交通银行", text(calc, R.id.tv_bank));
        // After switching banks, the ten-period term picked before is replaced by three periods.
        assertEquals("3期", text(calc, R.id.tv_split));

        calc.findViewById(R.id._back).performClick();
        assertTrue(calc.isFinishing());
    }

    @Test
    public void loanPageCarriesTheUtmAndBackGoesToThePageFirst() {
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class).setup().get();
        WebView web = loan.findViewById(R.id.webview);
        // Without extras, the default page loads with the utm parameters added after "?".
        assertEquals("http://m.lender.example/?utm_source=kgj&utm_medium=android-app", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).setCanGoBack(true);
        loan.onBackPressed();
        // While the page has history, back goes back in it and the screen stays open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(loan.isFinishing());
        shadowOf(web).setCanGoBack(false);
        loan.onBackPressed();
        assertTrue(loan.isFinishing());

        Intent offer = new Intent(app, LoanActivity.class).putExtra(IntentKeys.urlKey, "http://loan.example/p?id=7")
                .putExtra(IntentKeys.utmMediumKey, "android-sjsearch");
        web = Robolectric.buildActivity(LoanActivity.class, offer).setup().get().findViewById(R.id.webview);
        // This address already has a query, so the parameters are joined with "&" and use the
        // medium passed in.
        assertEquals("http://loan.example/p?id=7&utm_source=kgj&utm_medium=android-sjsearch", shadowOf(web).getLastLoadedUrl());
    }

    /** Picks the card with this number in dialog 12, evaluates it and returns the grade shown. */
    private String grade(PromoteAnalyseActivity screen, String number) throws InterruptedException {
        screen.findViewById(R.id.evaluate_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Adapter cards = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        // Clicks every entry whose card has this number, so the number must be unique among the
        // cards.
        for (int i = 0; i < cards.getCount(); i++) {
            if (number.equals(((CreditCard) cards.getItem(i)).getNumber())) {
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
            }
        }
        screen.findViewById(R.id.evaluate_btn).performClick();
        // Grading runs in the background, so the label is read only after the wait.
        Seed.idle();
        return text(screen, R.id.grade_label);
    }

    @Test
    public void promotionGradesTheChosenCardFromItsBills() throws InterruptedException {
        CreditCard good = Seed.card("1234", 10, 2000000, 0);
        CreditCard weak = Seed.card("2345", 10, 1000000, 0);
        CreditCard late = Seed.card("3456", 10, 1000000, 0);
        CreditCard young = Seed.card("4567", 10, 1000000, 0);
        // The good and weak cards get six months of bills each. The late and young cards get one
        // month, and differ only in the late card's late-fee note.
        for (int m = 0; m < 6; m++) {
            Seed.month(good, m, 1700000, 10, 8, null);
            Seed.month(weak, m, 500000, 6, 1, null);
        }
        Seed.month(late, 0, 30000, 3, 2, "滞纳金");
        Seed.month(young, 0, 30000, 3, 2, null);
        PromoteAnalyseActivity screen = open(Robolectric.buildActivity(ToolBoxActivity.class).setup().get(),
                R.id.toolbox_promote, PromoteAnalyseActivity.class);
        // The first card is preselected and shown with its bank name first.
        assertTrue(text(screen, R.id.card_name).startsWith("招商银行 "));

        assertEquals("A", grade(screen, "1234"));
        // An A grade offers a call to ask for a higher limit.
        assertEquals("拨打95555申请提额", text(screen, R.id.action_button));
        assertEquals("C", grade(screen, "2345"));
        assertEquals("您的用卡情况一般，需要改进：1、刷卡次数偏少；2、额度使用比例不合理；3、消费类别单一；",
                text(screen, R.id.grade_desc));
        // A C grade lists what to improve and hides the action button.
        assertEquals(View.GONE, screen.findViewById(R.id.action_button).getVisibility());
        // The late-fee note alone lowers the grade from D to E.
        assertEquals("E", grade(screen, "3456"));
        assertEquals("D", grade(screen, "4567"));
        TextView desc = screen.findViewById(R.id.grade_desc);
        ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)[0].onClick(desc);
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void spendingAnalysisShowsMonthsWithTotalsAndCategoryBars() throws InterruptedException {
        CreditCard card = Seed.card("1234", 10, 2000000, 0);
        // Two months, of 300.00 over 3 purchases and 100.00 over 1, give the totals below: 400.00
        // in 4 purchases.
        Seed.month(card, 0, 30000, 3, 2, null);
        Seed.month(card, 1, 10000, 1, 1, null);
        BaseFragmentHolderActivity screen = open(Robolectric.buildActivity(ToolBoxActivity.class).setup().get(),
                R.id.toolbox_fragnotify, BaseFragmentHolderActivity.class);
        assertEquals("1张信用卡", text(screen, R.id.count_text));
        assertEquals("消费总额 ￥400.00", text(screen, R.id.amount_text));
        assertEquals("共4笔消费", text(screen, R.id.total_text));
        ListView months = screen.findViewById(R.id.mainListView);
        // The months sit at rows 1 and 2, newest first.
        View latest = months.getAdapter().getView(1, null, months);
        assertEquals("共3笔 ￥300.00", texts(latest.findViewById(R.id.lblTotalList)));
        // The shares are 200 / 300 = 66.67% and 100 / 300 = 33.33%.
        assertEquals("网购 66.67% ￥200.00 服饰 33.33% ￥100.00", texts(latest.findViewById(R.id.barContainer)));
        View older = months.getAdapter().getView(2, null, months);
        assertEquals("共1笔 ￥100.00", texts(older.findViewById(R.id.lblTotalList)));
        // The older month shows no category bars.
        assertEquals(View.GONE, older.findViewById(R.id.barContainer).getVisibility());
    }

    /** The texts under a view, in order, separated by spaces. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        // Children are read depth first. A view that is neither a TextView nor a ViewGroup adds an
        // empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts.length() > 0 ? " " : "").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        // trim removes the spaces that empty children leave at the ends.
        return texts.toString().trim();
    }

    @Test
    public void answerPageAndSupportedListsOpenFromTheirLinks() throws InterruptedException {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ListView questions = feedback.findViewById(R.id.list_scroll);
        // The list reacts to position 0 alone, so no row view is needed.
        questions.performItemClick(null, 0, 0);
        CommonQuestionActivity answer = Robolectric.buildActivity(CommonQuestionActivity.class, next()).setup().get();
        assertEquals("如何添加信用卡？", text(answer, R.id.input_question));
        assertEquals("扫描短信或导入邮箱账单后会自动添加信用卡，也可以手动添加。", text(answer, R.id.input_answer));
        // Without a question in its intent, the answer page closes at once.
        assertTrue(Robolectric.buildActivity(CommonQuestionActivity.class).setup().get().isFinishing());

        Activity form = Robolectric.buildActivity(ImportEmailActivity.class).setup().get();
        ListView banks = open(form, R.id.supported_banks, SupportBankListActivity.class).findViewById(R.id.content_list);
        // The last bank in the list is checked.
        int last = banks.getAdapter().getCount() - 1;
        assertEquals("招商银行", texts(banks.getAdapter().getView(last, null, banks)));
        // The same form opens both lists, and open takes each started intent in turn.
        ListView mailboxes = open(form, R.id.supported_emails, SupportEmailListActivity.class).findViewById(R.id.content_list);
        assertTrue(mailboxes.getAdapter().getCount() > 0);
    }
}
