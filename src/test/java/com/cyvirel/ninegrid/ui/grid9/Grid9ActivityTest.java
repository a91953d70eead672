/*
 * Tests Grid9Activity, the nine-cell grid started by tapping a list row whose unit's next list
 * holds the cells. Tapping a cell reveals its text; long press edits, moves or deletes a cell;
 * stopping the activity writes the cells back into the unit. The AI analysis posts the cell texts
 * to the URL named by the ninegrid.ai.url property, served here by AnalysisServer on a loopback
 * port, and shows the answer in a dialog.
 */
package com.cyvirel.ninegrid.ui.grid9;

import static com.cyvirel.ninegrid.AppTestSupport.click;
import static com.cyvirel.ninegrid.AppTestSupport.dialog;
import static com.cyvirel.ninegrid.AppTestSupport.dialogView;
import static com.cyvirel.ninegrid.AppTestSupport.idle;
import static com.cyvirel.ninegrid.AppTestSupport.launch;
import static com.cyvirel.ninegrid.AppTestSupport.layOut;
import static com.cyvirel.ninegrid.AppTestSupport.list;
import static com.cyvirel.ninegrid.AppTestSupport.units;
import static com.cyvirel.ninegrid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyvirel.ninegrid.MainActivity;
import com.cyvirel.ninegrid.R;
import com.cyvirel.ninegrid.model.DataUnit;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import analysis.AnalysisServer;
import app.ninegrid.DataStore;

@RunWith(RobolectricTestRunner.class)
public class Grid9ActivityTest {
    /** Taps row 1 of the list, whose cells are given, and opens the grid it starts. */
    private static ActivityController<Grid9Activity> openRow1(String... cells) {
        MainActivity main = launch("a", "b").get();
        // With no cells given, row 1 keeps the next list it was launched with.
        if (cells.length > 0) DataStore.units.get(1).setNext(units(cells));
        // Tapping row 1 starts the grid; the queued intent is replayed into a built activity so it
        // carries row 1's extras.
        list(main).getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Grid9Activity.class.getName(), intent.getComponent().getClassName());
        ActivityController<Grid9Activity> controller = Robolectric.buildActivity(Grid9Activity.class, intent).setup();
        idle();
        return controller;
    }

    private static GridView grid(Grid9Activity activity) {
        GridView grid = activity.findViewById(R.id.user_grid);
        // Laying the grid out at 1000 by 1500 creates the child views that getChildAt and the
        // click calls need.
        layOut(grid, 1000, 1500);
        return grid;
    }

    @Test
    public void tapRevealsACellAndLongPressEditIsKeptInTheUnitOnStop() {
        // Only five cells are given, x at index 4, yet the grid counts nine, so a short list is
        // padded up to nine cells.
        ActivityController<Grid9Activity> controller = openRow1("", "", "", "", "x");
        GridView grid = grid(controller.get());
        assertEquals(9, grid.getCount());
        View cell = grid.getChildAt(4);
        grid.performItemClick(cell, 4, 4);
        // Two seconds of idling lets the reveal finish before the cell's face is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TextView face = cell.findViewById(R.id.grid_item_text);
        assertEquals(View.VISIBLE, face.getVisibility());
        assertEquals("x", face.getText().toString());

        // The long-click listener is called directly for cell 2; field 0 of the dialog it opens
        // holds that cell's text.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        ((EditText) dialogView(0)).setText("new");
        click(AlertDialog.BUTTON_POSITIVE);
        // Stopping writes the cells back into unit 1, and reading them after launch() shows they
        // were saved too, padded to nine.
        controller.pause().stop();
        launch();
        ArrayList<DataUnit> cells = DataStore.units.get(1).getNext();
        assertEquals(9, cells.size());
        assertEquals("new", cells.get(2).getText());
        assertEquals("x", cells.get(4).getText());
    }

    @Test
    public void deleteLeavesNineCellsAndALongListKeepsItsLastText() {
        // Eleven texts, two beyond the nine cells: after the delete the count is trimmed to nine
        // and the eleventh text, last, is kept at index 0.
        ActivityController<Grid9Activity> controller = openRow1("1", "2", "3", "4", "5", "6", "7", "8", "", "", "last");
        GridView grid = grid(controller.get());
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        // Neutral starts the delete and positive confirms it, as on the list screen.
        click(AlertDialog.BUTTON_NEUTRAL);
        click(AlertDialog.BUTTON_POSITIVE);
        controller.pause().stop();
        ArrayList<DataUnit> cells = DataStore.units.get(1).getNext();
        assertEquals(9, cells.size());
        assertEquals("last", cells.get(0).getText());
        assertEquals("", cells.get(1).getText());
        assertEquals("2", cells.get(2).getText());

        // Ten cells this time: moving cell 0 to a position beyond any int sends 1 to the end,
        // index 9, and keeps all ten cells rather than trimming.
        controller = openRow1("1", "2", "3", "4", "5", "6", "7", "8", "9", "10");
        grid = grid(controller.get());
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ((EditText) dialogView(2)).setText("99999999999");
        click(AlertDialog.BUTTON_POSITIVE);
        controller.pause().stop();
        cells = DataStore.units.get(1).getNext();
        assertEquals(10, cells.size());
        assertEquals("2", cells.get(0).getText());
        assertEquals("1", cells.get(9).getText());
    }

    @Test
    public void aiAnalysisShowsTheServersAnswer() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer server = AnalysisServer.start(0);
        try {
            // The activity posts to whatever URL this property names, so pointing it at the local
            // server keeps the test offline.
            System.setProperty("ninegrid.ai.url", "http://localhost:" + server.getAddress().getPort() + "/analyze");
            // The blank cell is not counted: two items, sun and two words, three words in all, and
            // two words is the longest.
            Grid9Activity activity = openRow1("sun", "", "two words").get();
            shadowOf(activity).clickMenuItem(R.id.menu_ai);
            // The answer arrives asynchronously, so the test waits for the result dialog, titled
            // with row 1's one-based number and text, (2)b.
            waitFor(() -> dialog() != null && "(2)b".equals(shadowOf(dialog()).getTitle().toString()));
            assertEquals("Items: 2\nWords: 3\nLongest item: two words", shadowOf(dialog()).getMessage().toString());
        } finally {
            // Stopping the server and clearing the property keep later tests from reaching this
            // server.
            server.stop(0);
            System.clearProperty("ninegrid.ai.url");
        }
    }

    @Test
    public void aiAnalysisWithoutTextsOrServerShowsNoResult() throws Exception {
        // With no cell texts there is nothing to post: only a toast appears and no dialog is
        // opened.
        Grid9Activity activity = openRow1().get();
        shadowOf(activity).clickMenuItem(R.id.menu_ai);
        idle();
        assertEquals("no any data.", ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        // Starting and then stopping a server gives a port that nothing listens on, so the request
        // fails.
        HttpServer closed = AnalysisServer.start(0);
        closed.stop(0);
        System.setProperty("ninegrid.ai.url", "http://localhost:" + closed.getAddress().getPort() + "/analyze");
        try {
            activity = openRow1("sun").get();
            shadowOf(activity).clickMenuItem(R.id.menu_ai);
            // The dialog shown while waiting is dismissed once the request fails; its title stays
            // empty, so no result was placed in it.
            waitFor(() -> !dialog().isShowing());
            Thread.sleep(200);
            idle();
            assertEquals("", shadowOf(dialog()).getTitle().toString());
        } finally {
            System.clearProperty("ninegrid.ai.url");
        }
    }
}
