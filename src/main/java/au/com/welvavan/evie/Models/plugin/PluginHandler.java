/*
 * Carries calls from a page's script to a PluginListener. Each @JavascriptInterface method passes
 * its own name and a JSON string to call. call posts the work to the main looper, where the string
 * is parsed and the name picks the listener method. Parse errors are logged, not thrown back to
 * the page. isFeatureEnabled reads the event settings directly and doesn't go through the
 * listener.
 */
package au.com.welvavan.evie.Models.plugin;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object a plugin page calls (as window.Android). Calls arrive on the WebView's own thread;
 * each is parsed here and handed to the listener on the main thread.
 */
public class PluginHandler {
    public static final String JS_NAME = "Android";

    private final Application application;
    private final PluginListener listener;
    /**
     * Bound to the main looper, so runnables posted from any thread run there in the order they
     * were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PluginHandler(Application application, int pluginId, String pluginData, PluginListener listener) {
        this.application = application;
        this.listener = listener;
    }

    /**
     * A feature is enabled when the event data sets its key to "1".
     */
    public boolean isFeatureEnabled(String key) {
        // Any other value counts as disabled, including a missing key, which reads as "". A value
        // of "true" is also disabled.
        return AppSettings.getInstance(application).getString(key).equals("1");
    }

    @JavascriptInterface
    public void onFloorplanLoaded() {
        // Calls that carry no arguments pass "{}" so the shared parse step still succeeds.
        call("onFloorplanLoaded", "{}");
    }

    @JavascriptInterface
    public void closeOverlays() {
        call("closeOverlays", "{}");
    }

    @JavascriptInterface
    public void startBeaconScanning() {
        call("startBeaconScanning", "{}");
    }

    @JavascriptInterface
    public void stopBeaconScanning() {
        call("stopBeaconScanning", "{}");
    }

    @JavascriptInterface
    public void showItem(String json) {
        call("showItem", json);
    }

    @JavascriptInterface
    public void selectFloor(String json) {
        call("selectFloor", json);
    }

    @JavascriptInterface
    public void showDirectionSteps(String json) {
        call("showDirectionSteps", json);
    }

    private void call(final String method, final String json) {
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    // Every method is parsed, so malformed JSON is logged and the listener isn't
                    // called, even for methods that ignore the parsed object.
                    JSONObject parms = new JSONObject(json);
                    switch (method) {
                        case "onFloorplanLoaded": listener.onFloorplanLoaded(); break;
                        case "closeOverlays": listener.closeOverlays(); break;
                        case "startBeaconScanning": listener.startBeaconScanning(); break;
                        case "stopBeaconScanning": listener.stopBeaconScanning(); break;
                        case "showItem": listener.showItem(parms); break;
                        case "selectFloor": listener.selectFloor(parms); break;
                        // Every name not listed above lands here. In the calls shown, only
                        // showDirectionSteps does.
                        default: listener.showDirectionSteps(parms); break;
                    }
                } catch (JSONException ex) {
                    AppLog.error(method + ": " + ex.getMessage());
                }
            }
        });
    }
}
