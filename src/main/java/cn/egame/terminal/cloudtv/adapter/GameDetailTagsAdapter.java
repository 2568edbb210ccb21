/*
 * Shows a game's category tags as fixed-size chips in a RecyclerView. Every size is scaled from a
 * 1920-pixel-wide design to the screen width, which is read once in the constructor. Each holder
 * sets its own size, text size and selector background when it is created, and binding only sets
 * the tag name and input handlers. A click reports the bound position to an optional
 * TagClickListener. A key listener consumes D-pad right presses on every fifth item, treating the
 * tags as rows of five.
 */
package cn.egame.terminal.cloudtv.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.egame.terminal.cloudtv.R;
import cn.egame.terminal.cloudtv.bean.GameDetail;
import cn.egame.terminal.cloudtv.view.SupperLayout;

import java.util.List;

import unnamed.ScreenMetrics;
import unnamed.ShapeDrawables;

public class GameDetailTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private TagClickListener listener;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Read once when the adapter is built; holders created later still use this value even if the
     * screen width changes.
     */
    private int screenWidth;

    private List<GameDetail.RefCategoryBean> items;


    public GameDetailTagsAdapter(Context context, List<GameDetail.RefCategoryBean> tags) {
        this.context = context;
        items = tags;
        inflater = LayoutInflater.from(context);
        screenWidth = ScreenMetrics.getScreenWidth();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        // The tag list must not be null, and the index comes straight from RecyclerView, so it
        // lies within the list size.
        viewHolder.titleView.setText(items.get(i).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reports i as captured at bind time, which is the position this holder was
                    // last bound to.
                    listener.onItemClick(i);
                }
            }
        });

        // Returning true consumes the event. The check matches only key-down presses of the D-pad
        // right key when (i + 1) % 5 == 0, so positions 4, 9, 14 and so on block moving right. At
        // i = 3, 4 % 5 = 4 and the key passes through. Key-up events always pass through.
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                //按键为右且处于每排最末的位置时拦截该按键
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (i + 1) % 5 == 0;
            }
        });
    }

    /**
     * Adds a right-hand gap after each chip, scaled like the chip itself. While the RecyclerView
     * is measuring or running pre-layout, outRect is left untouched.
     */
    private RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The multiplication comes before the division so the rounding happens once: a
            // 1280-pixel-wide screen gives 1280 * 32 / 1920 = 21 pixels.
            int offsets = screenWidth * 32 / 1920;
            if (!state.isMeasuring() && !state.isPreLayout()) {
                outRect.set(0, 0, offsets, 0);
            }
        }
    };

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_game_detail_tag, viewGroup, false);
        return new TagViewHolder(view);
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        public SupperLayout layout;
        public TextView titleView;


        public TagViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title_item_tag);
            layout = itemView.findViewById(R.id.frame_item_game_detail_tag);
            // Unlike the other adapters, the background is set once per holder here, not on every
            // bind.
            ViewCompat.setBackground(layout, ShapeDrawables.createRoundSelectorO(context));
            // The item view is inflated with its parent and attachToRoot set to false, so its
            // layout params are non-null and can be set directly. On a 1280-wide screen the chip
            // becomes 96 by 37 pixels and the text size 21 pixels.
            itemView.getLayoutParams().width = screenWidth * 144 / 1920;
            itemView.getLayoutParams().height = screenWidth * 56 / 1920;
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 32 / 1920);
        }
    }


    /**
     * Passing null turns clicks into no-ops because the click handler checks for null.
     */
    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    public interface TagClickListener {
        void onItemClick(int position);

    }


}
