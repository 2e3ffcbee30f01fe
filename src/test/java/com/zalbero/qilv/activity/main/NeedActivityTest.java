/*
 * Opens NeedActivity and taps each of its four publish choices in turn. Every choice should start
 * QuizActivity, and the screen should stay open until the close button finishes it.
 */
package com.zalbero.qilv.activity.main;

import com.zalbero.qilv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The choice of what to publish. */
@RunWith(RobolectricTestRunner.class)
public class NeedActivityTest {

    @Test
    public void everyPublishChoiceOpensTheQuestionScreen() {
        NeedActivity activity = Robolectric.buildActivity(NeedActivity.class).setup().get();
        // Each click starts a new intent, which getNextStartedActivity takes from the queue before
        // the next click.
        for (int id : new int[]{R.id.tv_publish_dynamic, R.id.tv_publish_business, R.id.tv_publish_book, R.id.tv_publish_service}) {
            activity.findViewById(id).performClick();
            assertEquals("com.zalbero.qilv.activity.circle.activity.QuizActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.img_close).performClick();
        // Only the close button finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
