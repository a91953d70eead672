package com.cyvirel.ninegrid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvirel.ninegrid.model.DataUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.ninegrid.DataStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchListsSavedUnits() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        ArrayList<DataUnit> list = new ArrayList<>();
        list.add(new DataUnit(false, false, "alpha"));
        list.add(new DataUnit(false, false, "beta"));
        DataStore.saveUnits(c.get(), list);
        c.pause().stop().destroy();
        c = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = c.get().findViewById(R.id.recyclerViewId);
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
        assertEquals(2, rv.getAdapter().getItemCount());
        System.out.println(((TextView) rv.getChildAt(0).findViewById(R.id.list_item_title)).getText());
    }
}
