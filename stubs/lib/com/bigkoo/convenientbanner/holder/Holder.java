/* Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner.holder.Holder): written from the
   app's calls. */
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and shows an item in it.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
