package com.bravirel.creditmanager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.bravirel.commons.bill.StringPair;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.ListenerRegistry;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.creditmanager.fragment.BillSelectorFragment;
import com.bravirel.creditmanager.fragment.CardListFragment;
import com.bravirel.creditmanager.fragment.EmailFragment;
import com.bravirel.creditmanager.fragment.ReminderSettingsFragment;
import com.bravirel.creditmanager.fragment.SetPasswordFragment;
import com.bravirel.creditmanager.fragment.SimpleDialogFragment;
import com.bravirel.creditmanager.fragment.SimpleDropDownDialogFragment;
import com.bravirel.creditmanager.fragment.VerifyCodeDialogFragment;
import com.bravirel.creditmanager.sms.UpdateManager;
import com.bravirel.creditmanager.sms.UpdateStatus;

import slidingmenu.lib.SlidingMenu;

/**
 * The sliding-menu home (legacy; nothing in the app starts it). The bill-view menu
 * (BillSelectorFragment) lies behind the content page; a menu entry's view id is the index that
 * picks the page, and the menu hears each change through the registry. Pages: my cards
 * (CardListFragment), mail bills (EmailFragment), settings (ReminderSettingsFragment); entries
 * without a page report NOT_FOUND.
 */
public class MainActivity extends BaseFragmentActivity implements ChangeCallback, Listener {

    /** Version first, update log second; set by MainUpdateRunnable before dialog 8 opens. */
    StringPair updateInfo;
    private SlidingMenu slidingMenu;
    private Bitmap verifyIcon;
    private String verifyEmail;
    private int index;
    private final ListenerRegistry menuEvents = new ListenerRegistry();
    /** The registry keeps weak references: these hold the menu's and this screen's listeners. */
    private Task menuSession;
    private Task updateSession;

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    public void setVerifyIcon(Bitmap icon) {
        verifyIcon = icon;
    }

    public void setVerifyEmail(String email) {
        verifyEmail = email;
    }

    private static Class pageOf(int id) {
        if (id == R.id.credit_card_bill) {
            return CardListFragment.class;
        } else if (id == R.id.all_credit_card_bill) {
            return EmailFragment.class;
        } else if (id == R.id.credit_card_management) {
            return ReminderSettingsFragment.class;
        }
        return null;
    }

    private Fragment findPage() {
        return getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slidingmenumain);
        slidingMenu = (SlidingMenu) findViewById(R.id.slidingmenumain);
        slidingMenu.setOnOpenListener(new MainMenuListener(this));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.menu_frame, new BillSelectorFragment()).commit();
            setIndex(R.id.credit_card_bill);
        } else {
            index = savedInstanceState.getInt("index");
        }
        updateSession = UpdateManager.getInstance(this).register(this);
        UpdateManager.getInstance(this).checkUpdate(false);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof BillSelectorFragment) {
            menuSession = menuEvents.register((Listener) fragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateSession.execute();
        if (menuSession != null) {
            menuSession.execute();
        }
    }

    /** "My cards" (nav_my_cards) is the first entry's page. */
    @Override
    public void setIndex(int id) {
        if (id == R.id.nav_my_cards) {
            id = R.id.credit_card_bill;
        }
        Class page = pageOf(id);
        ChangeResult result = ChangeResult.NOT_FOUND;
        if (page != null && id == index) {
            result = ChangeResult.SAME;
        } else if (page != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame,
                    Fragment.instantiate(this, page.getName())).commit();
            index = id;
            result = ChangeResult.CHANGED;
        }
        menuEvents.notifyListeners(id, result);
        if (page != null) {
            refresh();
        }
    }

    @Override
    public int getCount() {
        return index;
    }

    /** True while a card is dragged: the menu then does not slide. */
    @Override
    public void setChecked(boolean value) {
        setDragEnabled(value);
    }

    /** True while the page is in drag mode (CardListFragment's guide or a drag). */
    public void setDragEnabled(boolean enabled) {
        slidingMenu.setSlidingEnabled(!enabled);
    }

    /** Closes the menu, showing the page. */
    @Override
    public void refresh() {
        runOnUiThread(new MainRefreshRunnable(this));
    }

    @Override
    public boolean shouldRemove(Object event, Marker mark) {
        return false;
    }

    @Override
    public void onEvent(Object event, Marker mark) {
        if (mark == UpdateStatus.HAS_UPDATE) {
            runOnUiThread(new MainUpdateRunnable(this, (StringPair) event));
        }
    }

    @Override
    protected DialogFragment createDialogFragment(int id) {
        switch (id) {
            case 5:
                return new SetPasswordFragment();
            case 6:
                return SimpleDropDownDialogFragment.newInstance(6, "退出", "确定要退出吗？");
            case 7:
                return new SimpleDialogFragment();
            case 8:
                return SimpleDropDownDialogFragment.newInstanceWithButtons(8,
                        "发现新版本 " + updateInfo.getFirst(), updateInfo.getSecond(), "立即更新", "以后再说");
            case 9:
                return VerifyCodeDialogFragment.newInstance(verifyEmail, verifyIcon);
        }
        return super.createDialogFragment(id);
    }

    /** Dialog 7's item is the mail page's action (EmailFragment.onFilterChanged). */
    @Override
    public boolean onDialogAction(int id, int action, Object... params) {
        if (id == 7 && findPage() instanceof EmailFragment) {
            ((EmailFragment) findPage()).onFilterChanged(action);
        }
        return true;
    }

    /** Confirm of 6 leaves, of 8 downloads the update; 9 sends the code (params[0]) for its email. */
    @Override
    public boolean onDialogAction(int id, Object... params) {
        if (id == 6) {
            finish();
        } else if (id == 8) {
            UpdateManager.getInstance(this).startDownload();
        } else if (id == 9 && findPage() instanceof EmailFragment) {
            ((EmailFragment) findPage()).submitEmailCode((String) params[1], (String) params[0]);
        }
        return true;
    }

    /** A closed password dialog leaves the settings switch showing whether a password is set. */
    @Override
    public void onDialogDismissed(int id) {
        if (id == 5 && findPage() instanceof ReminderSettingsFragment) {
            ((ReminderSettingsFragment) findPage()).refreshState();
        }
    }
}
