package au.com.welvavan.evie.Views.Floorplan;

import au.com.welvavan.evie.Models.callbacks.SearchListener;

public interface FloorplanSearchCallback extends SearchListener {
}
