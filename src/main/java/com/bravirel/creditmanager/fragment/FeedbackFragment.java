/*
 * Runs a feedback form with a content field, a contact field, a character counter and a submit
 * button, above a list of common questions. The contact field is prefilled with the sender of the
 * first stored email. The watcher and listeners reach the views through package-visible fields.
 * submit requires non-empty content and starts one FeedbackSubmitTask at a time. Views are nulled
 * in onDestroyView, so the listeners check for null.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravirel.commons.bill.NamePair;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.BackgroundTask;
import com.bravirel.commons.util.UiUtils;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.SimpleTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends MenuBaseFragment {

    /**
     * Opened in onAttach, read once in createContentView for the prefill, and closed in onStop.
     */
    private EmailDao userHelper;
    private ListView listView;
    Button submitButton;
    TextView countText;
    private EditText contentInput;
    EditText contactInput;
    SimpleTextAdapter questionAdapter;
    private BackgroundTask submitTask;

    /**
     * Content is required and contact may be empty. Empty content refocuses the field and shows a
     * toast without starting a task; otherwise {content, contact} goes to the task.
     */
    final void submit() {
        String mailbox = UiUtils.getText(contentInput);
        String s = UiUtils.getText(contactInput);
        FragmentActivity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(mailbox)) {
            contentInput.requestFocus();
            Toast.makeText(activity, "请输入您的反馈", Toast.LENGTH_SHORT).show();
            return;
        }

        // A task still running blocks a second send from repeated taps.
        if (!AppHelper.isTaskRunning(submitTask)) {
            submitTask = new FeedbackSubmitTask(this).execute(new String[]{mailbox,
                    s});
        }
    }

    /**
     * Pairs question i with answer i. The answers array needs at least as many entries as the
     * questions array, or the loop throws ArrayIndexOutOfBoundsException.
     */
    private List<NamePair> buildQuestions() {
        String[] questions = getResources().getStringArray(R.array.common_questions);
        String[] answers = getResources().getStringArray(R.array.common_answers);

        List result = new ArrayList();
        for (int i = 0; i < questions.length; ++i) {
            NamePair question = new NamePair();
            question.setFirst(questions[i]);
            question.setSecond(answers[i]);
            result.add(question);
        }

        return result;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        userHelper = new EmailDao(activity);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        requireActionBar().setTitle("反馈");
        requireActionBar().setHomeAsUpEnabled(getMenuSwitcher() == null);
        requireActionBar().setDividerStyle(2);

        SmsRule firstEmail = userHelper.getFirstEmail();
        View result = inflater.inflate(R.layout.t_fragment_feedback, container, false);
        contentInput = (EditText) result.findViewById(R.id.input_content);
        contactInput = (EditText) result.findViewById(R.id.input_contact);
        listView = (ListView) result.findViewById(R.id.list_scroll);

        submitButton = (Button) result.findViewById(R.id.submit_button);
        countText = (TextView) result.findViewById(R.id.text_count);

        questionAdapter = new SimpleTextAdapter(this);
        listView.setAdapter(questionAdapter);
        questionAdapter.addAll(buildQuestions());

        // Prefills contact only when a stored email exists.
        if (firstEmail != null) {
            contactInput.setText(firstEmail.getSender());
        }
        // listener bind
        listView.setOnItemClickListener(new QuestionItemClickListener(this));
        // The counter and button change only on edits, so until the first edit they keep their
        // layout state.
        contentInput.addTextChangedListener(new CountTextWatcher(this));

        contentInput
                .setOnEditorActionListener(new FocusNextEditorListener(this));

        contactInput
                .setOnEditorActionListener(new EditorActionHandler(this));
        submitButton.setOnClickListener(new ClickHandler(this));

        return result;
    }

    @Override
    public void onStop() {
        super.onStop();

        userHelper.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Focus starts in the content field.
        contentInput.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        contentInput = null;
        contactInput = null;
        listView = null;
        submitButton = null;
        countText = null;
        questionAdapter = null;
    }
}
