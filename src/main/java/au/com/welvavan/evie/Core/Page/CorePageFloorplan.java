/*
 * An Android activity that shows a floor plan HTML page in a WebView and drives it by running
 * JavaScript calls, while a stack of sliding overlay views (info banner, search, directions,
 * direction steps) sits above it. onCreate finds the views, wires their listeners, fills the floor
 * spinner and after 500 ms calls loadFloorplan, which builds a file URL under the media directory
 * and loads it a second later. It receives PluginListener callbacks such as showItem, selectFloor
 * and showDirectionSteps from the PluginHandler that is also exposed to the page as a JavaScript
 * interface. When setting 710/1/5 is "1" and coarse location is granted, beacon ranging reports
 * the current beacon id to the page. The fields mode, destinationX/Y and overlayStack are shared
 * by the listeners and decide what the buttons and back key do.
 */
package au.com.welvavan.evie.Core.Page;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import au.com.welvavan.evie.Models.AppLog;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.MediaStorage;
import au.com.welvavan.evie.Models.callbacks.FooterListener;
import au.com.welvavan.evie.Models.callbacks.SearchListener;
import au.com.welvavan.evie.Models.data.FloorplanItem;
import au.com.welvavan.evie.Models.data.ItemRepository;
import au.com.welvavan.evie.Models.plugin.PluginHandler;
import au.com.welvavan.evie.Models.plugin.PluginListener;
import au.com.welvavan.evie.Views.CameraDialog;
import au.com.welvavan.evie.Views.Floorplan.FloorplanBanner;
import au.com.welvavan.evie.Views.Floorplan.FloorplanBannerInterface;
import au.com.welvavan.evie.Views.Floorplan.FloorplanBaseView;
import au.com.welvavan.evie.Views.Floorplan.FloorplanDirectionsBanner;
import au.com.welvavan.evie.Views.Floorplan.FloorplanDirectionsInterface;
import au.com.welvavan.evie.Views.Floorplan.FloorplanDirectionsStepsBanner;
import au.com.welvavan.evie.Views.Floorplan.FloorplanDirectionsStepsInterface;
import au.com.welvavan.evie.Views.Floorplan.FloorplanFooter;
import au.com.welvavan.evie.Views.Floorplan.FloorplanItemPosition;
import au.com.welvavan.evie.Views.Floorplan.FloorplanSearch;
import au.com.eventium.parnterconf.R;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.UUID;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.json.JSONArray;
import org.json.JSONObject;

public class CorePageFloorplan extends FragmentActivity implements PluginListener, BeaconConsumer
{
    /**
     * Creates a PluginHandler on first use if onCreate has not set one yet, then asks it whether
     * the feature key is enabled.
     */
    protected boolean isFeatureEnabled(String key)
    {
        if (this.pluginHandler == null)
        {
            pluginHandler = new PluginHandler(this.getApplication(), 1, null, this);
        }

        return pluginHandler.isFeatureEnabled(key);
    }

    // region Vars

    private String zipName;
    private ProgressBar loadingBar;
    WebView webView;
    private PluginHandler pluginHandler;
    private MaterialSpinner floorDropdown;
    FloorplanBanner banner;
    FloorplanFooter footer;
    CameraDialog cameraDialog;
    FloorplanDirectionsBanner directionsBanner;
    FloorplanDirectionsStepsBanner directionsStepsBanner;
    FloorplanSearch search;
    BeaconManager beaconManager;
    RangeNotifier rangeNotifier;
    private LinearLayout currentPositionLayout;

