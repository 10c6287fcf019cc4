/*
 * Reads the event's data file from the media directory once and answers lookups into it. The
 * constructor reads the whole file and splits it into value, colour and media sections plus item
 * and waypoint arrays. Each falls back to an empty container when its key is missing or the file
 * can't be read. getInstance keeps one shared instance tied to the application context, so
 * repositories, sorters and views all read the same parsed data. String lookups build a
 * "template.item.field" key.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.graphics.Color;

import au.com.welvavan.evie.Models.data.FloorplanItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Scanner;

/**
 * The event's content, read once per app from <media dir>/<dataFolder>/data.json: values and media
 * file names keyed "templateId.itemId.field", colours by number, the items and the waypoints. A
 * missing value reads as "".
 */
public class AppSettings {

    /**
     * The one cached instance. It is rebuilt only when a different application context asks for
     * it.
     */
    private static AppSettings instance;

    public String dataFolder = "event";
    public JSONArray items;
    public JSONArray waypoints;
    private final Context context;
    private final JSONObject values, colours, media;

    private AppSettings(Context context) {
        this.context = context;
        JSONObject data = new JSONObject();
        File file = new File(MediaStorage.getMediaDirectory(context), dataFolder + "/data.json");
        try (Scanner scanner = new Scanner(file, "UTF-8")) {
            // The "\A" delimiter makes the scanner return the whole file as a single token. An
            // empty file makes next() throw, which the catch below handles.
            data = new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (Exception ex) {
            // A missing file, an empty file or bad JSON all leave data as an empty object, so
            // every section below is empty and every lookup misses.
            AppLog.error("No event data: " + ex.getMessage());
        }
        values = section(data, "values");
        colours = section(data, "colours");
        media = section(data, "media");
        items = data.has("items") ? data.optJSONArray("items") : new JSONArray();
        waypoints = data.has("waypoints") ? data.optJSONArray("waypoints") : new JSONArray();
    }

    private static JSONObject section(JSONObject data, String name) {
        return data.has(name) ? data.optJSONObject(name) : new JSONObject();
    }

    public static synchronized AppSettings getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares context references, so the file is read again only for a new application
        // context.
        if (instance == null || instance.context != app) {
            instance = new AppSettings(app);
        }
        return instance;
    }

    public String getString(String key) {
        return values.optString(key, "");
    }

    public String getString(int templateId, int itemId, int field) {
        // The key joins the three numbers with dots, e.g. template 3, item 12, field 1 gives
        // "3.12.1".
        return getString(templateId + "." + itemId + "." + field);
    }

    public String getItemString(FloorplanItem item, int field) {
        return getString(item.getTypeId(), item.getItemId(), field);
    }

    public String getMediaFileName(int templateId, int itemId, int field) {
        // Uses the same key shape as getString but reads the separate media section.
        return media.optString(templateId + "." + itemId + "." + field, "");
    }

    /**
     * A colour missing from the data reads as black.
     */
    public int getColour(int number) {
        // Color.parseColor throws IllegalArgumentException for a stored value it can't parse, such
        // as a name it doesn't know.
        return Color.parseColor(colours.optString(String.valueOf(number), "#000000"));
    }
}
