/*
 * Static helpers giving the app's private media directory, the screen's pixel size and the user
 * agent for web pages.
 */
package au.com.welvavan.evie.Models;

import android.content.Context;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import java.io.File;

/**
 * Where the event's downloaded content lives, and what the floorplan page is told about the device.
 */
public class MediaStorage {

    public static File getMediaDirectory(Context context) {
        // getDir creates the private "media" directory if it is missing, so callers build paths
        // under it without checking first.
        return context.getDir("media", Context.MODE_PRIVATE);
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 the height, in physical pixels for the current
        // orientation.
        return new int[] { metrics.widthPixels, metrics.heightPixels };
    }

    public static String getUserAgent(WebView webView) {
        // Keeps the WebView's stock agent string whole and adds the marker after one space.
        return webView.getSettings().getUserAgentString() + " Evie/Android";
    }
}