    /**
     * Current position sent to the page; only the current-position button sets it, to the fixed
     * point (200, 200).
     */
    int currentX = 0;
    int currentY = 0;
    /**
     * Route destination, set by the info banner or the directions banner and passed to the page by
     * sendDestination and to the steps banner.
     */
    int destinationX = 0;
    int destinationY = 0;
    /**
     * Stays 1 when setting 710/1/9 is missing or not a number.
     */
    float scale = 1;
    AppSettings config;
    int selectedFloor = 0;
    /**
     * Floor items for template 710, field 1; list index matches the spinner position, which
     * selectFloor and the spinner listener rely on.
     */
    ArrayList<FloorplanItem> floors = new ArrayList<>();
    ArrayList<FloorplanItem> allFloors = new ArrayList<>();
    String pluginData = "";
    /**
     * Last floor plan URL built by loadFloorplan or the spinner; stays empty when no index.html
     * was found, and is reloaded when permission request 5 is granted.
     */
    String pageUrl = "";
    /**
     * Starts at CURRENT; the search button cycles CURRENT, NONE and DIRECTIONS, and the footer and
     * banners switch it to DIRECTIONS or back.
     */
    FloorplanMode mode = FloorplanMode.CURRENT;
    /**
     * Overlays currently shown, the top one last; the footer is hidden while any are pushed.
     */
    ArrayList<FloorplanBaseView> overlayStack = new ArrayList<>();

    // endregion

    // region Core page overrides

    @Override
    public void onFloorplanLoaded()
    {
        // Swaps the progress bar for the page; the search button also calls this to restart beacon
        // scanning.
        this.loadingBar.setVisibility(View.GONE);
        this.webView.setVisibility(View.VISIBLE);

        // Setting 710/1/5 is the same switch that shows the current-position button and lets
        // onResume restart scanning.
        if (this.config.getString(710, 1, 5).equals("1"))
        {
            this.startBeaconScanning();
        }
    }

    @Override
    public void closeOverlays()
    {
        clearOverlays();
    }

    @Override
    public void onPluginReady()
    {

    }

    @Override
    public void onPluginShown()
    {

    }

    @Override
    public void onPluginHidden()
    {

    }

    @Override
    public void onPluginClosed()
    {

    }

