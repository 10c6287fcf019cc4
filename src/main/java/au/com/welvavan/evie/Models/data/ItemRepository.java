/*
 * Turns the event data's items array into FloorplanItem objects and filters them. Every query
 * rebuilds the full list through all from the array shared by AppSettings, then keeps the matches
 * in their data order. Nothing is cached between calls.
 */
package au.com.welvavan.evie.Models.data;

import android.content.Context;

import au.com.welvavan.evie.Models.AppSettings;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * The event data's items, in data order.
 */
public class ItemRepository {

    public static ArrayList<FloorplanItem> getItems(Context context, int moduleId, int typeId) {
        ArrayList<FloorplanItem> result = new ArrayList<>();
        for (FloorplanItem item : all(context)) {
            // Both the module and the type must match.
            if (item.getModuleId() == moduleId && item.getTypeId() == typeId) {
                result.add(item);
            }
        }
        return result;
    }

    public static ArrayList<FloorplanItem> getItemsForTemplates(Context context, int typeA, int typeB) {
        ArrayList<FloorplanItem> result = new ArrayList<>();
        for (FloorplanItem item : all(context)) {
            // Either type matching is enough, so passing the same id twice selects just that one
            // type.
            if (item.getTypeId() == typeA || item.getTypeId() == typeB) {
                result.add(item);
            }
        }
        return result;
    }

    private static ArrayList<FloorplanItem> all(Context context) {
        JSONArray items = AppSettings.getInstance(context).items;
        ArrayList<FloorplanItem> result = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // Each call wraps new objects, so items returned by two calls are never the same
            // instances.
            result.add(new FloorplanItem(items.optJSONObject(i)));
        }
        return result;
    }
}
