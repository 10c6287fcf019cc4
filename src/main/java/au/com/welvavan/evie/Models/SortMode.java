/*
 * The sort orders an ItemSorter can be given. Only alphabetical exists.
 */
package au.com.welvavan.evie.Models;

public enum SortMode {
    Alphabetical
}
