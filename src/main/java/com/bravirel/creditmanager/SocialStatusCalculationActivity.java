/*
 * Runs a multiple-choice questionnaire and then shows a score with recommended card products.
 * onCreate starts a background task that loads the questions and starts locating the user.
 * showQuestion renders one question at a time as radio buttons, and saveCurrentAnswer stores the
 * choice in answers under the question's key. submitAnswers starts a task that loads the city,
 * plus a progress thread; showResult stops that thread, fills the bar and posts the result
 * display. One task field serves both the question load and the submission, so neither starts
 * while the other is running.
 */
package com.bravirel.creditmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.BannerItem;
import com.bravirel.commons.bill.GeoLocation;
import com.bravirel.commons.bill.KeyValue;
import com.bravirel.commons.bill.OptionGroup;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.module.BaiduLocator;
import com.bravirel.commons.module.LocationProvider;
import com.bravirel.commons.module.LocationStatus;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.FormatUtils;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.adapter.CardItemAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 社交状况计算
 * 
 */
public class SocialStatusCalculationActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, Listener
{
    View questionLayout;
    View resultLayout;
    ScrollView scrollView;
    private RadioGroup optionGroup;
    private TextView questionText;
    private Button nextButton;
    private View skipView;
    ProgressBar progressBar;
    TextView resultTitle;
    private View resultButton;
    ListView resultList;
    View retryView;
    View emptyView;
    private LocationProvider locationHelper;
    private BackgroundTask submitTask;
    private Thread calculationThread;
    CardItemAdapter resultAdapter;
    /**
     * Position in questions of the question on screen. It is reset to 0 or advanced by
     * showQuestion.
     */
    private int questionIndex = 0;
    List questions;
    /**
     * Maps each question key to the tag value of the chosen option.
     */
    Map answers = new HashMap();
    private OptionGroup currentQuestion;
    private Task locationCallback;
    /**
     * The located address when locating succeeds, otherwise the city saved in preferences.
     */
    String city;

    /**
     * 显示计算结果
     */
    void showResult(int score, List recommendedCards)
    {
        // Interrupts a running progress thread and waits for it to exit, so the bar is set to 100
        // only after that thread has stopped. The result itself is shown 50 ms later by the posted
        // runnable.
        if (AppHelper.isThreadAlive(calculationThread))
        {
            calculationThread.interrupt();
            try
            {
                calculationThread.join();
            }
            catch (InterruptedException e)
            {
            }
        }
        progressBar.setProgress(100);
        progressBar.postDelayed(new ShowResultRunnable(this, score, recommendedCards), 50);
    }

    /**
     * 从缓存中获取城市
     */
    private void loadCachedCity()
    {
        // Used when locating fails or is not in progress; city may stay empty here.
        city = AppPrefs.getCity(this);
        if (!TextUtils.isEmpty(city))
        {
            log.debug("history poi is empty");
        }
    }

