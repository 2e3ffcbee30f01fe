package com.zalbero.qilv.view;

import android.view.View;

/**
 * The loading / empty / error swapper under the name some screens use; it behaves as
 * {@link VaryViewHelper}.
 */
public class VaryViewHelper2 extends VaryViewHelper {

    /**
     * Adds nothing; every call goes to VaryViewHelper.
     */
    public VaryViewHelper2(View dataView) {
        super(dataView);
    }
}
