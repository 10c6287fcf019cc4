/*
 * An overlay that steps through a route's directions, kept as a list and a current index. setSteps
 * parses JSON steps and shows the first one. Previous and Next move the index within its bounds.
 * Each move hides the popup and posts a StepUpdater to refresh it on a later pass of the UI loop.
 * setPopup must be called before steps are set or the overlay is shown or hidden, because all
 * three use the popup.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.eventium.parnterconf.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Walks through a route's steps. The current step shows in the screen's directions popup
 * (StepUpdater) and its count in this banner.
 */
public class FloorplanDirectionsStepsBanner extends FloorplanBaseView implements View.OnClickListener {

    /**
     * Given by the screen through setPopup. Null until then.
     */
    RelativeLayout directionsPopup;
    ArrayList<DirectionsStep> steps;
    /**
     * Index into steps of the step on show. It is 0 until a step is shown.
     */
    int currentStep;
    TextView stepCountText;
    int destinationX, destinationY;
    private FloorplanDirectionsStepsInterface listener;

    public FloorplanDirectionsStepsBanner(Context context) {
        super(context);
    }

    public FloorplanDirectionsStepsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloorplanDirectionsStepsBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.floorplan_directions_steps_banner, this);
        stepCountText = (TextView) v.findViewById(R.id.step_count);
        // Set here rather than by an initialiser, so the value that setupViews gives during the
        // constructor chain is kept.
        steps = new ArrayList<>();
        v.findViewById(R.id.previous).setOnClickListener(this);
        v.findViewById(R.id.next).setOnClickListener(this);
        v.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            listener.clearOverlays();
        } else if (view.getId() == R.id.previous && currentStep > 0) {
            showStep(currentStep - 1);
        } else if (view.getId() == R.id.next && currentStep < steps.size() - 1) {
            showStep(currentStep + 1);
        }
    }

    private void showStep(int step) {
        currentStep = step;
        // The popup is hidden first and stays invisible until the StepUpdater, posted with this
        // banner, runs on a later pass of the UI loop.
        directionsPopup.setAlpha(0);
        post(new StepUpdater(this));
    }

    public void setPopup(RelativeLayout popup) {
        directionsPopup = popup;
    }

    /**
     * Each step is {"text": ..., "direction": ...}; the first one is shown.
     */
    public void setSteps(JSONArray json) {
        // A new list replaces the old one. The index is reset only when the new list isn't empty.
        steps = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject step = json.optJSONObject(i);
            // A missing text or direction reads as "".
            steps.add(new DirectionsStep(step.optString("text"), step.optString("direction")));
        }
        if (!steps.isEmpty()) {
            showStep(0);
        }
    }

    public void setDestination(int x, int y) {
        destinationX = x;
        destinationY = y;
    }

    public Drawable getDirectionIcon(String direction) {
        // Only "down" gets the down arrow. Every other value, including null, gets the up arrow.
        return getResources().getDrawable("down".equals(direction) ? R.drawable.mapping_arrow_down : R.drawable.mapping_arrow_up);
    }

    @Override
    public void onShow() {
        directionsPopup.setVisibility(VISIBLE);
    }

    @Override
    public void onHide() {
        // GONE also frees the popup's layout space, unlike INVISIBLE.
        directionsPopup.setVisibility(GONE);
    }

    public void setFloorplanDirectionsStepsInterface(FloorplanDirectionsStepsInterface listener) {
        this.listener = listener;
    }
}
