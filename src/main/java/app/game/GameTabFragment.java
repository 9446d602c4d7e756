/*
 * Page that fetches the game categories for one type and shows them as tabs, each backed by a
 * GameListFragment in a ViewPager. The first time the page becomes visible with no tabs loaded,
 * onRefresh requests the categories. On success, setupTabs builds one list page per category and
 * links a MagicIndicator tab strip to the pager in both directions. The page at index 0 gets a
 * header of recommended games; other indexes get a plain dark app bar. type is saved in the
 * arguments so a recreated fragment keeps it.
 */
package app.game;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.share.unite.game.bean.GameTab;
import com.share.unite.game.widget.GameHeaderView;
import com.share.unite.net.bean.ResultData;
import com.share.unite.net.bean.ResultList;
import com.share.unite.widgets.TabView;
import com.surrounds.diffuse.discomfort.R;

import app.base.BaseFragment;
import app.support.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ellazo.ApiClient;
import net.ellazo.ApiUrls;
import net.ellazo.request.ResultCallback;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class GameTabFragment extends BaseFragment {
    private String type = "1";
    private ViewPager viewPager;
    /**
     * Null until the first successful fetch. onVisible uses this to load only once, and the tab
     * strip adapter reads its titles from it.
     */
    private List<GameTab> tabs;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game;
    }

    private boolean isAssistType() {
        return "3".equals(type);
    }

    @Override
    public void initView() {
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findView(R.id.tool_layout);
        toolbarLayout.setMinimumHeight(DensityUtils.getStatusBarHeight(getContext()));
        // Index 0 is the page that starts visible under BaseFragment's rules, and only it shows
        // the recommended-games header.
        if (getIndex() == 0) {
            FrameLayout headerLayout = (FrameLayout) findView(R.id.game_header);
            GameHeaderView headerView = new GameHeaderView(getContext());
            headerLayout.addView(headerView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            headerView.setType(type);
            headerView.loadRecommendGames();
        } else {
            AppBarLayout appBarLayout = (AppBarLayout) findView(R.id.appbar_layout);
            appBarLayout.setBackgroundColor(Color.parseColor("#1D2034"));
            findView(R.id.game_view_pager).setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg));
        }
    }

    @Override
    public void onVisible(boolean isPush) {
        super.onVisible(isPush);
        // The indicator lookup confirms the view exists before fetching, because the tabs are set
        // into that view on success.
        if (findView(R.id.magic_indicator) != null) {
            if (tabs == null) {
                onRefresh();
            }
        }
    }

    public GameTabFragment(int index, String type) {
        // setIndex creates the arguments Bundle, so it must come before putString.
        setIndex(index);
        this.type = type;
        getArguments().putString("type", type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the constructor's type, also for a fragment that the system recreated
        if (getArguments() != null) {
            type = getArguments().getString("type", type);
        }
    }

    public GameTabFragment() {

    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        ApiClient.getDefaultApi().request(isAssistType() ? ApiUrls.ASSIST_CATEGORY_PATH : ApiUrls.ITEM_CATEGORY_PATH, params, new ResultCallback<ResultData<ResultList<GameTab>>>() {
            @Override
            public void onError(int code, String msg) {
                // On failure the base frame's error state replaces the content. That frame's
                // refresh listener is this fragment's onRefresh.
                showErrorState(msg);
            }

            @Override
            public void onSuccess(ResultData<ResultList<GameTab>> result) {
                showContent();
                setupTabs(result.getData().getList());
            }
        });
    }

    private void setupTabs(final List<GameTab> tabs) {
        // Stored before the navigator is built, because the navigator's adapter reads this field
        // rather than the parameter.
        this.tabs = tabs;
        MagicIndicator magicIndicator = (MagicIndicator) findView(R.id.magic_indicator);
        viewPager = (ViewPager) findView(R.id.game_view_pager);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            GameTab tab = tabs.get(i);
            // Each list page gets its tab position as its index, so the first one starts visible.
            // Its categoryId is the tab's id.
            GameListFragment fragment = new GameListFragment(i, type, tab.getId());
            fragments.add(fragment);
        }
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return GameTabFragment.this.tabs == null ? 0 : GameTabFragment.this.tabs.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                TabView tabView = new TabView(context);
                tabView.setTab(GameTabFragment.this.tabs.get(position));
                tabView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return tabView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no indicator line is drawn under the selected title.
                return null;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // The child fragment manager keeps the list pages inside this fragment's lifecycle.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tabs);
        viewPager.setAdapter(adapter);
        // The binding forwards pager scrolls to the tab strip, while the title click listeners
        // move the pager the other way.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private List<GameTab> tabs;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<GameTab> tabs) {
            super(fm);
            this.fragments = fragments;
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (fragments != null && fragments.size() > position) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title falls back to "未知" only when the tab list is null or empty.
            if (tabs != null && tabs.size() > 0) {
                GameTab item = tabs.get(position);
                return item.getName();
            }
            return "未知";
        }
    }
}
