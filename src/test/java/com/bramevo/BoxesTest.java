/*
 * Robolectric tests of BoxsActivity and WordsActivity. Boxes belong to a type, passed as the
 * "what" extra, and words and sentences boxes are listed apart. Each test starts from a launched
 * main screen, opens a box list from the toolbar popup or the drawer, and builds the next activity
 * from the intent that main or a row started. Dialogs are driven through ShadowDialog's latest
 * dialog, so every helper acts on whichever dialog opened last.
 */
package com.bramevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.bramevo.ui.activities.BoxsActivity;
import com.bramevo.ui.activities.MainActivity;
import com.bramevo.ui.activities.WordsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BoxesTest {

    @Rule
    public final Host.Server server = new Host.Server();
    private MainActivity main;

    @Before
    public void launch() {
        main = Host.launchMain();
    }

    /** Opens the boxes of a type from the toolbar's boxes popup (0 sentences, 1 words). */
    private ActivityController<BoxsActivity> fromPopup(int item) {
        main.findViewById(R.id.toolbarBoxs).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(item));
        return Robolectric.buildActivity(BoxsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static View dialogView() {
        // The dialog's decor view is used as root, so Host.shown searches the whole dialog window.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void addBox(BoxsActivity boxes, String name) {
        boxes.findViewById(R.id.add).performClick();
        // The predicate accepts any EditText, so this fills the first visible one in the dialog.
        Host.shown(dialogView(), EditText.class, v -> true).get(0).setText(name);
        // The save button is found by its text, not by an id.
        Host.withText(dialogView(), boxes.getString(R.string.save)).performClick();
    }

    private static void fillItem(WordsActivity words, String text, String mean) {
        // Assumes the add or edit click just before it opened the item dialog; it fills whichever
        // dialog was shown last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_et)).setText(text);
        ((EditText) dialog.findViewById(R.id.mean_et)).setText(mean);
        dialog.findViewById(R.id.save).performClick();
    }

    private static View row(View root, String text) {
        // Takes the text view's grandparent as the row, so this depends on the row layout placing
        // its texts two levels down.
        return (View) Host.withText(root, text).getParent().getParent();
    }

    @Test
    public void boxesOfEachTypeAreAddedCountedAndDeletedApart() {
        BoxsActivity words = fromPopup(1).get();
        assertEquals(words.getString(R.string.words), Host.texts(words.findViewById(R.id.title)).get(0));
        // withText throws when nothing shows this text, so this line itself asserts that the
        // empty-state message is visible.
        Host.withText(words.findViewById(R.id.alert_layout), words.getString(R.string.no_save));

        // An empty name is refused.
        words.findViewById(R.id.add).performClick();
        View save = Host.withText(dialogView(), words.getString(R.string.save));
        assertFalse(save.isEnabled());
        // performClick calls the listener even on a disabled view, so this also checks that the
        // click handler refuses an empty name.
        save.performClick();
        assertEquals(Collections.emptyList(), Host.texts(words.findViewById(R.id.rv)));

        addBox(words, "أفعال");
        addBox(words, "أسماء");
        // Each row yields its name, its item count "0" and the delete button's content description
        // in brackets, and rows keep the order in which they were added.
        assertEquals(Arrays.asList("أفعال", "0", "[حذف]", "أسماء", "0", "[حذف]"), Host.texts(words.findViewById(R.id.rv)));
        assertEquals(View.GONE, words.findViewById(R.id.alert_layout).getVisibility());

        row(words.findViewById(R.id.rv), "أفعال").findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("أسماء", "0", "[حذف]"), Host.texts(words.findViewById(R.id.rv)));

        // The sentences boxes, from the drawer, are kept apart.
        main.findViewById(R.id.toolbarMenu).performClick();
        // Reaching the sentences boxes from the drawer checks that a different "what" value gives
        // a separate set of boxes.
        Host.withText(main.findViewById(R.id.nav_view), main.getString(R.string.sentences)).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("sentences", intent.getStringExtra("what"));
        BoxsActivity sentences = Robolectric.buildActivity(BoxsActivity.class, intent).setup().get();
        assertEquals(Collections.emptyList(), Host.texts(sentences.findViewById(R.id.rv)));
        assertEquals(View.VISIBLE, sentences.findViewById(R.id.alert_layout).getVisibility());
    }

    @Test
    public void aBoxsItemsAreAddedEditedSpokenAndDeletedAndCounted() {
        // The controller is kept so the boxes screen can be paused and resumed at the end to
        // refresh its counts.
        ActivityController<BoxsActivity> controller = fromPopup(0);
        BoxsActivity boxes = controller.get();
        addBox(boxes, "في المطعم");
        // Tapping a box row opens its items, passing the box's type and name as extras.
        row(boxes.findViewById(R.id.rv), "في المطعم").performClick();
        Intent open = shadowOf(boxes).getNextStartedActivity();
        assertEquals("sentences", open.getStringExtra("what"));
        assertEquals("في المطعم", open.getStringExtra("name"));
        WordsActivity items = Robolectric.buildActivity(WordsActivity.class, open).setup().get();
        View list = items.findViewById(R.id.rv);

        // Both fields are needed.
        items.findViewById(R.id.add).performClick();
        // With an empty meaning nothing is saved and the empty-state message stays.
        fillItem(items, "Die Rechnung, bitte.", "");
        assertEquals(Collections.emptyList(), Host.texts(list));
        assertEquals(View.VISIBLE, items.findViewById(R.id.alert_layout).getVisibility());

        items.findViewById(R.id.add).performClick();
        fillItem(items, "Die Rechnung, bitte.", "الحساب من فضلك.");
        assertEquals(View.GONE, items.findViewById(R.id.alert_layout).getVisibility());
        items.findViewById(R.id.add).performClick();
        fillItem(items, "Ein Wasser, bitte.", "ماء من فضلك.");
        // The list is looked up again after each save, so later checks read whatever view now has
        // this id.
        list = items.findViewById(R.id.rv);
        assertTrue(Host.texts(list).containsAll(Arrays.asList("Die Rechnung, bitte.", "الحساب من فضلك.", "Ein Wasser, bitte.")));

        // The edit dialog opens filled with the item's current meaning.
        row(list, "Ein Wasser, bitte.").findViewById(R.id.edit).performClick();
        assertEquals("ماء من فضلك.", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mean_et)).getText().toString());
        // Saving an edited item replaces its meaning instead of adding a row.
        fillItem(items, "Ein Wasser, bitte.", "كأس ماء من فضلك.");
        list = items.findViewById(R.id.rv);
        assertTrue(Host.texts(list).contains("كأس ماء من فضلك."));
        assertFalse(Host.texts(list).contains("ماء من فضلك."));

        row(list, "Ein Wasser, bitte.").findViewById(R.id.speakit).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Speaking a row reads its text and its meaning joined by one space.
        assertEquals("Ein Wasser, bitte. كأس ماء من فضلك.", shadowOf(tts).getLastSpokenText());

        row(list, "Die Rechnung, bitte.").findViewById(R.id.delete).performClick();
        // After the delete, the remaining item's text and meaning come first in the list.
        assertEquals(Arrays.asList("Ein Wasser, bitte.", "كأس ماء من فضلك."), Host.texts(list).subList(0, 2));
        assertFalse(Host.texts(list).contains("Die Rechnung, bitte."));

        items.findViewById(R.id.add).performClick();
        fillItem(items, "Die Speisekarte", "قائمة الطعام");
        // The count is read when the boxes screen resumes. Trace: Rechnung added, Wasser added,
        // Rechnung deleted, Speisekarte added, so 2 items remain.
        controller.pause().resume();
        // Used as an assertion: it throws if the row does not show "2".
        Host.withText(row(boxes.findViewById(R.id.rv), "في المطعم"), "2");
    }
}
