/*
 * Wraps one JSON object from the event data's items array and reads its ids, values and
 * coordinates each time they are asked for.
 */
package au.com.welvavan.evie.Models.data;

import au.com.welvavan.evie.Views.Floorplan.FloorplanItemPosition;

import org.json.JSONObject;

/**
 * One item of the event data: its ids, its own values keyed "a.b.c" and its place on the plan.
 */
public class FloorplanItem {
    private final JSONObject json;

    public FloorplanItem(JSONObject json) {
        this.json = json;
    }

    public int getModuleId() {
        // optInt gives 0 for a missing or non-numeric id, so such an item matches only module or
        // type 0.
        return json.optInt("moduleId");
    }

    public int getTypeId() {
        return json.optInt("typeId");
    }

    public int getItemId() {
        return json.optInt("itemId");
    }

    public String getValue(int a, int b, int c) {
        JSONObject values = json.optJSONObject("values");
        // No values object and no matching key both give "". The key is built as a.b.c, e.g. (2,
        // 5, 1) gives "2.5.1".
        return values == null ? "" : values.optString(a + "." + b + "." + c, "");
    }

    public FloorplanItemPosition getPosition() {
        // Builds a new position on every call. Missing coordinates become 0.
        return new FloorplanItemPosition(json.optInt("x"), json.optInt("y"));
    }
}
