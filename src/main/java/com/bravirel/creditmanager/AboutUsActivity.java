package com.bravirel.creditmanager;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bravirel.commons.bill.StringPair;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.creditmanager.fragment.EvaluateMethodFragment;
import com.bravirel.creditmanager.fragment.SimpleDropDownDialogFragment;
import com.bravirel.creditmanager.sms.UpdateManager;
import com.bravirel.creditmanager.sms.UpdateStatus;

/**
 * About screen: shows the version and checks for an update on request; the result comes back
 * through AboutUsUpdateTask on the UI thread. A found update is offered in dialog 8; rating the app
 * (dialog 6) opens the market.
 */
public class AboutUsActivity extends BaseFragmentActivity implements Listener {

    CheckBox checkBox;

    /**
     * Version first, update log second; set by AboutUsUpdateTask before dialog 8 opens.
     */
    StringPair updateInfo;

    private Task updateSession;

    @Override
    public boolean shouldRemove(Object event, Marker mark) {
        return false;
    }

    @Override
    public void onEvent(Object event, Marker mark) {
        if (mark instanceof UpdateStatus) {
            runOnUiThread(new AboutUsUpdateTask(this, (UpdateStatus) mark, (StringPair) event));
        }
    }

    @Override
    protected DialogFragment createDialogFragment(int id) {
        switch (id) {
            case 6:
                return new EvaluateMethodFragment();
            case 8:
                return SimpleDropDownDialogFragment.newInstanceWithButtons(8, "发现新版本 "
                        + updateInfo.getFirst(), updateInfo.getSecond(), "立即更新", "以后再说");
            default:
                return super.createDialogFragment(id);
        }
    }

    @Override
    public boolean onDialogAction(int id, Object... params) {
        if (id == 8) {
            UpdateManager.getInstance(this).startDownload();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setTitle("关于我们");
        getLayoutHelper().setHomeAsUpEnabled(true);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.tv_version)).setText(AppHelper.getVersionName(this));
        // The registry keeps only a weak reference; updateSession holds it until onDestroy.
        updateSession = UpdateManager.getInstance(this).register(this);
        findViewById(R.id.btn_check_update).setOnClickListener(new CheckUpdateClickListener(this));
        findViewById(R.id.btn_rate_us).setOnClickListener(new RateUsClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateSession.execute();
        updateSession = null;
    }
}
