/*
 * Reads waypoint entries from the shared event data and keeps those of one item type as new
 * Waypoint objects.
 */
package au.com.welvavan.evie.Models.data;

import android.content.Context;

import au.com.welvavan.evie.Models.AppSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class WaypointRepository {

    /**
     * The event data's waypoints of items of the given type, in data order.
     */
    public static ArrayList<Waypoint> getWaypoints(Context context, int typeId) {
        JSONArray all = AppSettings.getInstance(context).waypoints;
        ArrayList<Waypoint> result = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject json = all.optJSONObject(i);
            // A missing typeId reads as 0, so such entries appear only when type 0 is requested.
            if (json.optInt("typeId") == typeId) {
                Waypoint waypoint = new Waypoint();
                waypoint.itemId = json.optInt("itemId");
                // A missing inPath reads as false.
                waypoint.inPath = json.optBoolean("inPath");
                result.add(waypoint);
            }
        }
        return result;
    }
}
