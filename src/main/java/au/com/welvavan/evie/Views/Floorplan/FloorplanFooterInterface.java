package au.com.welvavan.evie.Views.Floorplan;

import au.com.welvavan.evie.Models.callbacks.FooterListener;

public interface FloorplanFooterInterface extends FooterListener {
}
