/*
 * Launches the app on two units, then prints the action bar title and each attached row as "(n)
 * text", giving a console view of the start screen. It asserts nothing, so it passes whenever the
 * launch itself works.
 */
package com.cyvirel.ninegrid;

import static com.cyvirel.ninegrid.AppTestSupport.launch;
import static com.cyvirel.ninegrid.AppTestSupport.list;
import static com.cyvirel.ninegrid.AppTestSupport.row;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: Robolectric launches MainActivity, the launcher activity, on two
 * example units and prints the list it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = launch("Plan the week", "Read a book").get();
        RecyclerView rv = list(activity);
        System.out.println(activity.getSupportActionBar().getTitle());
        // Only child views laid out on screen are counted, so rows scrolled out of view would not
        // be printed.
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println(row(rv, i));
    }
}
