/* Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver):
   written from the app's calls. */
package com.beloo.widget.chipslayoutmanager.gravity;

/**
 * Gives the gravity of the item at a position within its row.
 */
public interface IChildGravityResolver {

    int getItemGravity(int position);
}
