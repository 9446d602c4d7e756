/*
 * Hosts the main screen: a four-page ViewPager driven by a bottom navigation bar. initView
 * requests user info, maps each tab to a page index, and shows an interstitial ad whenever the
 * last page is selected. It also registers a receiver for package add and change broadcasts, which
 * onDestroy unregisters. Rewarded, interstitial and native ads are preloaded, because
 * App.isDevelop always returns false.
 */
package com.share.unite;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.share.unite.base.BaseActivity;
import com.share.unite.task.TaskReceiver;
import com.surrounds.diffuse.discomfort.R;

import app.ad.AdSdk;
import app.game.GameTabFragment;
import app.log.Logger;
import h.f.a.user.ApiClient;
import h.f.a.user.UserFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private TaskReceiver taskReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void initView() {
        // Asks for the current user's info with no callback.
        ApiClient.fetchUserInfo(null);
        ViewPager viewPager = findViewById(R.id.view_pager2);

        BottomNavigationView navigation = findViewById(R.id.tab_navigation);
        // A null tint list makes the bar draw each icon in its own colors instead of a tint.
        navigation.setItemIconTintList(null);
        // The tabs map to pages 0 to 3. Returning false for any other id leaves that item
        // unselected.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.tab_home:
                        viewPager.setCurrentItem(0);
                        return true;
                    case R.id.tab_assist:
                        viewPager.setCurrentItem(1);
                        return true;
                    case R.id.tab_skin:
                        viewPager.setCurrentItem(2);
                        return true;
                    case R.id.tab_my:
                        viewPager.setCurrentItem(3);
                        return true;
                }
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 3 holds the UserFragment, so the interstitial shows every time that page is
                // selected. Other positions are only logged at level 1.
                if (position == 3){
                    AdSdk.showInterstitial(MainActivity.this);
                }else {
                    Logger.logWithLevel("position:"+position,1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The order in which fragments are added sets their page index. It must match the
        // tab-to-page mapping above and the position check in onPageSelected.
        MainTabAdapter adapter = new MainTabAdapter(getSupportFragmentManager());
        adapter.addFragment(new GameTabFragment(0,"3"));
        adapter.addFragment(new GameTabFragment(1,"1"));
        adapter.addFragment(new GameTabFragment(2,"2"));
        adapter.addFragment(new UserFragment(3));
        viewPager.setAdapter(adapter);
        // A limit of 4 is above the 3 neighbours that four pages can have, so every page stays
        // loaded.
        viewPager.setOffscreenPageLimit(4);

        // Package added and changed broadcasts carry a package: URI. The filter needs the
        // "package" data scheme or those broadcasts never match.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addDataScheme("package");
        taskReceiver = new TaskReceiver();
        registerReceiver(taskReceiver, intentFilter);

        ApiClient.fetchVideoGuideConfig("all", "0", null);
        if (!App.getInstance().isDevelop()) {
            AdSdk.preloadRewardVideo(this);
            AdSdk.preloadInterstitial(this);
            AdSdk.initNativeAd(this);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where initView never ran, so no receiver was registered.
        if(taskReceiver != null) {
            unregisterReceiver(taskReceiver);
        }
        super.onDestroy();
    }


    /**
     * Serves fragments in the order they were added. getItem throws if the position is not below
     * the number of added fragments.
     */
    public class MainTabAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public MainTabAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