    /**
     * 
     * 显示问题
     * 
     */
    void showQuestion(boolean moveOn)
    {
        questionLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        log.debug("showQuestion");
        if (moveOn)
        {
            questionIndex++;
        }
        else
        {
            questionIndex = 0;
        }
        // On the last question the next button is replaced by the skip view and a full progress
        // bar. With 5 questions, index 4 gives 4 >= 4. With a single question, index 0 already
        // counts as last.
        if (questionIndex >= questions.size() - 1)
        {
            nextButton.setVisibility(View.GONE);
            skipView.setVisibility(View.VISIBLE);
            progressBar.setProgress(100);
            progressBar.setVisibility(View.VISIBLE);
        }
        else
        {
            nextButton.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        currentQuestion = (OptionGroup) questions.get(questionIndex);
        optionGroup.removeAllViews();
        List options = currentQuestion.getOptions();
        // For index 1 of 5 the prompt starts with "2/5" and is followed directly by the question
        // text.
        questionText.setText(String.format("%d/%d%s", questionIndex + 1, questions.size(), currentQuestion.getText()));
        // A divider is created after each option but added only before the next option. Dividers
        // therefore sit between options, and none follows the last one.
        View lastView = null;
        for (Iterator iterator = options.iterator(); iterator.hasNext();)
        {
            KeyValue option = (KeyValue) iterator.next();
            if (lastView != null)
            {
                optionGroup.addView(lastView, ViewGroup.LayoutParams.MATCH_PARENT, FormatUtils.dpToPx(this, 0.7f));
            }
            RadioButton button = new RadioButton(this, null, R.attr.myRadioButtonStyle);
            // Each button needs a unique id so the RadioGroup can report which one is checked.
            button.setId(UiUtils.nextId());
            button.setText(option.getKey());
            // The tag holds the option value that saveCurrentAnswer stores. The label shows the
            // key.
            button.setTag(option.getValue());
            optionGroup.addView(button, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lastView = new View(this);
            lastView.setBackgroundColor(0xffeeebe8);
        }
    }

    /**
     * 命中等级
     */
    static String scoreLevel(int confidence)
    {
        // Confidence is divided by 1.5 and truncated, giving four rising bands: star under 3,
        // under 5, under 10, and 10 or more. For example, 7 gives 4.67, truncated to 4, which
        // falls in the second band. A confidence of 15 gives exactly 10, the top band.
        int star = (int) (confidence / 1.5f);
        if (star < 3)
        {
            return "比较一般";
        }
        else if (star < 5)
        {
            return "不错";
        }
        else if (star < 10)
        {
            return "较优秀";
        }
        else
        {
            return "非常棒";
        }
    }

    /**
     * 保存答案
     */
    final boolean saveCurrentAnswer()
    {
        boolean save = false;
        int checkedId = optionGroup.getCheckedRadioButtonId();
        View checkedView = optionGroup.findViewById(checkedId);
        // Only a checked button whose tag is a String counts. Otherwise a toast asks the user to
        // choose first, and the method returns false.
        if (currentQuestion != null && checkedView != null && checkedView.getTag() instanceof String)
        {
            String answer = (String) checkedView.getTag();
            answers.put(currentQuestion.getKey(), answer);
            save = true;
        }
        else
        {
            Toast.makeText(this, "请选择后继续", Toast.LENGTH_SHORT).show();
        }
        return save;
    }

    /**
     * 提交计算答案
     */
    final void submitAnswers()
    {
        log.debug("selection:" + answers);
        // No new submission starts while the shared task is still running, whether that task is
        // loading questions or a city.
        if (!AppHelper.isTaskRunning(submitTask))
        {
            submitTask = new LoadCityTask(this).execute(new Void[0]);
            startCalculation();
        }
    }

    /**
     * 拉取题目
     */
    private void loadQuestions()
    {
        if (!AppHelper.isTaskRunning(submitTask))
        {
            // The same guard applies, so the questions are not loaded while a submission task is
            // running.
            submitTask = new LoadListTask(this).execute(new Void[0]);
        }
    }

    private void startCalculation()
    {
        // Any earlier progress thread is interrupted and joined before the new one starts.
        if (AppHelper.isThreadAlive(calculationThread))
        {
            calculationThread.interrupt();
            try
            {
                calculationThread.join();
            }
            catch (InterruptedException e)
            {
            }
        }
        calculationThread = new ProgressThread(this);
        calculationThread.start();
    }

    public void onLocationResult(GeoLocation geoLocation, LocationStatus locationStatus)
    {
        // Location results that arrive after the activity began finishing are ignored.
        if (!isFinishing())
        {
            if (locationStatus == LocationStatus.LOCATED)
            {
                // On success the coordinates and city are saved to preferences. On any other
                // status the cached city is used.
                city = geoLocation.getAddress();
                AppPrefs.saveLocation(getBaseContext(), geoLocation.getLatitude(), geoLocation.getLongitude());
                AppPrefs.saveCity(getBaseContext(), city);
                log.debug("located,city:" + city);
            }
            else
            {
                loadCachedCity();
            }
        }
    }

    @Override
    public boolean shouldRemove(Object data, Marker action)
    {
        // Delegates to canHandleLocation, which returns true for every location and status.
        return canHandleLocation((GeoLocation) data, (LocationStatus) action);
    }

    @Override
    public void onEvent(Object data, Marker action)
    {
        onLocationResult((GeoLocation) data, (LocationStatus) action);
    }

    public boolean canHandleLocation(GeoLocation location, LocationStatus status)
    {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setHomeAsUpEnabled(true);
        getLayoutHelper().setTitle("身价计算器");
        setContentView(R.layout.credit_analysis);
        scrollView = (ScrollView) findViewById(R.id.content_view);
        questionLayout = findViewById(R.id.analysis_question);
        resultLayout = findViewById(R.id.analysis_result);
        optionGroup = (RadioGroup) questionLayout.findViewById(R.id.radioGroup1);
        questionText = (TextView) questionLayout.findViewById(R.id.pager_title);
        nextButton = (Button) questionLayout.findViewById(R.id.btn_center);
        skipView = questionLayout.findViewById(R.id.analysis_skip);
        progressBar = (ProgressBar) questionLayout.findViewById(R.id.progress_bar);
        resultTitle = (TextView) resultLayout.findViewById(R.id.analysis_result_title);
        resultButton = resultLayout.findViewById(R.id.analysis_result_button);
        retryView = resultLayout.findViewById(R.id.ripper_view);
        resultList = (ListView) resultLayout.findViewById(R.id.credit_card_list);
        emptyView = resultLayout.findViewById(R.id.empty_list);
        resultAdapter = new CardItemAdapter(this);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        nextButton.setOnClickListener(new ConfirmCalculationClickListener(this));
        resultButton.setOnClickListener(new ResetCalculationClickListener(this));
        retryView.setOnClickListener(new LoanPageClickListener(this));
        skipView.setOnClickListener(new RecalculateClickListener(this));
        loadQuestions();
        locationHelper = new BaiduLocator();
        locationHelper.start(this);
        locationCallback = locationHelper.register(this);
        // If the locator is not still locating right after start, the cached city is loaded now.
        // Otherwise city is left for the location callback.
        if (locationHelper.getStatus() != LocationStatus.LOCATING)
        {
            loadCachedCity();
        }
        else
        {
            log.debug("locating...");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        resultAdapter.release();
        locationHelper.stopAndRelease();
        // The thread is interrupted here but not joined, so onDestroy does not wait for it to
        // exit.
        if (AppHelper.isThreadAlive(calculationThread))
        {
            calculationThread.interrupt();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Only items that are BannerItem open the loan page, with the product URL and a fixed
        // tracking medium. Header or other item types do nothing.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof BannerItem)
        {
            BannerItem card = (BannerItem) item;
            Intent i = new Intent(this, LoanActivity.class);
            i.putExtra(IntentKeys.urlKey, card.getProductUrl());
            i.putExtra(IntentKeys.utmMediumKey, "android-sjsearch");
            startActivity(i);
        }
    }

}