    @Override
    public void startBeaconScanning()
    {
        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;

        // Only true when the permission is already granted; otherwise a request with code 4 is
        // made and onRequestPermissionsResult calls this method again once it is granted.
        if (requestPermissionWithRationale(permission, 4, "This permission is required to find beacons and determine your location"))
        {
            // Releasing any earlier binding and range notifier first means a repeated start does
            // not leave an older notifier registered.
            this.stopBeaconScanning();

            beaconManager = BeaconManager.getInstanceForApplication(this);

            // iBeacon layout
            beaconManager.getBeaconParsers().add(new BeaconParser().
                    setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
            // Binding connects to the beacon service; onBeaconServiceConnect then registers the
            // range notifier and starts ranging.
            beaconManager.bind(this);
        }
        else
        {
            this.stopBeaconScanning();
        }
    }

    @Override
    public void stopBeaconScanning()
    {
        // The screen's range notifier is removed and the manager cleared after unbinding, so
        // calling this more than once does nothing further.
        if (this.beaconManager != null)
        {
            this.beaconManager.removeRangeNotifier(this.rangeNotifier);
            this.beaconManager.unbind(this);
            this.beaconManager = null;
        }
    }

    @Override
    public void onAssetRequested(String uid, String inAsset)
    {

    }

    @Override
    public void onAssetDownloaded(String uid, String inAsset)
    {

    }

    @Override
    public void onAssetOpened(String uid, String inAsset)
    {

    }

    @Override
    public void onAssetShared(String uid, String inAsset)
    {

    }

    @Override
    public void onAssetDeleted(String uid, String inAsset)
    {

    }

    // endregion

    // region Plugin overrides

    @Override
    public void onPluginAction(JSONObject parms)
    {

    }

    @Override
    public void onPluginRequest(JSONObject parms)
    {

    }

    @Override
    public void onPluginData(JSONObject parms)
    {

    }

    @Override
    public void onPluginEvent(JSONObject parms)
    {

    }

    @Override
    public void showItem(JSONObject parms)
    {
        try
        {
            // Both keys must be present as integers; otherwise a JSONException is logged and no
            // banner is shown.
            int templateId = parms.getInt("templateId");
            int itemId = parms.getInt("moduleId");

            this.banner.templateId = templateId;
            this.banner.itemId = itemId;
            // If a banner is already in the stack, pushOverlay pops the overlays above it instead
            // of adding it twice; load still runs with the new ids.
            this.pushOverlay(this.banner);

            this.banner.load(templateId, itemId);
        }
        catch (Exception ex)
        {
            AppLog.error(ex.getMessage());
        }
    }

    @Override
    public void selectFloor(JSONObject parms)
    {
        // A missing or non-integer moduleId is ignored by the empty catch and the floor stays
        // unchanged.
        try
        {
            int itemId = parms.getInt("moduleId");

            // Floors match by item id (the page's "moduleId"). If several match, the last one
            // wins; with no match the selection stays as it was.
            for (int i = 0; i < this.floors.size(); i++)
            {
                if (this.floors.get(i).getItemId() == itemId)
                {
                    this.floorDropdown.setSelectedIndex(i);
                }
            }
        }
        catch (Exception ex) { }
    }

    @Override
    public void showDirectionSteps(JSONObject parms)
    {
        try
        {
            // If "steps" is missing the exception is swallowed and nothing is pushed, but the
            // banner is still made visible below.
            JSONArray steps = parms.getJSONArray("steps");

            this.pushOverlay(this.directionsStepsBanner);
            this.directionsStepsBanner.setSteps(steps);
            // Uses whichever destination was stored last, from the info banner or the directions
            // banner.
            this.directionsStepsBanner.setDestination(this.destinationX, this.destinationY);
        }
        catch (Exception ex) { }

        // force this to the front
        this.directionsStepsBanner.setVisibility(View.VISIBLE);
    }

    // endregion

    // region Lifecyle

    @Override
    public void onBackPressed()
    {
        // Back closes the top overlay first; the activity itself only goes back once the stack is
        // empty.
        if (overlayStack.size() > 0)
        {
            popOverlay();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.gc();
        setContentView(R.layout.floorplan);
        config = AppSettings.getInstance(this);
        zipName = config.getString(710, 1, 2);
        webView = (WebView) findViewById(R.id.webview);
        // The same handler is kept in the field, so isFeatureEnabled reuses it instead of creating
        // another.
        webView.addJavascriptInterface(pluginHandler = new PluginHandler(getApplication(), 1, null, this), PluginHandler.JS_NAME);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        footer = (FloorplanFooter) findViewById(R.id.footer);
        banner = (FloorplanBanner) findViewById(R.id.banner);
        currentPositionLayout = (LinearLayout) findViewById(R.id.current_position_layout);
        floorDropdown = (MaterialSpinner) findViewById(R.id.floor_dropdown);
        directionsBanner = (FloorplanDirectionsBanner) findViewById(R.id.directions_banner);
        directionsStepsBanner = (FloorplanDirectionsStepsBanner) findViewById(R.id.floorplan_directions_step_banner);
        search = (FloorplanSearch) findViewById(R.id.floorplan_search);
        directionsStepsBanner.setPopup((RelativeLayout) findViewById(R.id.directions_popup));

        // back button
        this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        // search button
        this.findViewById(R.id.search).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Three-way cycle: CURRENT hides the button, switches to NONE and reruns
                // onFloorplanLoaded (restarting scanning when enabled); DIRECTIONS hides it and
                // returns to CURRENT; NONE shows it and returns to CURRENT. The last two also
                // close every overlay.
                if (mode == FloorplanMode.CURRENT)
                {
                    hideCurrentPosition();
                    mode = FloorplanMode.NONE;
                    onFloorplanLoaded();
                }
                else if (mode == FloorplanMode.DIRECTIONS)
                {
                    hideCurrentPosition();
                    mode = FloorplanMode.CURRENT;
                    clearOverlays();
                }
                else
                {
                    showCurrentPosition();
                    mode = FloorplanMode.CURRENT;
                    clearOverlays();
                }
            }
        });

