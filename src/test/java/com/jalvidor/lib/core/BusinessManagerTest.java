/*
 * Checks, under Robolectric with TestApp, how BusinessManager hands results to observers. The test
 * expects notifyObserver not to call anyone at once, so each test idles the main looper before
 * reading what a Recorder captured. Recorder stores every onResponse as the flag, action, data and
 * the looper it ran on, which lets one test prove delivery on the main thread and the other
 * inspect packed data.
 */
package com.jalvidor.lib.core;

import android.os.Looper;

import com.jalvidor.lib.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BusinessManagerTest {

    static class Manager extends BusinessManager {
    }

    static class Recorder implements BusinessObserver {
        final List<Object[]> calls = new ArrayList<>();

        @Override
        public int[] deliveryByManager() {
            return new int[]{0};
        }

        @Override
        public void onResponse(boolean isSuccess, String action, Object data) {
            calls.add(new Object[]{isSuccess, action, data, Looper.myLooper()});
        }
    }

    @Test
    public void observersHearOnTheUiThreadUntilRemoved() {
        Manager manager = new Manager();
        Recorder kept = new Recorder();
        Recorder removed = new Recorder();
        // The same observer is added twice, yet the size check of 1 below requires it to be called
        // only once.
        manager.addObserver(kept);
        manager.addObserver(kept);
        manager.addObserver(removed);
        manager.removeObserver(removed);

        manager.notifyObserver(true, "course/list", "page1");
        assertTrue(kept.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, kept.calls.size());
        assertArrayEquals(new Object[]{true, "course/list", "page1", Looper.getMainLooper()}, kept.calls.get(0));
        assertTrue(removed.calls.isEmpty());
    }

    @Test
    public void severalValuesArriveAsOneArray() {
        Manager manager = new Manager();
        Recorder observer = new Recorder();
        manager.addObserver(observer);

        // With more than one value the data is expected to arrive as an Object[]; NULL_2 here must
        // come out as NULL_VALUE in the second slot.
        manager.notifyObserver(false, "birthday/getBirthListToday", 7L, BusinessManager.NULL_2);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new Object[]{7L, BusinessManager.NULL_VALUE}, (Object[]) observer.calls.get(0)[2]);
    }
}
