/*
 * Shared helpers for the floorplan tests. They copy the sample data into the media folder and
 * override settings, start CorePageFloorplan and keep its controller. They also advance the main
 * looper's clock, fetch the object registered as the page's JavaScript interface, and read the
 * last script the web view evaluated. Tests call installSampleData before start, then drive time
 * with idle.
 */
package au.com.welvavan.evie.Core.Page;

import android.content.Intent;

import au.com.welvavan.evie.Models.MediaStorage;
import au.com.welvavan.evie.Models.plugin.PluginHandler;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the floorplan screen under Robolectric on the sample event data in stubs/data, as the app
 * would after the event's content was downloaded.
 */
public class FloorplanScreen {
    /**
     * Holds the controller of the most recent start only, so a pause, stop or destroy through it
     * acts on that screen.
     */
    public static ActivityController<CorePageFloorplan> controller;

    /**
     * Copies the sample data into the app's media folder; settings are pairs of a value key and
     * the value that replaces the sample's.
     */
    public static void installSampleData(String... settings) throws Exception {
        File media = MediaStorage.getMediaDirectory(RuntimeEnvironment.getApplication());
        Path source = Paths.get("stubs/data");
        // Files.walk lists a directory before its contents, so each folder exists before any file
        // is copied into it.
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The relative path goes through toString so it can resolve against the media
                // folder's file system.
                Path target = media.toPath().resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    // Replacing existing files resets any values a previous test's overrides
                    // wrote.
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        File dataFile = new File(media, "event/data.json");
        JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        // Settings are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException
        // for the last key.
        for (int i = 0; i < settings.length; i += 2) {
            // The data file must have a "values" object; otherwise getJSONObject throws
            // JSONException.
            data.getJSONObject("values").put(settings[i], settings[i + 1]);
        }
        // The whole JSON is re-serialised, so key order and formatting can differ from the sample
        // file.
        Files.write(dataFile.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Creates, starts and resumes the screen, and runs the clock past its two load delays.
     */
    public static CorePageFloorplan start() {
        // The screen is started with an empty JSON object as its plugin data.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CorePageFloorplan.class).putExtra("pluginData", "{}");
        // setup runs create, start, resume and the following lifecycle steps before returning.
        controller = Robolectric.buildActivity(CorePageFloorplan.class, intent).setup();
        // 2000 ms of clock covers both load delays, so tests start on a loaded screen.
        idle(2000);
        return controller.get();
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * The object the floorplan page calls.
     */
    public static PluginHandler page(CorePageFloorplan screen) {
        // Looks up the interface under PluginHandler.JS_NAME; calling its methods imitates calls
        // from the page's JavaScript.
        return (PluginHandler) shadowOf(screen.webView).getJavascriptInterface(PluginHandler.JS_NAME);
    }

    public static String lastScript(CorePageFloorplan screen) {
        return shadowOf(screen.webView).getLastEvaluatedJavascript();
    }
}
