/*
 * Drives the quiz screen, Play, under Robolectric as a user would. open taps a category in
 * MainActivity and builds Play from the intent that tap started. answer checks one question's
 * text, status and tone, then moves on. result reads the score dialog. setUp registers both answer
 * tones and collects every media player's shadow, so answer can check which tone played last. The
 * tests cover a pass that opens the next category, a failed load that succeeds on retry, and
 * failed quizzes that restart their own category, with the last category finishing instead.
 */
package com.bramevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.bramevo.ui.activities.MainActivity;
import com.bramevo.ui.activities.Play;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceToast.class)
public class QuizTest {

    /**
     * As a JUnit rule it is set up before each test and torn down after; its baseUrl is where the
     * retry test points the quiz address back to.
     */
    @Rule
    public final Host.Server server = new Host.Server();
    /**
     * Shadows of the media players in the order they were made; the last one is taken as the tone
     * of the latest answer.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        for (int tone : new int[] {R.raw.correct, R.raw.incorrect}) {
            // ShadowMediaPlayer refuses a data source that has no media info registered, so each
            // tone gets one: 250 ms long and ready with no delay.
            ShadowMediaPlayer.addMediaInfo(tone(tone), new ShadowMediaPlayer.MediaInfo(250, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private static DataSource tone(int raw) {
        return DataSource.toDataSource("android.resource://com.bramevo/" + raw);
    }

    /** Opens the category from the categories tab, as a user does. */
    private static Play open(MainActivity main, String category) {
        ((View) Host.withText(Host.categories(main), category).getParent().getParent()).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        Play play = Robolectric.buildActivity(Play.class, intent).setup().get();
        // Returns once the condition given to Host.idleUntil holds, that is, once the list has at
        // least one row.
        Host.idleUntil(() -> ((android.view.ViewGroup) play.findViewById(R.id.rv)).getChildCount() > 0);
        return play;
    }

    private static View question(Play play) {
        return ((android.view.ViewGroup) play.findViewById(R.id.rv)).getChildAt(0);
    }

    /** Answers the question that shows, checks its status and tone, and goes on. */
    private void answer(Play play, String question, String choice, boolean right) {
        View page = question(play);
        assertEquals(question, ((TextView) page.findViewById(R.id.question)).getText().toString());
        Host.withText(page.findViewById(R.id.options_layout), choice).performClick();
        assertEquals(play.getString(right ? R.string.answer_correct : R.string.answer_error),
                ((TextView) page.findViewById(R.id.status)).getText().toString());
        // The newest player must carry the tone that matches right, so a missing or wrong sound
        // fails here.
        assertEquals(tone(right ? R.raw.correct : R.raw.incorrect), players.get(players.size() - 1).getDataSource());
        page.findViewById(R.id.next).performClick();
    }

    private static Dialog result(String sum) {
        // The score dialog is the latest one shown; result_sum holds right answers over questions,
        // as in 2/3.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(sum, ((TextView) dialog.findViewById(R.id.result_sum)).getText().toString());
        return dialog;
    }

    @Test
    public void aPassedQuizUnlocksTheNextCategoryAndOpensIt() {
        MainActivity main = Host.launchMain();
        Play play = open(main, "الأساسيات");

        // Next needs an answer first.
        question(play).findViewById(R.id.next).performClick();
        // Tapping next before choosing shows this toast and leaves the first question in place.
        assertEquals("يجب الاجابة قبل الانتقال للتالي", Host.latestToast());
        assertEquals("die Mutter", ((TextView) question(play).findViewById(R.id.question)).getText().toString());

        answer(play, "die Mutter", "الأم", true);
        answer(play, "der Bruder", "العم", false);
        answer(play, "die Familie", "العائلة", true);

        // Two right out of three gives 2/3, which this quiz counts as a pass.
        Dialog dialog = result("2/3");
        Host.withText(dialog.findViewById(R.id.result_text), "احسنت, ناجح!");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertTrue(prefs.getBoolean("active_1", false));
        assertTrue(prefs.getBoolean("active_2", false));

        dialog.findViewById(R.id.result_next).performClick();
        Intent next = shadowOf(play).getNextStartedActivity();
        assertEquals(Play.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("cat_id"));
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoads() throws Exception {
        // The address is refused only for the first load and is pointed back at the server before
        // the retry, so only the retry can succeed.
        com.bramevo.app.Config.QUIZ_URL = Host.refusingUrl();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), Play.class).putExtra("cat_id", "1");
        Play play = Robolectric.buildActivity(Play.class, intent).setup().get();
        com.bramevo.app.Config.QUIZ_URL = server.baseUrl();
        Host.retry(play.findViewById(android.R.id.content));
        Host.idleUntil(() -> Host.texts(play.findViewById(R.id.rv)).contains("die Mutter"));
    }

    @Test
    public void aFailedQuizRestartsTheSameCategoryAndTheLastOneEnds() {
        // commit writes synchronously, so active_2 is stored before MainActivity is launched, as a
        // passed first category would leave it.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putBoolean("active_2", true).commit();
        MainActivity main = Host.launchMain();
        Play play = open(main, "الطعام");
        answer(play, "das Brot", "الماء", false);
        answer(play, "der Apfel", "الموزة", false);

        // Both answers wrong gives 0/2, a fail, so the button offers to repeat this quiz.
        Dialog dialog = result("0/2");
        Host.withText(dialog.findViewById(R.id.result_nexttext), "اعادة هذا الاختبار");
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("active_end", false));
        dialog.findViewById(R.id.result_next).performClick();
        Intent again = shadowOf(play).getNextStartedActivity();
        assertEquals("2", again.getStringExtra("cat_id"));
        // The restart keeps cat_id 2 and carries next_cat_id end, so passing it reaches the
        // last-quiz path below.
        assertEquals("end", again.getStringExtra("next_cat_id"));

        // The restarted quiz, passed, was the last one: next finishes it.
        Play retry = Robolectric.buildActivity(Play.class, again).setup().get();
        Host.idleUntil(() -> ((android.view.ViewGroup) retry.findViewById(R.id.rv)).getChildCount() > 0);
        answer(retry, "das Brot", "الخبز", true);
        answer(retry, "der Apfel", "التفاحة", true);
        result("2/2").findViewById(R.id.result_next).performClick();
        assertEquals("كان هذا الاختبار الاخير", Host.latestToast());
        // Passing a quiz whose next category is end shows the last-quiz toast and finishes Play
        // instead of starting another.
        assertTrue(retry.isFinishing());

        // One question, answered wrong, fails too: its button restarts that category.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("active_4", true).commit();
        Play single = open(Host.launchMain(), "الأرقام");
        answer(single, "eins", "اثنان", false);
        dialog = result("0/1");
        Host.withText(dialog.findViewById(R.id.result_nexttext), "اعادة هذا الاختبار");
        dialog.findViewById(R.id.result_next).performClick();
        again = shadowOf(single).getNextStartedActivity();
        assertEquals("4", again.getStringExtra("cat_id"));
        assertEquals("end", again.getStringExtra("next_cat_id"));
        // Unlike the passed last quiz, a failed one does not finish Play when it restarts.
        assertFalse(single.isFinishing());
    }
}
