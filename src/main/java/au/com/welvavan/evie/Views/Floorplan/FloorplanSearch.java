/*
 * Shows the floorplan search panel: a coloured header with back and search icons, a text field, QR
 * and Bluetooth waypoint buttons, and a list of matching items. setupViews loads items from two
 * repository sources, merges them, sorts them alphabetically and hands them with the waypoints to
 * a FloorplanSearchAdapter. Typing runs SearchTextWatcher, which reads allItems, rebuilds
 * filteredItems and gives that list to the adapter. Its package-private fields are shared with
 * that watcher and with the click-listener classes. Size changes go to the SearchListener, which
 * must be set before the view is first laid out.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.evie.Models.ItemSorter;
import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.SortMode;
import au.com.welvavan.evie.Models.callbacks.SearchListener;
import au.com.welvavan.evie.Models.data.FloorplanItem;
import au.com.welvavan.evie.Models.data.ItemRepository;
import au.com.welvavan.evie.Models.data.Waypoint;
import au.com.welvavan.evie.Models.data.WaypointRepository;
import au.com.eventium.parnterconf.R;

import java.util.ArrayList;
import java.util.Collections;

public class FloorplanSearch extends FloorplanBaseView {

    public FloorplanSearch(Context context) {
        super(context);
    }

    public FloorplanSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloorplanSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Left package-private so SearchTextWatcher and the click listeners can read and change them
     * directly.
     */
    ImageView searchIcon;

    TextView searchEditText;
    private ImageView backButton;
    private FloorplanSearchButtons waypointButtons;
    private RecyclerView resultList;
    RelativeLayout noDataView;

    /**
     * allItems holds every searchable item in sorted order; filteredItems is the current match
     * set, replaced with a new list on each text change.
     */
    ArrayList<FloorplanItem> allItems;
    ArrayList<FloorplanItem> filteredItems;
    FloorplanSearchAdapter adapter;
    SearchListener callback;
    private String qrEnabled, bluetoothEnabled;

    /**
     * Uses this view's window token, so it works only while the view is attached to a window.
     */
    final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * Toggles, so calling it while the keyboard is showing hides it. SHOW_FORCED keeps the
     * keyboard up until it is hidden explicitly.
     */
    final void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    @Override
    protected void setupViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.floorplan_search, this);

        searchIcon = (ImageView) v.findViewById(R.id.search);
        backButton = (ImageView) v.findViewById(R.id.back);

        searchEditText = (TextView) v.findViewById(R.id.search_edit_text);
        waypointButtons = (FloorplanSearchButtons) v.findViewById(R.id.qr_waypoint);

        resultList = (RecyclerView) v.findViewById(R.id.search_list);
        noDataView = (RelativeLayout) v.findViewById(R.id.no_data);

        v.findViewById(R.id.header).setBackgroundColor(AppSettings.getInstance(getContext()).getColour(8));

        v.findViewById(R.id.search_edit_text).setBackgroundColor(AppSettings.getInstance(getContext()).getColour(8));

        backButton.setOnClickListener(new SearchBackClickListener(this));

        waypointButtons.findViewById(R.id.qrLayout).setOnClickListener(new SearchQrClickListener(this));
        waypointButtons.findViewById(R.id.bluetoothLayout).setOnClickListener(new SearchBluetoothClickListener(this));

        searchIcon.setOnClickListener(new SearchIconClickListener(this));

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        allItems = ItemRepository.getItems(getContext(), 85, 86);

        // The two sources are merged before sorting, so the list is alphabetical across both
        // rather than grouped by source.
        allItems.addAll(ItemRepository.getItems(getContext(), 96, 97));
        Collections.sort(allItems, new ItemSorter(getContext(), 1, SortMode.Alphabetical));

        // A shallow copy: both lists hold the same item objects.
        filteredItems = (ArrayList<FloorplanItem>) allItems.clone();

        ArrayList<Waypoint> waypoints = WaypointRepository.getWaypoints(getContext(), 86);

        // The adapter starts on allItems itself, not the copy; the text watcher later swaps in
        // filteredItems through setItems.
        adapter = new FloorplanSearchAdapter(this, allItems, waypoints);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        resultList.setLayoutManager(layoutManager);
        resultList.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        resultList.addItemDecoration(itemDecoration);
        resultList.setAdapter(adapter);

        // Only show and enable the QR button if it has been enabled
        qrEnabled = AppSettings.getInstance(getContext()).getString(710, 1, 4);
        // Both flags are stored because updateButtonVisibility reads them later, so setupViews
        // must run before that method is called.
        bluetoothEnabled = AppSettings.getInstance(getContext()).getString(710, 1, 5);


        // Traced cases: qr "1" skips this and the next block picks QR only; qr "0" with bluetooth
        // "1" leaves Bluetooth only; qr "0" with bluetooth "0" runs both calls, so both options
        // end up hidden.
        if (!qrEnabled.equals("1"))
        {
            waypointButtons.showBluetoothOnly();
        }

        // the Bluetooth option is hidden unless it is enabled and QR is not
        if (qrEnabled.equals("1") || !bluetoothEnabled.equals("1"))
        {
            waypointButtons.showQrOnly();
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);

        // callback is dereferenced without a check, so setFloorplanSearchCallback must be called
        // before the first layout pass.
        callback.onViewSizeChanged(w, h);
    }

    /**
     * The button strip is shown when either option is enabled, for example qr "0" and bluetooth
     * "1".
     */
    public void updateButtonVisibility() {
        if (qrEnabled.equals("1") || bluetoothEnabled.equals("1")) {
            waypointButtons.setVisibility(View.VISIBLE);
        } else {
            waypointButtons.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the strip whatever the settings say; updateButtonVisibility shows it again.
     */
    public void hideButtons(){
        waypointButtons.setVisibility(GONE);
    }


    public void setFloorplanSearchCallback(SearchListener callback) {
        this.callback = callback;
    }
}
