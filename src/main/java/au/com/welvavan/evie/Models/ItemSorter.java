/*
 * Compares floorplan items by looking up one numbered field of each in the shared event data, for
 * use when sorting item lists.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;

import au.com.welvavan.evie.Models.data.FloorplanItem;

import java.util.Comparator;

/**
 * Orders items by one of their strings, alphabetically and ignoring case (the only SortMode).
 */
public class ItemSorter implements Comparator<FloorplanItem> {
    private final AppSettings settings;
    private final int field;

    public ItemSorter(Context context, int field, SortMode mode) {
        this.settings = AppSettings.getInstance(context);
        this.field = field;
    }

    @Override
    public int compare(FloorplanItem a, FloorplanItem b) {
        // A missing string reads as "", so items without the field sort first. For example, "b"
        // against "Apple" gives a positive result, which puts Apple first.
        return settings.getItemString(a, field).compareToIgnoreCase(settings.getItemString(b, field));
    }
}