        // mutate gives this view its own drawable state, so the colour filter does not tint other
        // views sharing the same background.
        Drawable btnBg = this.currentPositionLayout.getBackground().mutate();
        btnBg.setColorFilter(this.config.getColour(8), PorterDuff.Mode.SRC_IN);
        this.currentPositionLayout.setBackground(btnBg);
        this.currentPositionLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // After one second the position is set to the fixed point (200, 200) and sent to
                // the page with setCurrentLocation.
                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        currentX = 200;
                        currentY = 200;
                        sendCurrentLocation();
                    }

                }, 1000);
            }
        });

        // only shown when the setting is enabled
        if (!this.config.getString(710, 1, 5).equals("1"))
        {
            this.currentPositionLayout.setVisibility(View.GONE);
        }

        // try get scale
        try
        {
            // Parsing failures are ignored and the default scale of 1 is kept.
            scale = Float.parseFloat(config.getString(710, 1, 9));
        }
        catch (Exception ex) { }

        pluginData = getIntent().getExtras().getString("pluginData");

        footer.setFloorplanFooterInterface(new FooterListener()
        {
            @Override
            public void showInfo()
            {
                // Info button shows the banner with template 3, item 710.
                CorePageFloorplan.this.pushOverlay(banner);
                banner.load(3, 710);
            }

            @Override
            public void showDirections()
            {
                mode = FloorplanMode.DIRECTIONS;
                // Directions come from the page: mode changes first, then the page's
                // requestDirections() is called.
                CorePageFloorplan.this.runJavascript("requestDirections()");
            }

            @Override
            public void showSearch()
            {
                CorePageFloorplan.this.pushOverlay(search);
            }

            @Override
            public void scanQr()
            {
                showCameraDialog(footer);
            }

            @Override
            public void onViewSizeChanged(int width, int height) { }
        });

        directionsBanner.setFloorplanDirectionsInterface(new FloorplanDirectionsInterface()
        {
            @Override
            public void getDirections(int destinationX, int destinationY)
            {
                // Destination is stored before asking the page for step-by-step directions, so
                // showDirectionSteps can later hand it to the steps banner.
                CorePageFloorplan.this.destinationX = destinationX;
                CorePageFloorplan.this.destinationY = destinationY;

                CorePageFloorplan.this.requestDirectionSteps();
            }

            @Override
            public void close()
            {
                clearOverlays();
            }
        });

        search.setFloorplanSearchCallback(new SearchListener()
        {
            @Override
            public void setResultPosition(FloorplanItemPosition position)
            {
                // Marks the result on the page, gives the directions banner the same point and
                // pushes it over the search overlay.
                runJavascript(String.format(Locale.ENGLISH, "setSearchResultPosition(%s, %s)", position.x, position.y));
                directionsBanner.setDestination(position.x, position.y);
                pushOverlay(directionsBanner);
            }

            @Override
            public void scanQr()
            {
                showCameraDialog(search);
            }

            @Override
            public void startBeaconScanning()
            {
                CorePageFloorplan.this.startBeaconScanning();
            }

            @Override
            public void onViewSizeChanged(int width, int height) { }
        });

        banner.setFloorplanBannerInterface(new FloorplanBannerInterface()
        {
            @Override
            public void close()
            {
                clearOverlays();
            }

            @Override
            public void setDirections()
            {
                // Route target is the point currently selected in the banner.
                destinationX = banner.getSelectedPosition().x;
                destinationY = banner.getSelectedPosition().y;

                // The current-position button is tinted with the directions banner colour to show
                // directions mode is active.
                Drawable startCurrentLocationIcon = currentPositionLayout.getBackground().mutate();
                startCurrentLocationIcon.setColorFilter(directionsBanner.getColor(), PorterDuff.Mode.SRC_IN);
                currentPositionLayout.setBackground(startCurrentLocationIcon);
                mode = FloorplanMode.DIRECTIONS;

                // Replaces the earlier click handler for the rest of the activity's life: from now
                // on the button shows itself and asks the page for directions instead of sending
                // the fixed (200, 200) position.
                currentPositionLayout.setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View view)
                    {
                        showCurrentPosition();
                        mode = FloorplanMode.DIRECTIONS;
                        runJavascript("requestDirections()");
                    }
                });

                // The page gets the destination before the overlays are closed and the map becomes
                // visible again.
                sendDestination();

                clearOverlays();
            }

            @Override
            public void showCamera()
            {
                showCameraDialog(banner);
            }

            @Override
            public void updateForm(android.app.Dialog dialog, int templateId, int itemId)
            {
                // Banner reloads are posted to the UI thread, so this callback may come from any
                // thread.
                CorePageFloorplan.this.postBannerUpdate(templateId, itemId);
            }
        });

        directionsStepsBanner.setFloorplanDirectionsStepsInterface(new FloorplanDirectionsStepsInterface()
        {
            @Override
            public void clearOverlays()
            {
                // Closing the steps banner leaves directions mode and removes the drawn route from
                // the page before closing all overlays.
                mode = FloorplanMode.CURRENT;
                runJavascript("clearRoute();");
                CorePageFloorplan.this.clearOverlays();
            }
        });

        this.findViewById(R.id.header).setBackgroundColor(this.config.getColour(8));
        this.setupFloorSpinner();

        // The page load is delayed by 500 ms here and a further second inside loadFloorplan, so it
        // starts about 1.5 s after creation.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                loadFloorplan();
            }

        }, 500);
    }

    @Override
    protected void onDestroy()
    {
        if (webView != null)
        {
            // Child views are removed before destroy so the WebView releases them along with its
            // own resources.
            webView.removeAllViews();
            webView.destroy();
            System.gc();
        }

        // Beacon scanning is unbound here as well as on pause.
        this.stopBeaconScanning();
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Scanning stops on every pause. onResume restarts it only when the current-position
        // setting is on and permission is already granted, without prompting.
        this.stopBeaconScanning();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        String permission = Manifest.permission.ACCESS_COARSE_LOCATION;

        // Restarts only when already granted, so resuming never shows a permission prompt.
        if (this.config.getString(710, 1, 5).equals("1") && ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
        {
            this.startBeaconScanning();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request 5: with permission the stored page URL is loaded, otherwise the activity closes.
        if (requestCode == 5)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                this.webView.loadUrl(pageUrl);
            }
            else
            {
                finish();
            }
        }
        else if (requestCode == 4)
        {
            // Request 4 is beacon location; denial leaves scanning off. Camera results (code 3)
            // have no branch, so the camera dialog only opens on the user's next attempt.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                this.startBeaconScanning();
            }
        }
    }

    // endregion

    // region Mobile calls

    final void loadFloorplan()
    {
        // zipName comes from setting 710/1/2; when it is empty or the file is missing, pageUrl
        // keeps its previous value.
        if (!TextUtils.isEmpty(this.zipName))
        {
            File mediaPath = MediaStorage.getMediaDirectory(this);
            // Example: media path "/m", data folder "d" and zipName "hall.zip" give
            // "/m/d/floorplan/hall", and index points at "/m/d/floorplan/hall/index.html".
            String filePath = String.format(Locale.ENGLISH, "%s/%s/%s/%s", mediaPath.getPath(), this.config.dataFolder, "floorplan", zipName.replace(".zip", ""));
            File index = new File(filePath, "index.html");

            if (index.exists())
            {
                int[] screenSize = MediaStorage.getScreenSize(this);
                // The page receives the platform, the screen size from MediaStorage and the
                // Android API level as query parameters.
                pageUrl = String.format(Locale.ENGLISH, "file:///%s/index.html?platform=android&screenWidth=%s&screenHeight=%s&api=%s", filePath, screenSize[0], screenSize[1], Build.VERSION.SDK_INT);

                AppLog.debug(pageUrl);
            }
        }

        // JavaScript must be on for runJavascript and for the page to call the PluginHandler
        // interface.
        this.webView.getSettings().setJavaScriptEnabled(true);

        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setUseWideViewPort(false);

        String ua = MediaStorage.getUserAgent(this.webView);
        this.webView.getSettings().setUserAgentString(ua);
        // Returning false lets the WebView load every link itself instead of handing it to another
        // app.
        this.webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                return false;
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient());

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                webView.loadUrl(pageUrl);
            }

        }, 1000);
    }

    final void sendDestination()
    {
        // Example: destination (120, 45) runs "setDestination(120, 45)" in the page.
        this.runJavascript(String.format(Locale.ENGLISH, "setDestination(%s, %s)", this.destinationX, this.destinationY));
    }

    final void sendCurrentLocation()
    {
        this.runJavascript(String.format(Locale.ENGLISH, "setCurrentLocation(%s, %s)", this.currentX, this.currentY));
    }

    final void requestDirectionSteps()
    {
        this.runJavascript("getStepsForDirection()");
    }

    final void popOverlay()
    {
        // Requires a non-empty stack; onBackPressed checks this. With one overlay it slides down
        // by its own height and the footer comes back.
        if (this.overlayStack.size() == 1)
        {
            FloorplanBaseView lastView = this.overlayStack.get(0);
            lastView.onHide();

            this.footer.setVisibility(View.VISIBLE);

            this.runCloseScript(lastView);

            lastView.animate().translationY(lastView.getHeight()).setDuration(150).withEndAction(new Runnable()
            {
                public void run()
                {
                    // The entry is removed only when the 150 ms animation ends, so overlayStack
                    // still holds the view until then.
                    overlayStack.remove(overlayStack.size() - 1);
                }

            }).start();
        }
        else
        {
            // With two or more overlays the top one slides out to the right while the one beneath
            // slides back in from the left.
            FloorplanBaseView lastView = this.overlayStack.get(this.overlayStack.size() - 1);
            FloorplanBaseView prevView = this.overlayStack.get(this.overlayStack.size() - 2);

            lastView.onHide();
            this.runCloseScript(lastView);

            lastView.animate().translationX(lastView.getWidth()).setDuration(150).withEndAction(new Runnable()
            {
                public void run()
                {
                    overlayStack.remove(overlayStack.size() - 1);
                }

            }).start();

            prevView.setVisibility(View.VISIBLE);
            // The previous view is moved instantly off-screen to the left, matching where
            // pushOverlay left it, then slides to 0 in 150 ms.
            prevView.animate().translationX(-prevView.getWidth()).translationY(0).setDuration(0).withEndAction(new Runnable()
            {
                public void run()
                {
                    prevView.animate().translationX(0).setDuration(150).start();
                }

            }).start();
        }
    }

    final void clearOverlays()
    {
        // An empty stack returns early, which also guards the get(size - 1) calls below.
        if (this.overlayStack.size() == 0) return;

        // Every overlay is hidden, told it is hidden and gets its close script run in the page.
        for (FloorplanBaseView view : this.overlayStack)
        {
            view.setVisibility(View.INVISIBLE);
            view.onHide();
            this.runCloseScript(view);
        }

        this.footer.setVisibility(View.VISIBLE);

        // Only the top overlay is made visible again so it can be seen sliding down; the others
        // stay invisible.
        this.overlayStack.get(this.overlayStack.size() - 1).setVisibility(View.VISIBLE);
        this.overlayStack.get(this.overlayStack.size() - 1).animate().translationY(this.overlayStack.get(this.overlayStack.size() - 1).getHeight()).setDuration(150).start();

        // Unlike popOverlay, entries are removed at once rather than after the animation.
        this.overlayStack.clear();
    }

    final void hideCurrentPosition()
    {
        this.currentPositionLayout.setVisibility(View.GONE);
    }

    final void showCurrentPosition()
    {
        this.currentPositionLayout.setVisibility(View.VISIBLE);
    }



    // endregion

    // region Mapping

    @Override
    public void onBeaconServiceConnect()
    {
        // The notifier is kept in a field so stopBeaconScanning can remove this exact instance.
        this.beaconManager.addRangeNotifier(this.rangeNotifier = new RangeNotifier()
        {
            // Last beacon id sent to the page; it belongs to this notifier, so each new scanning
            // session sends its first beacon again.
            String currentBeaconID = "";

            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region)
            {
                // Results are handled on the main looper because WebView methods must be called on
                // the UI thread.
                new android.os.Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    public void run()
                    {
                        if (beacons.size() > 0)
                        {
                            // Takes whichever beacon the collection yields first, with no distance
                            // comparison.
                            Beacon firstBeacon = beacons.iterator().next();
                            String beaconID = firstBeacon.getId1().toString();

                            // The page is only told when the id changes; the comparison ignores
                            // case and the id is sent upper-cased, as
                            // setCurrentBeaconLocation('<ID>', 0).
                            if (currentBeaconID.isEmpty() || !currentBeaconID.equalsIgnoreCase(beaconID))
                            {
                                currentBeaconID = beaconID;
                                runJavascript(String.format(Locale.ENGLISH, "setCurrentBeaconLocation('%s', 0)", beaconID.toUpperCase()));
                            }
                        }
                    }
                });
            }
        });

        try
        {
            // A region with a random unique id and null identifiers matches every beacon; if
            // ranging cannot start, the RemoteException is ignored and no positions arrive.
            this.beaconManager.startRangingBeaconsInRegion(new Region(UUID.randomUUID().toString(), null, null, null));
        }
        catch (RemoteException ex)
        {

        }
    }

    // endregion

    // region Dialogs

    public void showCameraDialog(final FloorplanBaseView view)
    {
        String permission = Manifest.permission.CAMERA;

        // Without camera permission a request with code 3 is made and no dialog is shown this
        // time.
        if (requestPermissionWithRationale(permission, 3, getString(R.string.permission_camera)))
        {
            // The overlay that asked for the scan is passed to the dialog.
            this.cameraDialog = new CameraDialog(this, this, false, view)
            {
                @Override
                public void onComplete()
                {

                }
            };

            this.cameraDialog.setCanceledOnTouchOutside(true);
            this.cameraDialog.setCancelable(true);
            this.cameraDialog.show();
        }
    }

    // endregion

    // region Helpers

    private boolean requestPermissionWithRationale(final String permission, final int permissionCode, final String rationale)
    {
        // Returns true only when the permission is already granted; every other path requests it
        // (or offers to) and returns false.
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
            {
                // After an earlier denial, a dialog explains why; "yes" makes the request with the
                // same code and "no" does nothing.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.permission_denied)
                        .setMessage(rationale)
                        .setPositiveButton(R.string.permission_yes, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {
                                ActivityCompat.requestPermissions(CorePageFloorplan.this, new String[]{permission}, permissionCode);
                            }
                        })
                        .setNegativeButton(R.string.permission_no, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int whichButton)
                            {

                            }
                        })
                        .create()
                        .show();
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[] { permission }, permissionCode);
            }

            return false;
        }

        return true;
    }

    private void pushOverlay(FloorplanBaseView view)
    {
        // An overlay whose class is already in the stack is not added again; instead the overlays
        // above it are popped.
        if (this.overlayStack.size() > 0)
        {
            int removeUpTo = 0;
            boolean found = false;

            for (FloorplanBaseView prevView : this.overlayStack)
            {
                if (found) removeUpTo++;
                // removeUpTo counts only views after the match. Example: stack [banner, search,
                // directions] and pushing a search view: search sets found, directions adds one,
                // so one pop leaves search on top.
                found = view.getClass().equals(prevView.getClass()) || found;
            }

            if (found)
            {
                for (int i = 0; i < removeUpTo; i++)
                {
                    popOverlay();
                }

                return;
            }
        }

        // A new overlay hides the footer and is told it is shown before its entry animation
        // starts.
        this.overlayStack.add(view);
        view.setVisibility(View.VISIBLE);
        this.footer.setVisibility(View.GONE);
        view.onShow();

        if (this.overlayStack.size() == 1)
        {
            // The first overlay is moved below by its own height instantly, then slides up into
            // place in 150 ms.
            view.animate().translationX(0).translationY(view.getHeight()).setDuration(0).withEndAction(new Runnable()
            {
                public void run()
                {
                    view.animate().translationY(0).setDuration(150).start();
                }

            }).start();
        }
        else
        {
            // Otherwise the overlay beneath slides left off-screen while the new one starts at its
            // own width to the right and slides to 0.
            FloorplanBaseView prevView = this.overlayStack.get(this.overlayStack.size() - 2);

            prevView.animate().translationX(-prevView.getWidth()).translationY(0).setDuration(150).withEndAction(new Runnable()
                    {
                        public void run()
                        {

                        }

                    }).start();

            view.animate().translationX(view.getWidth()).translationY(0).setDuration(0).withEndAction(new Runnable()
            {
                public void run()
                {
                    view.animate().translationX(0).setDuration(150).start();
                }

            }).start();
        }
    }

    private void runJavascript(String code)
    {
        // evaluateJavascript is used from KitKat on; older versions run the code through a
        // "javascript:" URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            this.webView.evaluateJavascript(code + ";", null);
        }
        else
        {
            this.webView.loadUrl("javascript:" + code + ";");
        }
    }

    private void runCloseScript(FloorplanBaseView view)
    {
        // Overlays without a close script skip the call.
        String closeJs = view.getCloseJs();

        if (!TextUtils.isEmpty(closeJs))
        {
            this.runJavascript(closeJs);
        }
    }

    private void setupFloorSpinner()
    {
        this.floorDropdown.setBackgroundColor(this.config.getColour(8));
        this.floorDropdown.setTextColor(Color.WHITE);
        this.floorDropdown.setArrowColor(Color.WHITE);
        this.floorDropdown.setTextSize(20);

        // Spinner floors come from template 710, field 1; allFloors gathers items for templates
        // 712 and 713.
        this.floors = ItemRepository.getItems(this, 710, 1);
        this.allFloors = ItemRepository.getItemsForTemplates(this, 712, 713);

        ArrayList<String> floorNames = new ArrayList<String>();

        for (FloorplanItem floor : this.floors)
        {
            floorNames.add(this.config.getItemString(floor, 1));
        }

        floorDropdown.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>()
        {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item)
            {
                // Example: a floor whose value is "level2.zip" loads
                // ".../<dataFolder>/floorplan/level2/index.html", without the query parameters
                // loadFloorplan adds.
                String zipName = floors.get(position).getValue(2, 1, 3);
                webView.stopLoading();
                zipName = zipName.replace(".zip", "");
                pageUrl = String.format(Locale.ENGLISH, "file:///%s/%s/floorplan/%s/index.html", MediaStorage.getMediaDirectory(getApplicationContext()), config.dataFolder, zipName);
                webView.loadUrl(pageUrl);
            }
        });

        // The listener is set before the items, and floorNames keeps the same order as floors so
        // position indexes both.
        floorDropdown.setItems(floorNames);
    }

    // endregion

    private void postBannerUpdate(final int templateId, final int itemId)
    {
        // Runs the load on the UI thread whichever thread calls this.
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                banner.load(templateId, itemId);
            }
        });
    }
}
