/* Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner.holder.CBViewHolderCreator):
   written from the app's calls. */
package com.bigkoo.convenientbanner.holder;

/**
 * Makes a new {@link Holder} for each banner page.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}
