/*
 * Feeds a RecyclerView with a header slot at position 0 followed by one row per game, loading each
 * icon through Glide and showing its description. Position 0 always has view type 0 and is never
 * bound, and game rows map back to list indexes through getDataPosition. setGames only replaces
 * the list and flag and calls no notify method, so the view refreshes only when something else
 * notifies it.
 */
package app.gamecenter.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import org.machsystem.recommend.model.GameCenterModel;

public class GameCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GameCenterModel> games;
    private OnItemClickListener itemClickListener;
    private RequestManager imageLoader;

    private View headerView;
    private boolean hasMore;

    public GameCenterAdapter(Context context, List<GameCenterModel> games) {
        this.games = games;
        imageLoader = Glide.with(context);
    }

    /**
     * Subtracts the header slot, so layout position 3 maps to games index 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        return holder.getLayoutPosition() - 1;
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // With no header view set, type 0 still gets an inflated item layout whose holder finds
        // its views, though binding position 0 leaves it untouched.
        if (headerView != null && viewType == 0) {
            return new ItemViewHolder(headerView);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(org.machsystem.recommend.R.layout.layout_gamecenter_item, parent, false);

        return new ItemViewHolder(view);
    }

    /**
     * Announces a change at position 0: the header slot is already counted, so only its view changes.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemChanged(0);
    }

    public void bindItemHolder(final ItemViewHolder holder, int position) {
        // The header is left as it is, because for the header view descView and iconView stay
        // null.
        if (getItemViewType(position) == 0) {
            return;
        }
        // The index is taken from the holder's layout position, minus one for the header.
        final int dataPosition = getDataPosition(holder);
        // Without a loader, a fixed drawable stands in for the remote icon.
        if (imageLoader != null) {
            imageLoader.load(games.get(dataPosition).getGame().getIcon()).into(holder.iconView);
        } else {
            holder.iconView.setImageResource(org.machsystem.recommend.R.drawable.bird);
        }

        holder.descView.setText(games.get(dataPosition).getGame().getDesc());

        if (itemClickListener == null) return;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dataPosition is captured at bind time, so a click reports the index the row had
                // when it was last bound.
                itemClickListener.onItemClick(dataPosition, games.get(dataPosition));
            }
        });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setGames(List<GameCenterModel> games, boolean hasMore) {
        this.games = games;
        this.hasMore = hasMore;
    }

    /**
     * Declared as an inner class so the constructor can compare against the adapter's headerView
     * and skip the child lookups for it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView descView;
        private ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            if (itemView == headerView) return;
            descView = itemView.findViewById(org.machsystem.recommend.R.id.tv_gamecenter_item_desc);
            iconView = itemView.findViewById(org.machsystem.recommend.R.id.iv_gamecenter_item_image);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header slot plus one per game, so two games give 3, while a null or empty
        // list shows nothing, not even the header.
        if (games != null && games.size() > 1) {
            return games.size() + 1;
        } else if (games != null && games.size() == 1) {
            // With one game the header slot is counted too, whether or not hasMore is set, so the
            // game sits at position 1.
            return games.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder returns an ItemViewHolder for both view types.
        bindItemHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public interface OnItemClickListener {
        public void onItemClick(int position, GameCenterModel game);
    }
}
