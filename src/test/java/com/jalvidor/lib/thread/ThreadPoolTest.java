/*
 * Tests ThreadPool on real pool threads, waiting on latches with timeouts instead of idling a
 * looper. The first test checks that posted work runs off the main thread. The second fills all
 * ThreadPool.THREADS workers with blocking tasks so that later posts must queue. It then stops one
 * queued task through a separate but equal Task and checks that only that one never runs. Task
 * makes this possible by basing equality and hash on id alone.
 */
package com.jalvidor.lib.thread;

import android.os.Looper;

import com.jalvidor.lib.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ThreadPoolTest {

    /** Equal by id, as download tasks are equal by course. */
    static class Task extends Runnable {
        final String id;
        final Runnable body;

        Task(String id, Runnable body) {
            super(id, 5);
            this.id = id;
            this.body = body;
        }

        @Override
        public void run() {
            body.run();
        }

        @Override
        public boolean equals(Object o) {
            // The body is ignored, so Task("course-1", null) equals the queued task of that id;
            // run is not called on it in this test.
            return o instanceof Task && ((Task) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    @Test
    public void postedWorkRunsOnAPoolThread() throws Exception {
        final AtomicReference<Thread> thread = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                thread.set(Thread.currentThread());
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), thread.get());
    }

    @Test
    public void stoppingAnEqualTaskTakesTheWaitingOneOffTheQueue() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch busy = new CountDownLatch(ThreadPool.THREADS);
        for (int i = 0; i < ThreadPool.THREADS; i++) {
            ThreadPool.post(new Task("block" + i, new Runnable() {
                @Override
                public void run() {
                    busy.countDown();
                    try {
                        // Holds its worker until release, capped at 60 seconds so a failing test
                        // does not keep pool threads blocked for good.
                        release.await(60, TimeUnit.SECONDS);
                    } catch (InterruptedException ignored) {
                    }
                }
            }));
        }
        // other tests' tasks may still hold workers: the blockers wait until all of them run
        assertTrue(busy.await(60, TimeUnit.SECONDS));
        final AtomicBoolean ran = new AtomicBoolean();
        final CountDownLatch other = new CountDownLatch(1);
        ThreadPool.post(new Task("course-1", new Runnable() {
            @Override
            public void run() {
                ran.set(true);
            }
        }));
        ThreadPool.post(new Task("course-2", new Runnable() {
            @Override
            public void run() {
                other.countDown();
            }
        }));

        // Stopped while every worker is still blocked, so course-1 is certainly waiting in the
        // queue when it is removed.
        ThreadPool.stop(new Task("course-1", null));
        release.countDown();

        assertTrue(other.await(5, TimeUnit.SECONDS));
        // course-2 finishing shows the queue moved on; the short sleep gives a wrongly kept
        // course-1 time to run before ran is checked.
        Thread.sleep(100);
        assertFalse(ran.get());
    }
}
