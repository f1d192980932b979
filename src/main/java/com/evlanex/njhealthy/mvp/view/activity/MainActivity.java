/*
 * initView first settles location. When a location permission is held, it saves the newest
 * last-known fix; otherwise it records false and requests the permission. It then builds the two
 * tabs and attaches one fragment per tab. Fragments are looked up by tag, so a re-created activity
 * reuses the ones the FragmentManager restored instead of adding copies. onTabSelect shows one
 * fragment and hides the other. A later grant runs savePosition from onRequestPermissionsResult.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.bean.TabEntity;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.mvp.view.fragment.HomeFragment;
import com.evlanex.njhealthy.mvp.view.fragment.MineFragment;

import java.util.ArrayList;

/**
 * The root screen: a bottom bar switching between the Home and Me tabs. It also stores the device's last known
 * position (Hawk "position", "lng,lat") and whether location may be used (Hawk "permission_location").
 */
public class MainActivity extends MyActivity implements OnTabSelectListener {
    /**
     * The titles double as fragment tags, and their order gives the tab index: 0 is Home and 1 is
     * Me.
     */
    private static final String[] TITLES = {"首页", "我的"};
    private static final int REQUEST_LOCATION = 1;

    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;

    /**
     * Filled by initView before the first onTabSelect, which reads every slot.
     */
    private final Fragment[] fragments = new Fragment[TITLES.length];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Before the tabs are built: the Home tab reads the position when its view is created.
        if (isLocationGranted()) {
            savePosition();
        } else {
            // Stays false until a grant; savePosition sets it to true.
            Hawk.put("permission_location", false);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }

        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : TITLES) {
            tabs.add(new TabEntity(title, 0, 0));
        }
        commonTabLayout.setTabData(tabs);
        commonTabLayout.setTextBold(1);
        commonTabLayout.setOnTabSelectListener(this);

        // After a re-creation the fragment manager already holds the tabs.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < TITLES.length; i++) {
            fragments[i] = manager.findFragmentByTag(TITLES[i]);
            if (fragments[i] == null) {
                fragments[i] = i == 0 ? HomeFragment.newInstance() : new MineFragment();
                transaction.add(R.id.fl_container, fragments[i], TITLES[i]);
            }
        }
        // commitNow attaches the fragments before onTabSelect runs its own show/hide transaction.
        transaction.commitNow();
        // Always starts on Home, even after a re-creation.
        onTabSelect(0);
    }

    @Override
    public void onTabSelect(int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == position) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
        // Keeps the bar in step when the selection comes from code, as with onTabSelect(0).
        commonTabLayout.setCurrentTab(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

    private boolean isLocationGranted() {
        // Either a fine or a coarse grant is enough.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both callers check isLocationGranted before calling this.
     */
    @SuppressWarnings("MissingPermission")
    private void savePosition() {
        Hawk.put("permission_location", true);
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked, and the most recent fix by getTime wins. Example: a
        // GPS fix 10 minutes old loses to a network fix 1 minute old.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // With no fix from any provider, any previously stored position is kept.
        if (best != null) {
            // Longitude comes first, e.g. lng 118.8 and lat 32.1 are stored as "118.8,32.1".
            Hawk.put("position", best.getLongitude() + "," + best.getLatitude());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks whether any location permission is now held rather than reading grantResults.
        if (requestCode == REQUEST_LOCATION && isLocationGranted()) {
            savePosition();
        }
    }
}
