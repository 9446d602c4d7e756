// Stand-in for BaseRecyclerViewAdapterHelper (not served here): a small working subset written for this app.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A single-layout adapter: each item is inflated from layoutResId and bound through convert.
 * While the data is empty and an empty view is set, the adapter shows just that view.
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /** View type of the single empty-view item. */
    public static final int EMPTY_VIEW = 0x10000555;

    private final int layoutResId;
    private final List<T> data = new ArrayList<>();
    private FrameLayout emptyLayout;

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /** Binds one item to its holder. */
    protected abstract void convert(VH holder, T item);

    /** The live data list; never null. */
    @NonNull
    public List<T> getData() {
        return data;
    }

    /** Replaces all data (null means empty) and refreshes. */
    public void setList(@Nullable Collection<? extends T> list) {
        if (list != data) {
            List<T> copy = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
            data.clear();
            data.addAll(copy);
        }
        notifyDataSetChanged();
    }

    /** Shows view (filling the list) while the data is empty. */
    public void setEmptyView(@NonNull View view) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(view.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(view);
        emptyLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        notifyDataSetChanged();
    }

    @Nullable
    public FrameLayout getEmptyLayout() {
        return emptyLayout;
    }

    /** True while the empty view is what the adapter shows. */
    public boolean hasEmptyView() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        return hasEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return hasEmptyView() ? EMPTY_VIEW : 0;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW && emptyLayout != null) {
            detach(emptyLayout);
            return createBaseViewHolder(emptyLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return createBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW) {
            return;
        }
        convert(holder, data.get(position));
    }

    /** Creates the holder for an item view; override if VH is a subclass of BaseViewHolder. */
    @SuppressWarnings("unchecked")
    @NonNull
    protected VH createBaseViewHolder(@NonNull View view) {
        // Unlike BaseRecyclerViewAdapterHelper, which builds the declared VH subclass by
        // reflection, this stub always makes a plain BaseViewHolder. A VH subclass then fails with
        // ClassCastException where the holder is used, unless this method is overridden.
        return (VH) new BaseViewHolder(view);
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
