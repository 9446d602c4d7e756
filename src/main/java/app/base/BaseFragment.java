/*
 * Base fragment that wraps a subclass layout in a shared frame with a loading, empty and error
 * view, and tracks when the page is visible. onCreateView inflates the frame and adds the subclass
 * content, then onViewCreated calls initView, so findView works there. Visibility comes from two
 * sources, both gated on the view existing. setUserVisibleHint reports page switches with false,
 * and onResume/onPause report entering or leaving the foreground with true. The index, kept in the
 * arguments, decides which page starts out visible.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.share.unite.widgets.LoadingProgressView;
import com.surrounds.diffuse.discomfort.R;

import lib.app.core.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment implements LoadingProgressView.OnRefreshListener {
    private LoadingDialog progressDialog;
    private LoadingProgressView loadingView;
    private View contentView;
    /**
     * Set by visibility hints and, for index 0, on view creation. onResume and onPause only fire
     * the callbacks while it is true.
     */
    private boolean userVisible = false;
    /**
     * Hints that arrive before onViewCreated are not recorded, so a page with a non-zero index
     * only becomes visible through a later hint.
     */
    private boolean viewCreated = false;
    public int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        // Kept in the arguments too, which a fragment that the system recreates gets back.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putInt("index", index);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
    }

    /**
     * getView is non-null only from onCreateView's return until onDestroyView, so call this from
     * initView or later.
     */
    public View findView(int id) {
        return getView().findViewById(id);
    }

    public abstract void initView();

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            // Content fills the base_container frame. When getLayoutId returns 0, contentView
            // stays null and the frame holds only the loading view.
            contentView = getActivity().getLayoutInflater().inflate(layoutId, null);
            contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout baseContainer = view.findViewById(R.id.base_container);
            baseContainer.addView(contentView);
        }
        loadingView = view.findViewById(R.id.base_loading);
        loadingView.setOnRefreshListener(this);
        return view;
    }

    public boolean isActivityGone() {
        Activity act = getActivity();
        if (act != null) {
            return act.isFinishing();
        } else {
            return true;
        }
    }

    /**
     * While detached the runnable is dropped rather than run.
     */
    public void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        // Dropped with the view, so the next view creates a dialog from the then-current activity.
        progressDialog = null;
    }

    public void showProgressDialog(String message) {
        try {
            // Created lazily on first use. Any failure while creating or showing it is printed and
            // swallowed.
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getActivity());
            }
            progressDialog.show(message);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {

    }

    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        showLoadingState("加载中,请稍后...");
    }

    public void showLoadingState(String loadingText) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoadingMessage(loadingText);
            // The loading, empty and error states all hide the subclass content. showContent
            // brings it back and resets the state view.
            contentView.setVisibility(View.GONE);
        }
    }

    public void showContent() {
        if (loadingView != null)
            loadingView.reset();
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void showError() {
        showErrorState("加载失败,点击重试!");
    }

    public void showEmpty() {
        showEmptyState("数据为空");
    }

    public void showEmptyState(String text) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showEmptyMessage(text);
            contentView.setVisibility(View.GONE);
        }
    }


    public void showErrorState(String errorText) {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showErrorMessage(errorText);
            contentView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewCreated) {
            if (isVisibleToUser) {
                userVisible = true;
                onVisible(false);
            } else {
                userVisible = false;
                onInvisible(false);
            }
        }
    }

    /**
     * 可见
     *
     * @param isPush 用此值区分是页面切换还是页面入栈出栈
     */
    public void onVisible(boolean isPush) {
    }

    /**
     * 不可见
     *
     * @param isPop 用此值区分是页面切换还是页面入栈出栈
     */
    public void onInvisible(boolean isPop) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reported with true, which marks leaving the foreground rather than a page switch.
        if (userVisible) {
            onInvisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewCreated && userVisible) {
            onVisible(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Index 0 is the page shown first, so it starts visible and its first onResume calls
        // onVisible(true).
        if (index == 0) {
            userVisible = true;
        }
        initView();
    }

}
