/*
 * Binds the rows of the floorplan search list. Each row's title, optional subtitle and optional
 * icon come from AppSettings, keyed by the item's type and id, and the icon is loaded with Picasso
 * from the app's media directory. Rows of type 86 also show bookmark and tick icons, coloured from
 * the favourites set and from the first matching waypoint's inPath flag. Favourites, settings and
 * the media directory are read once in the constructor. The text watcher replaces the item list
 * through setItems and then refreshes the list.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.welvavan.evie.Models.MediaStorage;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.data.FloorplanItem;
import au.com.welvavan.evie.Models.data.Waypoint;
import au.com.welvavan.evie.Models.favourites.FavouriteStore;
import au.com.eventium.parnterconf.R;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class FloorplanSearchAdapter extends RecyclerView.Adapter {

    final FloorplanSearch search;
    List<FloorplanItem> items;
    List<Waypoint> waypoints;
    /**
     * A snapshot taken at construction; favourites changed later only show up in a new adapter.
     */
    HashSet<Integer> favourites;
    AppSettings settings;
    File mediaDirectory;

    public FloorplanSearchAdapter(FloorplanSearch search, List<FloorplanItem> items, List<Waypoint> waypoints) {
        this.search = search;
        this.items = items;
        this.waypoints = waypoints;
        this.favourites = FavouriteStore.getFavourites(search.getContext(), 86);
        this.settings = AppSettings.getInstance(search.getContext());
        this.mediaDirectory = MediaStorage.getMediaDirectory(search.getContext());
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.floorplan_recycler_view_item, parent, false);
        return new ItemViewHolder(this, v);
    }

    public void bindItemViewHolder(ItemViewHolder holder, int position) {

        // String 1 of the item's settings entry is its title and string 2 its subtitle.
        holder.title.setText(settings.getString(items.get(position).getTypeId(), items.get(position).getItemId(), 1));

        String itemSubtitle = settings.getString(items.get(position).getTypeId(), items.get(position).getItemId(), 2);
        // isEmpty is true for null as well as "", so a missing subtitle hides the view instead of
        // showing blank text.
        if (!TextUtils.isEmpty(itemSubtitle)) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.subtitle.setText(itemSubtitle);
        } else {
            holder.subtitle.setVisibility(View.GONE);
        }

        String itemIcon = AppSettings.getInstance(search.getContext()).getMediaFileName(items.get(position).getTypeId(), items.get(position).getItemId(), 1);
        // Holders are recycled, so visibility is set in both branches; otherwise a row could keep
        // the state from the item it showed before.
        if (!TextUtils.isEmpty(itemIcon)) {
            holder.icon.setVisibility(View.VISIBLE);
            Picasso.with(search.getContext())
                    .load(new File(mediaDirectory, itemIcon))
                    .into(holder.icon);
        } else {
            holder.icon.setVisibility(View.GONE);
        }

        // The holder is passed in so the listener can look up the row's position when it is
        // clicked, not when it is bound.
        holder.itemView.setOnClickListener(new ItemClickListener(this, holder));

        if (items.get(holder.getAdapterPosition()).getTypeId() == 86) {
            int itemID = items.get(holder.getAdapterPosition()).getItemId();

            boolean isBookmarked = favourites.contains(itemID);

            // the first waypoint for this item decides the tick
            boolean inPath = false;
            // An item with no matching waypoint keeps inPath false and its tick stays in the
            // default colour.
            for (Waypoint waypoint : waypoints) {
                if (waypoint.itemId == itemID) {
                    inPath = waypoint.inPath;
                    break;
                }
            }

            holder.bookmark.setVisibility(View.VISIBLE);
            holder.tick.setVisibility(View.VISIBLE);

            if (isBookmarked) {
                // Active state uses settings colour 8; inactive falls back to the default icon
                // colour resource.
                holder.bookmark.setColorFilter(AppSettings.getInstance(search.getContext()).getColour(8));
            } else {
                holder.bookmark.setColorFilter(search.getContext().getResources().getColor(R.color.floorplan_default_icon));
            }

            if (inPath) {
                holder.tick.setColorFilter(AppSettings.getInstance(search.getContext()).getColour(8));
            } else {
                holder.tick.setColorFilter(search.getContext().getResources().getColor(R.color.floorplan_default_icon));
            }

        } else {
            // INVISIBLE rather than GONE keeps the icons' space, so rows of other types stay
            // aligned with type-86 rows.
            holder.bookmark.setVisibility(View.INVISIBLE);
            holder.tick.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does not notify the RecyclerView; the caller must call notifyDataSetChanged afterwards.
     */
    public void setItems(List<FloorplanItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
