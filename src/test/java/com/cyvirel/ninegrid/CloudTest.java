/*
 * Robolectric tests of the cloud screen: sign-in through a faked sign-in result, upload to storage
 * and download back. Before each test the system property ninegrid.storage.dir points at a fresh
 * temporary folder, and it is cleared afterwards, so backups stored by one test never reach
 * another. Upload and download finish on other threads, so the tests wait for their visible
 * effects with waitFor rather than a single idle.
 */
package com.cyvirel.ninegrid;

import static com.cyvirel.ninegrid.AppTestSupport.click;
import static com.cyvirel.ninegrid.AppTestSupport.dialog;
import static com.cyvirel.ninegrid.AppTestSupport.idle;
import static com.cyvirel.ninegrid.AppTestSupport.launch;
import static com.cyvirel.ninegrid.AppTestSupport.texts;
import static com.cyvirel.ninegrid.AppTestSupport.units;
import static com.cyvirel.ninegrid.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.cyvirel.ninegrid.model.DataUnit;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;
import java.util.Arrays;

import app.ninegrid.DataStore;

@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Before
    public void pointStorageAtTheFolder() {
        // This must be set before any upload or download in the test runs.
        System.setProperty("ninegrid.storage.dir", storage.getRoot().getPath());
    }

    @After
    public void clearStorageSetting() {
        System.clearProperty("ninegrid.storage.dir");
    }

    /** Launches on the cloud screen. */
    private static MainActivity cloudScreen(String... texts) {
        // Selecting the bottom navigation item shows the cloud screen, whose buttons the tests
        // then click by id.
        MainActivity main = launch(texts).get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_nav_bar)).setSelectedItemId(R.id.cloudFragment);
        idle();
        return main;
    }

    /** Taps Sign in and answers the sign-in intent with an account whose id token is the given one. */
    private static void signIn(MainActivity main, String idToken) throws Exception {
        main.findViewById(R.id.cloud_sign_in).performClick();
        // Peek reads the intent without consuming it; the get that follows consumes the same entry
        // and checks its request code is 9001, the code MainActivity listens for.
        Intent signIn = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(9001, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // zab builds the account from JSON, and the given token goes in as tokenId.
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"1\",\"tokenId\":\"" + idToken
                + "\",\"expirationTime\":\"9999999999\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"o\"}");
        // Delivering RESULT_OK with the account and a success status reaches
        // MainActivity.onActivityResult the way a real sign-in would.
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        idle();
    }

    @Test
    public void signInWithAnIdTokenSetsTheUserAndAFailedOneShowsItsToast() throws Exception {
        MainActivity main = cloudScreen("a");
        signIn(main, "user-1");
        // The uid equals the ID token passed in, so each test's token also names its storage
        // folder.
        assertEquals("user-1", DataStore.currentUser.getUid());

        main.findViewById(R.id.cloud_sign_in).performClick();
        // A cancelled result with no data must leave the user signed out and show a toast.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(DataStore.currentUser);
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadWhileSignedInStoresTheUnitsAndShowsTheMessage() throws Exception {
        MainActivity main = cloudScreen("a", "b");
        signIn(main, "user-2");
        main.findViewById(R.id.cloud_upload).performClick();
        // Confirms the upload; the message dialog appears only after the background upload ends.
        click(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> "Backup saved to the cloud.".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        // The backup is stored under NineGrid, then the uid, then m001.json in the storage folder,
        // as a JSON array in list order.
        try (Reader reader = new FileReader(new File(storage.getRoot(), "NineGrid/user-2/m001.json"))) {
            DataUnit[] stored = new Gson().fromJson(reader, DataUnit[].class);
            assertEquals("b", stored[1].getText());
        }
    }

    @Test
    public void downloadWhileSignedInReplacesTheUnitsAndSignedOutIsBypassed() throws Exception {
        // Written before launch in the same layout upload uses, so the download has x, y, z to
        // fetch.
        File stored = new File(storage.getRoot(), "NineGrid/user-3/m001.json");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), new Gson().toJson(units("x", "y", "z")).getBytes());
        MainActivity main = cloudScreen("a");
        signIn(main, "user-3");
        main.findViewById(R.id.cloud_download).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        // Three units replace the single a once the download finishes.
        waitFor(() -> DataStore.units.size() == 3);
        // Relaunching with no texts reloads from the file, which shows the download was saved as
        // well as held in memory.
        launch();
        assertEquals(Arrays.asList("x", "y", "z"), texts());

        main = cloudScreen();
        // Clearing the user on a fresh screen takes the signed-out path, which shows the bypass
        // toast right after confirming.
        DataStore.currentUser = null;
        main.findViewById(R.id.cloud_download).performClick();
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("bypass, no login.", ShadowToast.getTextOfLatestToast());
    }
}
