/*
 * Shows a bank's nearby branches on a map around the user's position. onCreate resolves the bank,
 * first from the hosting CardActivity's card and then from the bankIdKey argument. It then starts
 * the location provider, creates the MapManager and registers for location events, and
 * createContentView binds the map view to that manager. Once the activity exists, the saved
 * position is shown at once unless locating is still in progress. Each later location event is run
 * on the UI thread by LocationUpdateTask, which reads mapManager and bank and may call
 * locateAndShow. The map follows resume, pause and destroy, and onDestroy runs the registration
 * handle and then releases the provider.
 */
package com.bravirel.creditmanager.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.bravirel.commons.constants.IntentKeys;
import com.bravirel.commons.database.BankDao;
import com.bravirel.commons.map.MapManager;
import com.bravirel.commons.module.LocationProvider;
import com.bravirel.commons.module.LocationStatus;
import com.bravirel.commons.bill.CardInfo;
import com.bravirel.commons.bill.CreditCard;
import com.bravirel.commons.bill.GeoLocation;
import com.bravirel.commons.util.AppHelper;
import com.bravirel.commons.util.AppPrefs;
import com.bravirel.commons.util.Listener;
import com.bravirel.commons.util.Marker;
import com.bravirel.commons.util.Task;
import com.bravirel.creditmanager.CardActivity;
import com.bravirel.creditmanager.R;

public class LocationFragment extends MenuBaseFragment implements Listener {
    private MapView mapView;//地图
    /**
     * Package-visible, together with bank, so LocationUpdateTask can draw and search on the same
     * map.
     */
    MapManager mapManager;
    CardInfo bank;
    private Task listenerHandle;
    private LocationProvider locator;

    /**
     * A saved (0, 0) is treated as no location and shows the failure toast. The search keyword is
     * the bank's name, or empty when no bank was found.
     */
    void locateAndShow(Activity activity) {
        double lat = AppPrefs.getLat(activity);
        double lon = AppPrefs.getLon(activity);
        if (lat != 0 || lon != 0) {
            mapManager.showMyLocation(lat, lon, true);
            mapManager.searchNearby(lat, lon, bank == null ? "" : bank.getBankName());
        } else {
            Toast.makeText(activity, "定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The argument lookup runs only when the card route gives no bank. It uses getInt's default of
     * 0 when the key is absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity instanceof CardActivity) {
            CreditCard card = ((CardActivity) activity).getCard();
            if (card != null) {
                int bankId = card.getBankId();
                BankDao dao = new BankDao(getActivity());
                bank = dao.findById(bankId);
                dao.close();
            }
        }
        if (bank == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                int bankId = bundle.getInt(IntentKeys.bankIdKey);
                BankDao dao = new BankDao(getActivity());
                bank = dao.findById(bankId);
                dao.close();
            }
        }
        // A missing bank is only logged. The nearby search then uses an empty keyword.
        if (bank == null) {
            logger.error("bank is null!");
        }
        locator = AppHelper.getNetworkModule(getActivity());
        locator.start(getActivity());
        mapManager = MapManager.create(getActivity());
        // Every later lifecycle method uses mapManager without a check, so creation fails here
        // instead.
        if (mapManager == null) {
            throw new RuntimeException("agent = null!");
        }
        // The returned Task is run in onDestroy() before the locator is released.
        listenerHandle = locator.register(this);

    }

    /**
     * Events can arrive off the UI thread, so map work is posted to the UI thread. Events that
     * arrive while detached are dropped.
     */
    public void onLocationUpdate(GeoLocation data, LocationStatus state) {
        logger.debug("update");
        FragmentActivity activity = getAttachedActivity();
        if (activity != null) {
            activity.runOnUiThread(new LocationUpdateTask(this, state, data));
        }
    }

    /**
     * isLocationAccepted always returns true, so this answers true for every event.
     */
    @Override
    public boolean shouldRemove(Object obj, Marker marker) {
        return isLocationAccepted((GeoLocation) obj, (LocationStatus) marker);
    }

    @Override
    public void onEvent(Object obj, Marker marker) {
        onLocationUpdate((GeoLocation) obj, (LocationStatus) marker);
    }

    public boolean isLocationAccepted(GeoLocation gpsLocation, LocationStatus state) {
        return true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        // This requires onCreate to have set mapManager. The view is bound here, before any
        // showMyLocation call from onActivityCreated.
        View view = inflater.inflate(R.layout.reimbursement, container, false);
        mapView = (MapView) view.findViewById(R.id.reimbursement_map);
        mapManager.bindMapView(mapView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // While the provider is still LOCATING, only a toast is shown, and the position is drawn
        // when LocationUpdateTask receives the result. In any other state the last saved position
        // is drawn right away.
        if (locator.getStatus() != LocationStatus.LOCATING) {
            locateAndShow(getActivity());
        } else {
            Toast.makeText(getActivity(), "正在定位中…", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapManager.resume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        mapManager.pause(getActivity());
    }

    @Override
    public void onDestroy() {
        // The map is destroyed before the location callbacks are detached and the provider is
        // released.
        super.onDestroy();
        mapManager.destroy();
        listenerHandle.execute();
        locator.stopAndRelease();
    }
}
