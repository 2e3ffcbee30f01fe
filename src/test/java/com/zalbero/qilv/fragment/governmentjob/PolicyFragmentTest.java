/*
 * Adds each of three fragments in turn to a fresh TestActivity, starts a refresh on its pull view,
 * and asserts that the refresh is already over. The assertion message names the fragment class
 * that failed.
 */
package com.zalbero.qilv.fragment.governmentjob;

import android.support.v4.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zalbero.qilv.R;
import com.zalbero.qilv.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/** The policy, support and promotion lists end their refresh when pulled. */
@RunWith(RobolectricTestRunner.class)
public class PolicyFragmentTest {

    @Test
    public void aPullEnds() {
        for (Fragment fragment : new Fragment[]{new PolicyFragment(), new GovernSupportFragment(), new IndustryPromotionFragment()}) {
            TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
            // commitNow attaches the fragment at once, so getView is usable on the next line.
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            PullToRefreshScrollView pull = fragment.getView().findViewById(R.id.policy_refresh_scroll);
            pull.setRefreshing();
            // No wait comes between this and setRefreshing, so the refresh must end before
            // setRefreshing returns.
            assertFalse(fragment.getClass().getSimpleName(), pull.isRefreshing());
        }
    }
}
