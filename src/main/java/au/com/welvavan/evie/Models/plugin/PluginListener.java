/*
 * Callbacks a screen implements to react to a plugin page: load and overlay signals, beacon
 * scanning, plugin lifecycle, asset events keyed by uid, and JSON messages. PluginHandler drives
 * only the floorplan, overlay, beacon, item, floor and direction-step methods, always on the main
 * thread.
 */
package au.com.welvavan.evie.Models.plugin;

import org.json.JSONObject;

/**
 * What a plugin page can ask of the screen that shows it.
 */
public interface PluginListener {
    void onFloorplanLoaded();

    void closeOverlays();

    void onPluginReady();

    void onPluginShown();

    void onPluginHidden();

    void onPluginClosed();

    void startBeaconScanning();

    void stopBeaconScanning();

    void onAssetRequested(String uid, String inAsset);

    void onAssetDownloaded(String uid, String inAsset);

    void onAssetOpened(String uid, String inAsset);

    void onAssetShared(String uid, String inAsset);

    void onAssetDeleted(String uid, String inAsset);

    void onPluginAction(JSONObject parms);

    void onPluginRequest(JSONObject parms);

    void onPluginData(JSONObject parms);

    void onPluginEvent(JSONObject parms);

    void showItem(JSONObject parms);

    void selectFloor(JSONObject parms);

    void showDirectionSteps(JSONObject parms);
}
