/*
 * Checks MainActivity's first launch under Robolectric. The guide shows and the tabs stay hidden
 * until OK is tapped. OK then stores is_first as false, brings up both tab titles and lets the
 * pager show Familie. A second launch in the same test skips the guide.
 */
package com.bramevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import com.bramevo.ui.activities.MainActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final Host.Server server = new Host.Server();

    @Test
    public void firstLaunchShowsTheGuideUntilOkThenTheTabs() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = first.findViewById(R.id.explain_container);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.htab_tabs).getVisibility());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("Posts"));

        first.findViewById(R.id.ok).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // The default is true, so reading false proves that OK stored the flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("is_first", true));
        View tabs = first.findViewById(R.id.htab_tabs);
        Host.withText(tabs, first.getString(R.string.tab_1));
        Host.withText(tabs, first.getString(R.string.tab_2));
        Host.idleUntil(() -> Host.texts(first.findViewById(R.id.htab_viewpager)).contains("Familie"));

        // This second activity shares the stored preferences with the first, so it opens straight
        // on the tabs.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.explain_container).getVisibility());
        assertEquals(View.VISIBLE, later.findViewById(R.id.htab_tabs).getVisibility());
        Host.withText(later.findViewById(R.id.htab_tabs), later.getString(R.string.tab_1));
    }
}
