/*
 * Robolectric tests of the Favs bookmarks screen, each run against a fresh ApiServer from the
 * Host.Server rule. The notebook preference holds the ids of starred entries. Favs loads rows for
 * those ids from Config.API_URL, and the rows arrive on the main looper, so each check waits with
 * Host.idleUntil. The second test makes the first load fail, then lets the retry succeed.
 */
package com.bramevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.bramevo.app.Config;
import com.bramevo.ui.activities.Favs;
import com.bramevo.ui.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * Visible texts of the list in order; rows that are not visible are left out.
     */
    private static List<String> words(Favs favs) {
        return Host.texts(favs.findViewById(R.id.rv));
    }

    @Test
    public void theBookmarksScreenListsTheStarredSentencesAndFiltersThem() {
        MainActivity main = Host.launchMain();
        // commit() writes at once, so the two ids are stored before Favs is opened.
        PreferenceManager.getDefaultSharedPreferences(main).edit()
                .putStringSet("notebook", new HashSet<>(Arrays.asList("12", "31"))).commit();
        main.findViewById(R.id.toolbarFavs).performClick();
        // Under Robolectric the click only records the intent; Favs is built from that same intent
        // so it gets the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Favs.class.getName(), intent.getComponent().getClassName());

        Favs favs = Robolectric.buildActivity(Favs.class, intent).setup().get();
        Host.idleUntil(() -> words(favs).contains("der Bahnhof"));
        List<String> shown = words(favs);
        assertTrue(shown.contains("der Bruder"));
        // Neither of these is among the starred entries, so both must be missing.
        assertFalse(shown.contains("die Mutter"));
        assertFalse(shown.contains("das Brot"));

        EditText search = favs.findViewById(R.id.search_et);
        search.setText("bahn");
        // Filtering is checked both ways: the matching entry stays and the other one leaves.
        Host.idleUntil(() -> words(favs).contains("der Bahnhof") && !words(favs).contains("der Bruder"));

        // Back first leaves search mode, then the screen.
        favs.findViewById(R.id.search).performClick();
        // The first back press is expected only to clear the field and hide the search bar.
        favs.onBackPressed();
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, favs.findViewById(R.id.search_layout).getVisibility());
        assertFalse(favs.isFinishing());
        favs.onBackPressed();
        assertTrue(favs.isFinishing());
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoads() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("notebook", new HashSet<>(Arrays.asList("12"))).commit();
        // Favs is set up while this address refuses connections, so its first load fails; the
        // address is restored before the retry so the retried request reaches the server.
        Config.API_URL = Host.refusingUrl();
        Favs favs = Robolectric.buildActivity(Favs.class).setup().get();
        Config.API_URL = server.baseUrl();
        Host.retry(favs.findViewById(android.R.id.content));
        Host.idleUntil(() -> words(favs).contains("der Bruder"));
    }
}
