// Stand-in for com.open.leanback.widget.ItemBridgeAdapter (unserved leanback fork): shows an
// ObjectAdapter in a RecyclerView (the grid views), each row made and bound by its Presenter.
package com.open.leanback.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemBridgeAdapter extends RecyclerView.Adapter<ItemBridgeAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final Presenter presenter;
        final Presenter.ViewHolder holder;

        ViewHolder(Presenter presenter, Presenter.ViewHolder holder) {
            super(holder.view);
            this.presenter = presenter;
            this.holder = holder;
        }

        public Presenter.ViewHolder getViewHolder() {
            return holder;
        }
    }

    private final ObjectAdapter adapter;

    public ItemBridgeAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
        adapter.registerObserver(this::notifyDataSetChanged);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Leanback picks a presenter for each item's type; this stub asks with a null item, so
        // every row uses one presenter.
        Presenter presenter = adapter.getPresenter(null);
        return new ViewHolder(presenter, presenter.onCreateViewHolder(parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.presenter.onBindViewHolder(holder.holder, adapter.get(position));
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        holder.presenter.onUnbindViewHolder(holder.holder);
    }

    @Override
    public int getItemCount() {
        return adapter.size();
    }
}
