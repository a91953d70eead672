/*
 * Drives EditActivity through Robolectric by its two entry paths: the new-note menu item on
 * MainActivity's cloud screen, and a hand-built intent whose action and pos extras name a unit to
 * modify. Each result is read back by launching MainActivity again and comparing unit texts, so
 * every check covers saving as well as editing.
 */
package com.cyvirel.ninegrid;

import static com.cyvirel.ninegrid.AppTestSupport.idle;
import static com.cyvirel.ninegrid.AppTestSupport.launch;
import static com.cyvirel.ninegrid.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    @Test
    public void newNoteFromTheCloudScreenRejectsAnEmptyTitleThenAddsTheUnit() {
        MainActivity main = launch("a").get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.cloudFragment);
        idle();
        shadowOf(main).clickMenuItem(R.id.exList_menu_new_note);
        // The intent MainActivity queued is replayed into a built EditActivity, so the activity
        // sees exactly the extras the menu item set.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.confirm_button).performClick();
        idle();
        assertEquals("error! title is empty.", ShadowToast.getTextOfLatestToast());
        // An empty title is refused with a toast and leaves the activity open, so the user can
        // still type one.
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.titleInput)).setText("note");
        // With a title present, the save menu item finishes the activity just as the confirm
        // button does in the next test.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());
        // A fresh launch lists the note after the existing unit a, so a new note is appended to
        // the end of the units.
        launch();
        assertEquals(Arrays.asList("a", "note"), texts());
    }

    @Test
    public void modifyEditsThatUnitAndAnUnknownActionCloses() {
        launch("a", "b");
        // pos is a zero-based index: 1 selects the second unit, b, whose text is loaded into the
        // title field before any edit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("action", "modify").putExtra("pos", 1);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        EditText title = edit.findViewById(R.id.titleInput);
        assertEquals("b", title.getText().toString());
        title.setText("b2");
        edit.findViewById(R.id.confirm_button).performClick();
        assertTrue(edit.isFinishing());
        launch();
        assertEquals(Arrays.asList("a", "b2"), texts());

        // Reusing the intent with an action other than modify, here remove, makes the activity
        // finish during setup and name the action in its toast.
        edit = Robolectric.buildActivity(EditActivity.class, intent.putExtra("action", "remove")).setup().get();
        assertTrue(edit.isFinishing());
        assertEquals("action error=remove", ShadowToast.getTextOfLatestToast());
    }
}
