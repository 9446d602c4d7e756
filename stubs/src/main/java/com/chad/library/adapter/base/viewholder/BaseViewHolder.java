// Stand-in for BaseRecyclerViewAdapterHelper (not served here): a small working subset written for this app.
package com.chad.library.adapter.base.viewholder;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A ViewHolder that caches findViewById lookups by id. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(@NonNull View view) {
        super(view);
    }

    /** Returns the view with this id; throws IllegalStateException if there is none. */
    @NonNull
    public <V extends View> V getView(@IdRes int id) {
        V view = getViewOrNull(id);
        if (view == null) {
            throw new IllegalStateException("No view found with id " + id);
        }
        return view;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewOrNull(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) {
                views.put(id, view);
            }
        }
        return (V) view;
    }
}
