/*
 * Robolectric tests of the categories tab on the main screen. A category is open when it is the
 * first one or when its active_<id> preference is true; tapping a locked one shows a toast, and
 * tapping an open one starts Play with its id, its name and the next category's id. The second
 * test counts how often a loaded interstitial ad takes the place of starting Play.
 */
package com.bramevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.bramevo.ui.activities.MainActivity;
import com.bramevo.ui.activities.Play;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The DeviceToast shadow gives toasts the platform's view, which Host.latestToast and the
 * color-filter check both read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceToast.class)
public class CategoriesTest {

    @Rule
    public final Host.Server server = new Host.Server();

    private static View row(View list, String name) {
        return (View) Host.withText(list, name).getParent().getParent();
    }

    @Test
    public void theFirstCategoryIsOpenAndTheOthersWaitForTheirActiveFlag() {
        MainActivity main = Host.launchMain();
        View list = Host.categories(main);
        // Each row shows its category's question count; the first has 3 and the second has 2.
        Host.withText(row(list, "الأساسيات"), "عدد الأسئلة 3");
        Host.withText(row(list, "الطعام"), "عدد الأسئلة 2");
        // The first category is open with no flag set, and the second stays locked.
        assertEquals(View.GONE, row(list, "الأساسيات").findViewById(R.id.locked).getVisibility());
        assertEquals(View.VISIBLE, row(list, "الطعام").findViewById(R.id.locked).getVisibility());

        row(list, "الطعام").performClick();
        // A locked category starts no activity; it shows a warning toast instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("يجب اتمام الاختبار السابق", Host.latestToast());
        // A non-null color filter shows that the toast's background has been tinted.
        assertNotNull(ShadowToast.getLatestToast().getView().getBackground().getColorFilter());

        row(list, "الأساسيات").performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(Play.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("cat_id"));
        assertEquals("الأساسيات", play.getStringExtra("cat_name"));
        // next_cat_id is the id of the category that follows in the list.
        assertEquals("2", play.getStringExtra("next_cat_id"));

        // The next category has no questions, and the last has no next: both give "end".
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putBoolean("active_2", true).putBoolean("active_4", true).commit();
        // The main screen is launched again so the list reads the new flags.
        main = Host.launchMain();
        list = Host.categories(main);
        row(list, "الطعام").performClick();
        assertEquals("end", shadowOf(main).getNextStartedActivity().getStringExtra("next_cat_id"));
        row(list, "الأرقام").performClick();
        Intent last = shadowOf(main).getNextStartedActivity();
        // The last category's id is 4, and having no following category it gets "end".
        assertEquals("4", last.getStringExtra("cat_id"));
        assertEquals("end", last.getStringExtra("next_cat_id"));
    }

    @Test
    public void aLoadedInterstitialTakesEveryThirdOpening() {
        // Makes the interstitial load; Host.Server's after() turns this off again after each test.
        InterstitialAd.setFillForTests(true);
        MainActivity main = Host.launchMain();
        View list = Host.categories(main);
        boolean[] opened = new boolean[4];
        for (int i = 0; i < 4; i++) {
            row(list, "الأساسيات").performClick();
            opened[i] = shadowOf(main).getNextStartedActivity() != null;
        }
        // Trace: tap 1 shows the ad and starts nothing, taps 2 and 3 start Play, and tap 4 shows
        // the ad again, so the ad is shown 2 times.
        assertEquals("[false, true, true, false]", java.util.Arrays.toString(opened));
        assertEquals(2, InterstitialAd.shownCount());
    }
}
