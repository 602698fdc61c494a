/*
 * Robolectric tests of the folders page on the main screen and the sentences it opens. The page
 * loads its folders from Config.API_URL through Volley, and the responses are handled on the main
 * looper, so the checks wait with Host.idleUntil. The tests cover the name filter, retry after a
 * failed load, loads that end after the app is destroyed, moving between folders and back, and the
 * actions on a sentence row.
 */
package com.bramevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;

import com.bramevo.app.AppController;
import com.bramevo.app.Config;
import com.bramevo.ui.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Rule
    public final Host.Server server = new Host.Server();

    /**
     * The first visible list in the pager holds the folder names.
     */
    private static List<String> folderNames(MainActivity main) {
        return Host.texts(Host.shown(Host.page(main), View.class, v -> v.getId() == R.id.rv).get(0));
    }

    @Test
    public void foldersAreListedAndTheSearchFiltersThemByName() {
        MainActivity main = Host.launchMain();
        // Folders appear in the order the server gives them.
        assertEquals(Arrays.asList("Familie", "Essen", "Reisen"), folderNames(main));

        EditText search = Host.shown(Host.page(main), EditText.class, v -> v.getId() == R.id.search_et).get(0);
        // Upper-case "ESS" still matches "Essen", so the filter ignores case.
        search.setText("ESS");
        Host.idleUntil(() -> folderNames(main).equals(Collections.singletonList("Essen")));
        search.setText("");
        // Clearing the filter brings back all three folders.
        Host.idleUntil(() -> folderNames(main).size() == 3);
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoads() throws Exception {
        // Set before launch so the very first load fails.
        Config.API_URL = Host.refusingUrl();
        MainActivity main = Host.launch();
        View page = Host.page(main);
        Host.idleUntil(() -> !Host.shown(page, View.class, v -> v.getId() == R.id.alert_retry).isEmpty());
        // withText throws if the error message is not shown, so this line is an assertion.
        Host.withText(page, main.getString(R.string.some_error));

        Config.API_URL = server.baseUrl();
        Host.retry(page);
        Host.idleUntil(() -> folderNames(main).size() == 3);
        // The alert layout is no longer visible, and Host.shown skips views that are not visible,
        // so the result is empty.
        assertTrue(Host.shown(page, View.class, v -> v.getId() == R.id.alert_layout).isEmpty());
    }

    @Test
    public void loadsThatFailAfterTheAppIsClosedAreDropped() throws Exception {
        AtomicInteger finished = new AtomicInteger();
        // Counts each request the queue finishes, whatever the outcome.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> finished.incrementAndGet());
        // This socket takes connections but never answers, so the requests wait until it closes at
        // the end of the block, which makes them fail.
        try (ServerSocket silent = new ServerSocket(0)) {
            Config.API_URL = Host.urlOf(silent);
            ActivityController<MainActivity> app = Host.launchController();
            // The categories tab brings in the sentences page too: three loads wait on the server.
            Host.withText(app.get().findViewById(R.id.htab_tabs), app.get().getString(R.string.tab_2)).performClick();
            // The activity is destroyed while its loads are still waiting, so they fail only after
            // the app is closed.
            app.pause().stop().destroy();
        }
        // The test passes once all three loads have finished without the failures reaching the
        // destroyed screen.
        Host.idleUntil(() -> finished.get() == 3);
    }

    @Test
    public void aFolderTapShowsItsSentencesAndBackReturnsToTheFolders() {
        MainActivity main = Host.launchMain();
        // tapRow clicks the parent of the view showing this text.
        Host.tapRow(Host.page(main), "Familie");
        Host.idleUntil(() -> Host.texts(Host.page(main)).contains("die Mutter"));
        List<String> shown = Host.texts(Host.page(main));
        // The folder's name comes first, above its sentences.
        assertEquals("Familie", shown.get(0));
        assertTrue(shown.containsAll(Arrays.asList("die Mutter", "الأم", "Meine Mutter kocht gern.", "أمي تحب الطبخ.",
                "der Bruder", "die Familie")));
        assertFalse(shown.contains("das Brot"));
        // The blank sentence of "die Familie" hides its sentence part: two sentence rows show.
        assertEquals(2, Host.shown(Host.page(main), View.class, v -> v.getId() == R.id.sentence_layout).size());

        main.onBackPressed();
        // After back, the pager is on its first page again.
        assertEquals(0, ((android.support.v4.view.ViewPager) Host.page(main)).getCurrentItem());
        Host.idleUntil(() -> folderNames(main).size() == 3);

        Host.tapRow(Host.page(main), "Essen");
        Host.idleUntil(() -> Host.texts(Host.page(main)).contains("das Brot"));
        // The Essen folder shows only its own sentences, none from Familie.
        assertFalse(Host.texts(Host.page(main)).contains("die Mutter"));
    }

    @Test
    public void aSentenceRowStarsCopiesAndSpeaks() {
        MainActivity main = Host.launchMain();
        Host.tapRow(Host.page(main), "Essen");
        Host.idleUntil(() -> Host.texts(Host.page(main)).contains("das Brot"));
        View row = (View) Host.withText(Host.page(main), "das Brot").getParent().getParent();

        // Starring stores the sentence's id in the notebook set.
        row.findViewById(R.id.bookmark).performClick();
        Set<String> notebook = PreferenceManager.getDefaultSharedPreferences(main).getStringSet("notebook", null);
        assertEquals(Collections.singleton("21"), notebook);
        row.findViewById(R.id.bookmark).performClick();
        // A second tap unstars it, leaving an empty set, not a missing one.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getStringSet("notebook", null).isEmpty());

        row.findViewById(R.id.copySentence).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The two copy buttons put the sentence and the word on the clipboard.
        assertEquals("Das Brot ist frisch.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        row.findViewById(R.id.copyWord).performClick();
        assertEquals("das Brot", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.speakWord).performClick();
        // The last TextToSpeech created is the one the row used to speak.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("das Brot", shadowOf(tts).getLastSpokenText());
        row.findViewById(R.id.speakSentence).performClick();
        assertEquals("Das Brot ist frisch.", shadowOf(tts).getLastSpokenText());
    }
}
