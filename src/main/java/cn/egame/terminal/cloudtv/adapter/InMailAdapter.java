/*
 * Lists in-mail messages with one row per message showing its name. A row click is forwarded to an
 * optional listener with the message bean and the row view. The message list is held by reference,
 * so the owner has to notify the adapter after changing it.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.egame.terminal.cloudtv.bean.InMailListBean;

import com.cloud.cybersdk.R2;

import java.util.List;

import unnamed.ShapeDrawables;

public class InMailAdapter extends RecyclerView.Adapter<InMailAdapter.InMailHolder> {
    private LayoutInflater inflater;
    private Context context;
    private OnMailClickListener listener;
    private List<InMailListBean.MessageListBean> messages;

    public interface OnMailClickListener {
        void onMailClick(InMailListBean.MessageListBean messageListBean, View item);
    }

    public class InMailHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.mRv_in_mail_title)
        public TextView mRvInMailTitle;

        public InMailHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public InMailAdapter(Context context, List<InMailListBean.MessageListBean> messages) {
        this.context = context;
        this.messages = messages;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull InMailHolder holder, int position) {
        // The background is set on every bind, whereas NoticeAdapter sets it once per created
        // holder.
        ViewCompat.setBackground(holder.itemView, ShapeDrawables.createRoundSelector(context));
        InMailListBean.MessageListBean message = messages.get(position);
        holder.mRvInMailTitle.setText(message.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is read at click time, so setListener may come after binding; with no
                // listener, clicks do nothing.
                if (listener != null) listener.onMailClick(message, holder.itemView);
            }
        });
    }

    @NonNull
    @Override
    public InMailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout comes from the app's R, while the holder's view id comes from the SDK's R2.
        View view = inflater.inflate(cn.egame.terminal.cloudtv.R.layout.item_in_mail, parent, false);
        return new InMailHolder(view);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void setListener(OnMailClickListener listener) {
        this.listener = listener;
    }
}
