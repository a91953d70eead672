/*
 * Exercises MainActivity's save-to-local dialog: each of its three items starts a document picker
 * for a result, and the tests hand results back with receiveResult as a picker would. The shadow
 * content resolver binds one content URI to in-memory streams, so an export can be captured as
 * bytes and then fed back as an import. Toasts and dialog messages report each outcome, and a
 * fresh launch confirms what import saved.
 */
package com.cyvirel.ninegrid;

import static com.cyvirel.ninegrid.AppTestSupport.dialog;
import static com.cyvirel.ninegrid.AppTestSupport.idle;
import static com.cyvirel.ninegrid.AppTestSupport.launch;
import static com.cyvirel.ninegrid.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.ninegrid.DataStore;

@RunWith(RobolectricTestRunner.class)
public class LocalFileTest {
    /**
     * One URI serves as both the export target and the import source; each test registers the
     * in-memory stream the resolver returns for it.
     */
    private static final Uri DOCUMENT = Uri.parse("content://docs/units.json");

    /** Picks item of the save-to-local dialog and returns what it started. */
    private static IntentForResult pick(MainActivity activity, int item) {
        shadowOf(activity).clickMenuItem(R.id.main_menu_saveToLocal);
        shadowOf(dialog()).clickOnItem(item);
        // Takes the next queued start-for-result; every pick clicks exactly once, so the queue
        // stays in step with the item chosen.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void saveDialogItemsStartTheirDocumentIntents() {
        MainActivity activity = launch("a").get();
        String[] actions = {Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT_TREE};
        // Item i maps to actions[i] and codes[i]: item 0 creates a document with 39305, item 1
        // opens one with 39312, item 2 opens a folder tree with 39313.
        int[] codes = {39305, 39312, 39313};
        for (int item = 0; item < 3; item++) {
            IntentForResult started = pick(activity, item);
            assertEquals(actions[item], started.intent.getAction());
            assertEquals(codes[item], started.requestCode);
        }
    }

    @Test
    public void exportWritesJsonThatImportReadsBackAndSaves() {
        MainActivity activity = launch("a", "b").get();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(activity.getContentResolver()).registerOutputStream(DOCUMENT, out);
        // Handing back RESULT_OK with DOCUMENT as data makes the activity write the units into
        // out, the stream registered for that URI.
        shadowOf(activity).receiveResult(pick(activity, 0).intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        idle();
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());

        // Emptying the store first means any texts seen afterwards can only have come from the
        // imported bytes.
        DataStore.units.clear();
        shadowOf(activity.getContentResolver()).registerInputStream(DOCUMENT, new ByteArrayInputStream(out.toByteArray()));
        shadowOf(activity).receiveResult(pick(activity, 1).intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        assertEquals(Arrays.asList("a", "b"), texts());
        assertEquals("Data imported.", ShadowToast.getTextOfLatestToast());
        // The units still appear after a relaunch, so a successful import also saves them, not
        // just shows them.
        launch();
        assertEquals(Arrays.asList("a", "b"), texts());
    }

    @Test
    public void blankImportKeepsUnitsCancelledPickShowsToastAndFolderIsShown() {
        MainActivity activity = launch("a").get();
        // Content that is only whitespace is imported as nothing at all: the existing unit a stays
        // rather than the list being cleared.
        shadowOf(activity.getContentResolver()).registerInputStream(DOCUMENT, new ByteArrayInputStream(" \n".getBytes(StandardCharsets.UTF_8)));
        shadowOf(activity).receiveResult(pick(activity, 1).intent, Activity.RESULT_OK, new Intent().setData(DOCUMENT));
        assertEquals(Arrays.asList("a"), texts());

        // A cancelled pick with no data intent is reported by toast and leaves the units
        // untouched.
        shadowOf(activity).receiveResult(pick(activity, 1).intent, Activity.RESULT_CANCELED, null);
        assertEquals("error: Pick file failed or cancelled.", ShadowToast.getTextOfLatestToast());

        Uri folder = Uri.parse("content://docs/tree/backups");
        shadowOf(activity).receiveResult(pick(activity, 2).intent, Activity.RESULT_OK, new Intent().setData(folder));
        // Picking a folder tree shows a dialog whose message names the chosen tree URI.
        assertEquals("Selected directory: " + folder, shadowOf(dialog()).getMessage().toString());
    }
}
