/*
 * Lists mail accounts in a TokenListAdapter, marking the ones that have pending messages in the
 * SmsSearchManager. The fragment listens to that manager between onResume and onPause. Status
 * events arrive through onEvent and are moved to the UI thread as EmailVerifyRunnable or
 * EmailAuthRunnable, which share the fragment's handler. The three DAOs are opened in onAttach,
 * closed in onStop and reopened in onStart. The import header starts ImportEmailActivity with
 * request 899, and an OK result refreshes the list.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravirel.commons.bill.GroupItem;
import com.bravirel.commons.bill.GroupNode;
import com.bravirel.commons.bill.SmsRule;
import com.bravirel.commons.database.CardDao;
import com.bravirel.commons.database.CreditBillListDao;
import com.bravirel.commons.database.EmailDao;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.creditmanager.MainActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.TokenListAdapter;
import com.bravirel.creditmanager.sms.SmsSearchManager;

import java.util.Collection;
import java.util.List;

@Deprecated
public class EmailFragment extends MenuBaseFragment implements Listener {

    /**
     * Despite the name, this is the SmsSearchManager from AppHelper.getCreditModule: it provides
     * pending messages, accepts codes via processSms, and holds this fragment as listener.
     */
    private SmsSearchManager emailDao;
    /**
     * Returned by register in onResume; onPause executes it once and clears it so the next resume
     * registers afresh.
     */
    private Task loadTask;

    /**
     * Created in onCreate and handed to the adapter; the runnables remove messages tokened by an
     * email string, and onDestroy removes everything.
     */
    Handler handler;

    private EmailDao emailHelper;
    private CardDao emailStatusHelper;
    private CreditBillListDao emailCheckHelper;
    /**
     * Null before createContentView and after onDestroyView, which is why callbacks check it
     * before use.
     */
    TokenListAdapter emailAdapter;

    /**
     * Rebuilds the list: each stored rule is marked matched exactly when the pending collection
     * contains it (per SmsRule equality). A null pending collection leaves all rules unmatched,
     * and a null list leaves the adapter empty.
     */
    public void refreshEmailList() {
        if (!isAdded()) {

            return;
        }
        emailAdapter.clear();

        Collection pendingEmails = emailDao.getPendingMessages();
        List result = emailHelper.listEmails();
        if (result != null) {
            // post process emails
            for (int i = 0; i < result.size(); ++i) {
                SmsRule email = (SmsRule) result.get(i);
                if (pendingEmails != null && pendingEmails.contains(email)) {
                    email.setMatched(true);
                } else {
                    email.setMatched(false);
                }
            }
            emailAdapter.addAll(result);
        }

        emailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 899, the code ImportEmailClickListener uses, triggers a
        // refresh.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // request code used when opening ImportEmailActivity
                case 899:
                    refreshEmailList();
                    break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The stores are opened at attach so createContentView and refreshEmailList can query
        // them.
        openStores(activity);
        emailDao = AppHelper.getCreditModule(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
    }

    /**
     * The listener payload must be a String key and a GroupItem marker, otherwise the casts throw.
     */
    @Override
    public void onEvent(Object event, Marker arg) {
        onEmailStatus((String) event, (GroupItem) arg);
    }

    /**
     * Acts only while hosted by MainActivity. NEED_VERIFY queues the verify runnable, a failed or
     * completed state queues the auth runnable, and any other state is ignored. The work goes
     * through runOnUiThread because it touches views.
     */
    public void onEmailStatus(String data, GroupItem arg) {
        if (data == null) { // ignore null key
            return;
        }
        GroupNode state = arg.getState();
        logger.debug("data:" + data + " state:" + arg.getState());
        Activity activity = getAttachedActivity();
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            if (state == GroupNode.NEED_VERIFY) {
                activity.runOnUiThread(
                        new EmailVerifyRunnable(this, data, main, arg));
            } else if (state.isFailed() || state.isCompleted()) {
                activity.runOnUiThread(
                        new EmailAuthRunnable(this, data, state, activity, arg));
            }
        }
    }

    /**
     * Finds the row for the address and passes its sender, the address and the code to processSms;
     * an unknown address is only logged.
     */
    public void submitEmailCode(String email, String code) {
        if (!isAdded() || emailAdapter == null) {
            return;
        }
        SmsRule emailToken = emailAdapter.findToken(email);
        if (emailToken != null) {
            emailDao.processSms(emailToken.getSender(), email, code);
        } else {
            logger.warn("email=null!");
        }
    }

    @Override
    public boolean shouldRemove(Object key, Marker arg) {

        return handleEmailState((String) key, (GroupItem) arg);
    }

    /**
     * Returns false here, so shouldRemove reports no key as removable.
     */
    public boolean handleEmailState(String key, GroupItem arg) {
        // do nothing by default

        return false;
    }

    /**
     * Returns false when detached, when the view is gone, or between onStop and onStart while the
     * DAO is closed. Otherwise it copies timestamp and type from the stored record found by
     * sender, sets the matched flag and redraws, returning true only if the row exists.
     */
    public boolean setEmailSelected(String email, boolean selected) {
        if (!isAdded() || emailAdapter == null || emailHelper.isClosed()) {

            return false;
        }
        SmsRule fakeEmail = emailAdapter.findToken(email);
        if (fakeEmail != null) {
            SmsRule realAccount = emailHelper.getEmailByName(fakeEmail.getSender());
            if (realAccount != null) {
                fakeEmail.setTimestamp(realAccount.getTimestamp());
                fakeEmail.setType(realAccount.getType());
            }
            fakeEmail.setMatched(selected);
            emailAdapter.notifyDataSetChanged();

            return true;
        }

        return false;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        requireActionBar().setTitle("邮件账单");
        // The Up arrow is shown only when there is no menu switcher.
        requireActionBar().setHomeAsUpEnabled(getMenuSwitcher() == null);
        View result = inflater.inflate(R.layout.t_fragment_email, container, false);

        ListView listView = (ListView) result.findViewById(R.id.list_scroll);
        View header = inflater.inflate(R.layout.item_list_header_import_email, listView, false);
        header.findViewById(R.id.item_import_email).setOnClickListener(
                new ImportEmailClickListener(this));
        // The import header layout is attached as a footer, before setAdapter.
        listView.addFooterView(header);

        emailAdapter = new TokenListAdapter(this, handler);
        listView.setAdapter(emailAdapter);

        return result;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back on screen after onStop: the DAOs it closed are opened again, before any result.
        if (emailHelper.isClosed()) {
            openStores(getActivity());
        }
    }

    /**
     * Replaces all three DAO references with fresh instances.
     */
    private void openStores(Activity activity) {
        emailHelper = new EmailDao(activity);
        emailStatusHelper = new CardDao(activity);
        emailCheckHelper = new CreditBillListDao(activity);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Closes the DAOs; onStart opens them again.
        emailHelper.close();
        emailStatusHelper.close();
        emailCheckHelper.close();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshEmailList();
    }

    public void onFilterChanged(int id) {
        if (!isAdded() || emailAdapter == null) {
            return;
        }
        // 1 opens email import, 0 applies a transition and 2 syncs the selection; other ids are
        // ignored.
        switch (id) {
            case 1:
                emailAdapter.openEmailImport();
                break;
            case 0:
                emailAdapter.applyTransition();
                break;
            case 2:
                emailAdapter.syncSelected();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so late callbacks find null and return instead of touching a dead
        // list.
        emailAdapter = null;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTask = emailDao.register(this);
        emailDao.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loadTask != null) {
            // Executing the registration task here pairs with register in onResume.
            loadTask.execute();
            loadTask = null;
        }
        emailDao.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null token removes every pending callback and message, so no runnable touches the
        // fragment after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
