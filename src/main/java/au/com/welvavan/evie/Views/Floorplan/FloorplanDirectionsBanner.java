/*
 * An overlay that holds a destination point and, when Go is pressed, passes it to a
 * FloorplanDirectionsInterface. setDestination should run before Go is pressed, and the listener
 * must be set before any click.
 */
package au.com.welvavan.evie.Views.Floorplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import au.com.eventium.parnterconf.R;

/**
 * Offers directions to a destination: Go asks for them, Close closes the overlays.
 */
public class FloorplanDirectionsBanner extends FloorplanBaseView implements View.OnClickListener {

    /**
     * Both are 0 until setDestination runs, so pressing Go before then asks for directions to (0,
     * 0).
     */
    private int destinationX, destinationY;
    private FloorplanDirectionsInterface listener;

    public FloorplanDirectionsBanner(Context context) {
        super(context);
    }

    public FloorplanDirectionsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloorplanDirectionsBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupViews() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.floorplan_directions_banner, this);
        v.findViewById(R.id.go).setOnClickListener(this);
        v.findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.go) {
            listener.getDirections(destinationX, destinationY);
        } else {
            // Every click other than Go is taken as Close, the only other button wired up.
            listener.close();
        }
    }

    public void setDestination(int x, int y) {
        destinationX = x;
        destinationY = y;
    }

    /**
     * The colour of directions, which this banner shows in.
     */
    public int getColor() {
        // Read from the app's colour resource on every call, not from the event data.
        return getResources().getColor(R.color.floorplan_directions);
    }

    public void setFloorplanDirectionsInterface(FloorplanDirectionsInterface listener) {
        this.listener = listener;
    }
}
