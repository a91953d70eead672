/*
 * Tests MainActivity's list screen, where each unit of DataStore.units is shown as a row "(n)
 * text": adding through a dialog, editing, moving and deleting by long press, dragging rows,
 * switching screens with the bottom bar, exiting, and the dialogs that report an app-update
 * result. Most checks end with a fresh launch() and compare texts(), proving the change was saved
 * and not just shown. The helpers at the end build an options menu by hand and feed touch events
 * to the list with a re-layout after each.
 */
package com.cyvirel.ninegrid;

import static com.cyvirel.ninegrid.AppTestSupport.click;
import static com.cyvirel.ninegrid.AppTestSupport.dialog;
import static com.cyvirel.ninegrid.AppTestSupport.dialogView;
import static com.cyvirel.ninegrid.AppTestSupport.idle;
import static com.cyvirel.ninegrid.AppTestSupport.launch;
import static com.cyvirel.ninegrid.AppTestSupport.layOut;
import static com.cyvirel.ninegrid.AppTestSupport.list;
import static com.cyvirel.ninegrid.AppTestSupport.row;
import static com.cyvirel.ninegrid.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;

import java.time.Duration;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.ninegrid.DataStore;

import com.cyvirel.ninegrid.model.DataUnit;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchListsSavedUnitsWithColouredEvenRows() {
        MainActivity activity = launch("alpha", "beta").get();
        RecyclerView rv = list(activity);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("(1) alpha", row(rv, 0));
        assertEquals("(2) beta", row(rv, 1));
        // Row index 0, an even row, gets the first demo_colors entry as its background, while
        // index 1 keeps plain white.
        int first = Color.parseColor(activity.getResources().getStringArray(R.array.demo_colors)[0]);
        assertEquals(first, ((ColorDrawable) rv.getChildAt(0).findViewById(R.id.list_item_root).getBackground()).getColor());
        assertEquals(Color.WHITE, ((ColorDrawable) rv.getChildAt(1).findViewById(R.id.list_item_root).getBackground()).getColor());
    }

    @Test
    public void emptyStoreShowsTheHint() {
        launch();
        assertEquals("no any data.\nplease add one first.", ShadowToast.getTextOfLatestToast());
        assertTrue(DataStore.units.isEmpty());
    }

    @Test
    public void addUnitFromMenuAndBlankAddsNone() {
        ActivityController<MainActivity> controller = launch("alpha");
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.mm_add);
        ((EditText) dialogView(-1)).setText("  ");
        click(AlertDialog.BUTTON_POSITIVE);
        // A name of only spaces is refused: the count stays 1, so blank text counts as empty and
        // no unit is added.
        assertEquals(1, DataStore.units.size());

        shadowOf(activity).clickMenuItem(R.id.mm_add);
        ((EditText) dialogView(-1)).setText("gamma");
        click(AlertDialog.BUTTON_POSITIVE);
        // The new unit lands at index 1, after alpha, and is numbered (2) because row numbers are
        // one-based.
        assertEquals("(2) gamma", row(list(activity), 1));

        // Tearing the activity down fully before relaunching shows the addition survives
        // destruction, not just a pause.
        controller.pause().stop().destroy();
        launch();
        assertEquals("gamma", DataStore.units.get(1).getText());
    }

    @Test
    public void longPressEditMovesAndSavesAndDeleteRemoves() {
        ActivityController<MainActivity> controller = launch("a", "b", "c");
        MainActivity first = controller.get();
        list(first).getChildAt(0).performLongClick();
        idle();
        ((EditText) dialogView(0)).setText("a2");
        ((EditText) dialogView(2)).setText("3");
        click(AlertDialog.BUTTON_POSITIVE);
        // Saving the edit destroys this instance, so the later steps fetch the activity from
        // controller.get() again instead of reusing first.
        assertTrue(first.isDestroyed());
        launch();
        assertEquals(Arrays.asList("b", "c", "a2"), texts());

        MainActivity activity = controller.get();
        list(activity).getChildAt(1).performLongClick();
        idle();
        // The neutral button starts deletion and the positive click confirms it; row 1 is c at
        // this point, so b and a2 remain.
        click(AlertDialog.BUTTON_NEUTRAL);
        click(AlertDialog.BUTTON_POSITIVE);
        launch();
        assertEquals(Arrays.asList("b", "a2"), texts());

        list(controller.get()).getChildAt(0).performLongClick();
        idle();
        ((EditText) dialogView(2)).setText("99999999999");
        click(AlertDialog.BUTTON_POSITIVE);
        launch();
        assertEquals(Arrays.asList("a2", "b"), texts());
    }

    @Test
    public void draggingARowReordersAndSavesTheUnits() {
        MainActivity activity = launch("a", "b", "c").get();
        RecyclerView rv = list(activity);
        // ItemTouchHelper is itself an item decoration, added to the list when attached, so it is
        // found at decoration index 0.
        ItemTouchHelper helper = (ItemTouchHelper) rv.getItemDecorationAt(0);
        int h = rv.getChildAt(0).getHeight();
        // The press starts at mid-height of row 0, giving the helper the starting y it measures
        // the drag from.
        touch(rv, MotionEvent.ACTION_DOWN, h / 2);
        helper.startDrag(rv.findViewHolderForAdapterPosition(0));
        // Moves in quarter-row steps, e.g. with h = 100: y = 50, 75, …, 175, crossing into row 1,
        // so rows 0 and 1 swap in the store during the drag, before the finger lifts.
        for (int y = h / 2; y <= h * 7 / 4; y += h / 4) touch(rv, MotionEvent.ACTION_MOVE, y);
        assertEquals(Arrays.asList("b", "a", "c"), texts());
        touch(rv, MotionEvent.ACTION_UP, h * 7 / 4);
        // A second of idling lets the drop animation finish before the rows are read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv = list(activity);
        // After the drop the labels are renumbered to match the new order, not carried with the
        // rows.
        assertEquals(Arrays.asList("(1) b", "(2) a", "(3) c"), Arrays.asList(row(rv, 0), row(rv, 1), row(rv, 2)));
        launch();
        assertEquals(Arrays.asList("b", "a", "c"), texts());
    }

    @Test
    public void bottomBarSwitchesScreensAndTheMenuFollows() {
        MainActivity activity = launch("a").get();
        BottomNavigationView bar = activity.findViewById(R.id.bottom_nav_bar);
        bar.setSelectedItemId(R.id.cloudFragment);
        idle();
        // The cloud screen shows its upload view, and its options menu hides the add item in
        // favour of the new-note item.
        assertTrue(activity.findViewById(R.id.cloud_upload).isShown());
        Menu menu = menu(activity);
        assertFalse(menu.findItem(R.id.mm_add).isVisible());
        assertTrue(menu.findItem(R.id.exList_menu_new_note).isVisible());

        bar.setSelectedItemId(R.id.mainFragment);
        idle();
        // Going back rebuilds the list screen, which shows the same unit again.
        assertEquals("(1) a", row(list(activity), 0));
        menu = menu(activity);
        assertTrue(menu.findItem(R.id.mm_add).isVisible());
        assertFalse(menu.findItem(R.id.exList_menu_new_note).isVisible());
    }

    @Test
    public void exitSavesTheUnitsAndFinishes() {
        MainActivity activity = launch("a").get();
        // b is put straight into the store without any save, so only the exit item's own save can
        // make b survive the relaunch.
        DataStore.units.add(new DataUnit(false, false, "b"));
        shadowOf(activity).clickMenuItem(R.id.main_menu_exitApplication);
        assertTrue(activity.isFinishing());
        launch();
        assertEquals(Arrays.asList("a", "b"), texts());
    }

    @Test
    public void updateCheckWithoutPlayStoreShowsNothingAndItsResultShowsItsMessage() throws InterruptedException {
        MainActivity activity = launch("a").get();
        // The pause and idle give any update check started at launch time to run out; without the
        // Play Store none shows a dialog.
        Thread.sleep(300);
        idle();
        assertNull(dialog());
        // Results for request code 39314 open a dialog whose message depends on resultCode;
        // RESULT_CANCELED is 0, the number shown in the failure text.
        activity.onActivityResult(39314, Activity.RESULT_OK, null);
        assertEquals("app is updated okay!", shadowOf(dialog()).getMessage().toString());
        activity.onActivityResult(39314, Activity.RESULT_CANCELED, null);
        assertEquals("Update app failed! Result code: 0", shadowOf(dialog()).getMessage().toString());
    }

    /**
     * Runs create and then prepare on a fresh menu, as the framework does, so item visibility
     * reflects the screen currently shown.
     */
    private static Menu menu(MainActivity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * Every event is at x 100 and stamped with the current uptime; re-laying the list out at 1000
     * by 2000 afterwards lets moved rows take their new positions before the next event.
     */
    private static void touch(RecyclerView rv, int action, int y) {
        rv.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
        layOut(rv, 1000, 2000);
    }
}
