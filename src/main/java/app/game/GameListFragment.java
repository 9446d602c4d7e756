/*
 * Page listing the games of one category. It fetches the list from the server when it becomes
 * visible with no rows, on pull-to-refresh, or from the empty view's refresh listener. type and
 * categoryId come from the constructor and are saved in the arguments, so a recreated fragment
 * restores them in onCreate. A request's onStart sets isLoading, which blocks overlapping
 * refreshes until onError or onSuccess clears it. The fragment also observes app configuration and
 * redraws its rows when the user changes.
 */
package app.game;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.share.unite.game.bean.GameInfo;
import com.share.unite.game.widget.GameAdapter;
import com.share.unite.net.bean.ResultData;
import com.share.unite.net.bean.ResultList;
import com.share.unite.widgets.LoadingProgressView;
import com.surrounds.diffuse.discomfort.R;

import app.base.BaseFragment;
import app.support.AppConfigManager;
import app.support.ConfigObservable;

import net.ellazo.ApiClient;
import net.ellazo.ApiUrls;
import net.ellazo.request.ResultCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GameListFragment extends BaseFragment implements Observer {
    private LoadingProgressView emptyView;
    private SwipeRefreshLayout swipeRefresh;
    private GameAdapter adapter;
    private String type = "1";
    private String categoryId;
    private boolean isLoading = false;

    /**
     * Type "3" selects the assist endpoints instead of the item endpoints.
     */
    private boolean isAssistType() {
        return "3".equals(type);
    }

    @Override
    public void initView() {
        showContent();
        AppConfigManager.getInstance().registerObserver(this);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycler_view);
        swipeRefresh = (SwipeRefreshLayout) findView(R.id.swiper_layout);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setProgressViewOffset(true, 0, 150);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GameListFragment.this.onRefresh();
            }
        });
        // Given to the adapter as its empty view, and it shows loading or message states.
        emptyView = new LoadingProgressView(getContext());
        emptyView.setOnRefreshListener(new LoadingProgressView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GameListFragment.this.onRefresh();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GameAdapter(type);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onVisible(boolean isPush) {
        super.onVisible(isPush);
        // Only an empty list triggers a fetch, so switching back to a page that has rows keeps
        // them.
        if (adapter != null && adapter.getData().size() > 0)
            return;
        onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfigManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (isLoading) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("cid", categoryId);
        params.put("type", type);
        // Both cid and type are sent. cid is null for a fragment built with the no-argument
        // constructor and given no arguments.
        ApiClient.getDefaultApi().request(isAssistType() ? ApiUrls.ASSIST_LISTS_PATH : ApiUrls.ITEM_LISTS_PATH, params, new ResultCallback<ResultData<ResultList<GameInfo>>>() {
            @Override
            public void onError(int code, String msg) {
                isLoading = false;
                if (emptyView != null) {
                    // The server message goes into the empty view and the spinner stops. Any
                    // existing rows are left unchanged.
                    emptyView.showEmptyMessage(msg);
                    swipeRefresh.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(ResultData<ResultList<GameInfo>> result) {
                isLoading = false;
                if (adapter != null) {
                    swipeRefresh.setRefreshing(false);
                    emptyView.reset();
                    adapter.setList(result.getData().getList());
                }
            }

            @Override
            public void onStart() {
                isLoading = true;
                if(adapter.getData().size()==0){
                    emptyView.showLoading();
                }else{
                    swipeRefresh.setRefreshing(true);
                }
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_games;
    }

    public GameListFragment(int index, String type, String categoryId) {
        super();
        // setIndex must run first because it creates the arguments Bundle that the two putString
        // calls below write into.
        setIndex(index);
        this.type = type;
        this.categoryId = categoryId;
        getArguments().putString("type", type);
        getArguments().putString("categoryId", categoryId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the constructor's values, also for a fragment that the system recreated
        if (getArguments() != null) {
            // When the keys are absent, type falls back to its current field value and categoryId
            // to null.
            type = getArguments().getString("type", type);
            categoryId = getArguments().getString("categoryId");
        }
    }

    /**
     * The system uses this to recreate the fragment, and the values then come from the arguments
     * in onCreate.
     */
    public GameListFragment() {
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only a "user_changed" string from ConfigObservable redraws the rows. runOnUi moves the
        // redraw to the UI thread and drops it if the fragment is detached.
        if (o instanceof ConfigObservable && arg != null && (arg instanceof String)) {
            if ("user_changed".equals(arg)) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
