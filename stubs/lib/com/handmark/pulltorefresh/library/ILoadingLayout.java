/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): only the members this app
 * calls, written from the app's callers. */
package com.handmark.pulltorefresh.library;

/**
 * The texts a pull-to-refresh header or footer shows while pulled, ready to release, and refreshing.
 */
public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
