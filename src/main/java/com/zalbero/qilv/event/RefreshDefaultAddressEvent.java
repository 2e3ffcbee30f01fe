package com.zalbero.qilv.event;

/**
 * 刷新默认地址: posted when, while an address is being picked, the address passed in is deleted.
 */
public class RefreshDefaultAddressEvent {
    /**
     * True asks the receiver to reload the default address. The flag is fixed at construction.
     */
    private boolean refresh;

    public RefreshDefaultAddressEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
