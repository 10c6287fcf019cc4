/*
 * The three modes the floorplan's position button can be in.
 */
package au.com.welvavan.evie.Core.Page;

/**
 * What the floorplan's position button does: show the current position, nothing, or directions.
 */
public enum FloorplanMode {
    CURRENT,
    NONE,
    DIRECTIONS
}
