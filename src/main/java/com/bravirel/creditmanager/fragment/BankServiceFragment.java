/*
 * Shows a bank's telephone and SMS services as a sectioned list and keeps the section headers in
 * line with the saved per-bank service settings. loadBankServices runs from onActivityCreated and
 * again whenever accepts is called: it clears the adapter, works out bankId, adds a call header
 * with the telephone items and an SMS header with the carrier-filtered SMS items, and records the
 * config keys each section needs through DialHelper. It ends with refreshServiceConfig, which
 * loads the saved ContactInfo and relabels and reorders both headers. Header clicks set
 * selectedTab and open dialog 4, which can then read getCurrentServices and getServiceConfig,
 * while row taps go to BankServiceItemListener.
 */
package com.bravirel.creditmanager.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bravirel.commons.bill.ContactInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.ExpandableGroup;
import com.bravirel.commons.bill.ExtendedItem;
import com.bravirel.commons.bill.ItemGroup;
import com.bravirel.commons.bill.MenuItem2;
import com.bravirel.commons.bill.SimpleItem;
import com.bravirel.commons.constants.CarrierType;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankServiceDao;
import com.bravirel.commons.database.BankServiceInfoDao;
import com.bravirel.commons.util.ImageLoader;
import com.bravirel.commons.util.IntFilter;
import com.bravirel.creditmanager.CardActivity;
import com.bravirel.creditmanager.R;
import com.bravirel.creditmanager.adapter.ContentSectionAdapter;
import com.bravirel.creditmanager.sms.ConfigKey;
import com.bravirel.creditmanager.sms.DialHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BankServiceFragment extends MenuBaseFragment implements IntFilter {

    private ItemGroup bankServiceData;
    private ContentSectionAdapter adapter;
    private ListView listView;
    private MenuItem2 callItem;
    /**
     * Config keys extracted from the telephone groups; left untouched (null on first load) when
     * the bank has no telephone groups.
     */
    private Set callServices;
    private MenuItem2 smsItem;
    private Set smsServices;

    /**
     * Device carrier, read once in onCreate; when null, collectSmsServices keeps every SMS item.
     */
    private CarrierType userProfile;
    /**
     * 1 after the call header is clicked, 2 after the SMS header; getCurrentServices returns
     * callServices only for 1, so the initial 0 also yields smsServices.
     */
    int selectedTab = 0;
    /**
     * Survives reloads: a card on the hosting CardActivity always overwrites it, but the arguments
     * are read only while it is still 0.
     */
    private int bankId;
    ContactInfo serviceConfig;
    DialHelper serviceHelper;

    private boolean hasCallServices() {
        return bankServiceData != null
                && bankServiceData.getTelGroups() != null
                && bankServiceData.getTelGroups().size() > 0;
    }

    /**
     * Flattens the children of every SMS group, keeping items whose extra is "0" or equals the
     * carrier code. With carrier code "2", items tagged "0" and "2" stay and "1" is dropped.
     * Returns null when there is no data or no SMS groups, and an empty list when nothing passes.
     */
    private List collectSmsServices() {
        List result = null;
        if (bankServiceData != null && bankServiceData.getSmsGroups() != null) {
            result = new ArrayList();
            for (ExpandableGroup item : (List<ExpandableGroup>) bankServiceData.getSmsGroups()) {
                if (item.getChildren() != null) {
                    for (ExtendedItem extendedItem : (Collection<ExtendedItem>) item.getChildren().values()) {
                        if (userProfile == null ||
                                "0".equals(extendedItem.getExtra()) ||
                                userProfile.code.equals(extendedItem.getExtra())) {
                            result.add(extendedItem);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * With call keys present, the label depends on whether every key has a non-empty value in
     * serviceConfig. Keys {A, B} with only A set give "升级为一键服务", and both set give "修改一键服务设置".
     * Order is 0 in both cases and 8 when there are no keys.
     */
    private void updateCallItem() {
        if (callItem != null && callServices != null && callServices.size() > 0) {
            boolean isValidServiceUrl = true;
            // every key needs a value in the current service config
            Iterator iterator = callServices.iterator();
            // The loop ends true only after every key has been checked; the first empty value
            // stops it with false.
            while (true) {
                if (!iterator.hasNext()) {
                    isValidServiceUrl = true;
                    break;
                }
                ConfigKey key = (ConfigKey) iterator.next();
                if (TextUtils.isEmpty(key.getValue(serviceConfig))) {
                    isValidServiceUrl = false;
                    break;
                }
            }
            if (isValidServiceUrl) {
                callItem.setLabel("修改一键服务设置");
            } else {
                callItem.setLabel("升级为一键服务");
            }

            callItem.setOrder(0);
        } else if (callItem != null) {
            callItem.setOrder(8);
        }
    }

    /**
     * Same rule as updateCallItem, applied to the SMS header and smsServices.
     */
    private void updateSmsItem() {
        if (smsItem != null && smsServices != null && smsServices.size() > 0) {
            boolean result = true;

            // every key needs a value in the current service config
            Iterator iterator = smsServices.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    result = true;
                    break;
                }
                ConfigKey key = (ConfigKey) iterator.next();
                if (TextUtils.isEmpty(key.getValue(serviceConfig))) {
                    result = false;
                    break;
                }
            }

            if (result) {
                smsItem.setLabel("修改一键服务设置");
            } else {
                smsItem.setLabel("升级为一键服务");
            }

            smsItem.setOrder(0);
        } else if (smsItem != null) {
            smsItem.setOrder(8);
        }
    }

    /**
     * Needs adapter to exist, so it relies on createContentView having run before
     * onActivityCreated or accepts calls it.
     */
    private void loadBankServices() {
        FragmentActivity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }

        // Clearing first keeps repeated loads from duplicating rows; if bankId stays 0 the method
        // returns here with the list left empty.
        adapter.clear();

        if (activity instanceof CardActivity) {
            CreditCard card = ((CardActivity) activity).getCard();
            if (card != null) {
                bankId = card.getBankId();
            }
        }
        if (bankId == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                bankId = bundle.getInt(IntentKeys.bankIdKey, 0);
            }
        }
        if (bankId == 0) {
            logger.warn("invalid bank_id");

            return;
        }
        serviceHelper = DialHelper.create(getContext());
        BankServiceDao helper = new BankServiceDao(getContext());
        bankServiceData = helper.findServiceByBankId(bankId);
        // The DAO is opened and closed around the single lookup.
        helper.close();
        if (bankServiceData == null) {
            logger.info("no service");
        }
        // Each header is added before its items so the adapter places those items under it.
        if (hasCallServices()) {
            callItem = new MenuItem2();
            callItem.setIconRes(1);
            callItem.setTitle("电话服务");
            callItem.setListener(new CallItemClickListener(this));
            adapter.addTitle(callItem);
            for (SimpleItem item : (List<SimpleItem>) bankServiceData.getTelGroups()) {
                adapter.addItem(item);
            }

            // Kept so updateCallItem and getCurrentServices know which config values the call
            // section needs.
            callServices = serviceHelper.extractKeys(bankServiceData);
        }
        List smsList = collectSmsServices();
        if (smsList != null && smsList.size() > 0) {
            smsItem = new MenuItem2();
            smsItem.setIconRes(2);
            smsItem.setTitle("短信服务");
            smsItem.setListener(new SmsItemClickListener(this));
            adapter.addTitle(smsItem);
            for (ExtendedItem item : (List<ExtendedItem>) smsList) {
                adapter.addItem(item);
            }

            smsServices = serviceHelper.extractKeysFromList(smsList);
        }

        // Runs even when no services were found, so serviceConfig is still loaded and non-null for
        // the listeners.
        refreshServiceConfig();
    }

    public ContactInfo getServiceConfig() {
        return serviceConfig;
    }

    public Set getCurrentServices() {
        if (selectedTab == 1) {
            return callServices;
        }

        return smsServices;
    }

    /**
     * Loads the saved settings for bankId, falling back to a new ContactInfo carrying the bankId,
     * so serviceConfig is never null after a call with an attached activity. It then updates both
     * headers and redraws the list; nothing happens while detached.
     */
    public void refreshServiceConfig() {
        FragmentActivity activity = getAttachedActivity();
        if (activity != null) {
            BankServiceInfoDao dao = new BankServiceInfoDao(activity);
            serviceConfig = dao.findByBankId(bankId);
            if (serviceConfig == null) {
                serviceConfig = new ContactInfo();
                serviceConfig.setBankId(bankId);
            }

            updateSmsItem();
            updateCallItem();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userProfile = ImageLoader.getCarrier(getContext());

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.t_fragment_bank_service, container, false);
        listView = (ListView) view.findViewById(R.id.list_scroll);

        View footer = inflater.inflate(R.layout.item_list_footer_help, listView, false);

        adapter = new ContentSectionAdapter(getContext());
        // The footer is added before setAdapter, the order ListView requires on older Android
        // versions.
        listView.addFooterView(footer);
        listView.setAdapter(adapter);
        adapter.setItemClickListener(new BankServiceItemListener(this), listView);

        return view;
    }

    /**
     * Any filter value just reloads the services; the result is always false.
     */
    @Override
    public boolean accepts(int i) {
        loadBankServices();

        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadBankServices();
    }
}
