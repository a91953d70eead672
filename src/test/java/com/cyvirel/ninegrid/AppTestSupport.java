/*
 * Helpers for the Robolectric tests. They seed the units file, launch MainActivity, idle the main
 * looper, and reach into the latest dialog and the unit list. Work posted to the main looper runs
 * when it is idled, so most helpers end with idle. waitFor adds real sleeps for work done on other
 * threads.
 */
package com.cyvirel.ninegrid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.ninegrid.model.DataUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ninegrid.DataStore;

/** Shared steps of the app's tests. */
public final class AppTestSupport {
    public static ArrayList<DataUnit> units(String... texts) {
        ArrayList<DataUnit> list = new ArrayList<>();
        for (String text : texts) list.add(new DataUnit(false, false, text));
        return list;
    }

    /** Saves the units as the app would, when there are any, then launches MainActivity. */
    public static ActivityController<MainActivity> launch(String... texts) {
        // With no texts the file is left alone, so a relaunch reads whatever an earlier step
        // saved; CloudTest relies on this to check that a download reached the file.
        if (texts.length > 0) DataStore.saveUnits(RuntimeEnvironment.getApplication(), units(texts));
        // setup drives the activity to resumed and visible; the idle after it runs whatever those
        // steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** The texts of DataStore.units, in order. */
    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (DataUnit unit : DataStore.units) texts.add(unit.getText());
        return texts;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work done on background threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, before the final assert fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** The dialog's custom view, or the child at index of the view group it is. */
    public static View dialogView(int index) {
        View view = shadowOf(dialog()).getView();
        // A negative index returns the dialog's view itself; otherwise that view must be a
        // ViewGroup.
        return index < 0 ? view : ((ViewGroup) view).getChildAt(index);
    }

    public static RecyclerView list(MainActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.recyclerViewId);
        // A fixed 1000 by 2000 size makes the RecyclerView create child rows that row can read.
        layOut(rv, 1000, 2000);
        return rv;
    }

    /** Measures and lays out the view at the given size, as a window would. */
    public static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    public static String row(RecyclerView rv, int index) {
        // index counts laid-out children, not adapter positions, so it matches a unit only while
        // the list is not scrolled.
        return ((TextView) rv.getChildAt(index).findViewById(R.id.list_item_title)).getText().toString();
    }
}
