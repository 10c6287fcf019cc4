/*
 * Reads the bookmarked item ids of one type from private shared preferences into a new set that
 * the caller owns.
 */
package au.com.welvavan.evie.Models.favourites;

import android.content.Context;

import java.util.Collections;
import java.util.HashSet;

/**
 * The item ids bookmarked on this device, one string set per item type in the "favourites"
 * preferences.
 */
public class FavouriteStore {

    public static HashSet<Integer> getFavourites(Context context, int typeId) {
        HashSet<Integer> result = new HashSet<>();
        for (String id : context.getSharedPreferences("favourites", Context.MODE_PRIVATE)
                .getStringSet(String.valueOf(typeId), Collections.<String>emptySet())) {
            // Integer.valueOf throws NumberFormatException if a stored string isn't a whole
            // number.
            result.add(Integer.valueOf(id));
        }
        return result;
    }
}
