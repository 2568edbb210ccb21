/*
 * Shows keypad keys from a list of strings, each key with a circular selector background. The
 * strings "del" and "reset" are drawn as icons loaded with Glide, and any other string is drawn as
 * text. A click passes the key string and its item view to the listener set with setListener.
 */
package cn.egame.terminal.cloudtv.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.AppContextProvider;
import cn.egame.terminal.cloudtv.R;
import com.bumptech.glide.Glide;
import androidx.annotation.NonNull;
import unnamed.ShapeDrawables;

public class KeyBoardNumAdapter extends RecyclerView.Adapter<KeyBoardNumAdapter.NumKeyViewHolder> {
    private List<String> dataList;
    private Context context;
    private LayoutInflater inflater;
    private NumKeyClickListener listener;

    public KeyBoardNumAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @NonNull
    @Override
    public NumKeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_num_key_board, parent, false);
        // Each item gets its own selector, built from the application context rather than the
        // adapter's context.
        ViewCompat.setBackground(view, ShapeDrawables.createCircleSelector(AppContextProvider.get()));
        return new NumKeyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NumKeyViewHolder holder, int position) {
        final String num = dataList.get(position);

        // Text is cleared first so a recycled holder that showed a digit shows none once it
        // becomes an icon key.
        holder.textView.setText("");
        if ("del".equals(num)) {
            Glide.with(context).load(R.drawable.key_del).into(holder.iconView);
        } else if ("reset".equals(num)) {
            Glide.with(context).load(R.drawable.key_reset).into(holder.iconView);
        } else {
            // Cancels any icon load and clears the image so a recycled icon key does not leave its
            // icon behind the digit.
            Glide.clear(holder.iconView);
            holder.textView.setText(num);
        }
        holder.itemView.setOnClickListener(v -> onItemClick(num, holder, v));

    }

    private void onItemClick(final String num, final NumKeyViewHolder holder, View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (listener != null) {
            listener.onItemClick(num, holder.itemView);
        }
    }

    public void setListener(NumKeyClickListener listener) {
        this.listener = listener;
    }


    public interface NumKeyClickListener {
        void onItemClick(String num, View view);
    }

    public static class NumKeyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView iconView;

        public NumKeyViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder and reused on every bind.
            textView = (TextView) itemView.findViewById(R.id.tv_item_num);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_num);
        }
    }
}
