/*
 * Looks up a search row's child views once, so binding does not repeat findViewById on every bind,
 * and keeps the adapter that created it.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.eventium.parnterconf.R;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Kept so a click listener built from this holder can reach the adapter's items.
     */
    final FloorplanSearchAdapter adapter;
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
    public ImageView tick;
    public ImageView bookmark;

    public ItemViewHolder(FloorplanSearchAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        title = (TextView) view.findViewById(R.id.title);
        subtitle = (TextView) view.findViewById(R.id.subtitle);
        icon = (ImageView) view.findViewById(R.id.icon);
        tick = (ImageView) view.findViewById(R.id.tick);
        bookmark = (ImageView) view.findViewById(R.id.bookmark);

    }
}
