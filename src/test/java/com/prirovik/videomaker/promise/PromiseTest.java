/*
 * Specifies the Promise chain. fromValue starts it, and each then adds a Deferred that receives
 * the previous result in deliver and passes its own on with resolve. Delivery happens on the main
 * looper even when a step resolves from a worker thread, so nothing runs until the looper is
 * idled. A throw in deliver rejects that step and the steps after it, and cancel drops values not
 * yet delivered.
 */
package com.prirovik.videomaker.promise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PromiseTest {

    /**
     * Ordered log of deliveries and rejections from every step; each test compares it as a string.
     */
    private final List<String> events = new ArrayList<>();

    /** Records what reaches it; resolves with value + suffix, from a worker thread if asked. */
    private Deferred step(final String name, final boolean inBackground) {
        return new Deferred() {
            @Override
            public void deliver(final Object value) {
                events.add(name + ":" + value);
                if (inBackground) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            resolve(value + name);
                        }
                    }).start();
                } else {
                    resolve(value + name);
                }
            }

            @Override
            public void onRejected(Throwable error) {
                events.add(name + " rejected:" + error.getMessage());
            }
        };
    }

    /**
     * Background steps resolve on another thread, so a single idle may find nothing queued yet.
     * This loops, idling the main looper and sleeping 5 ms, until count events arrive or 5 s pass.
     */
    private void idleUntil(int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void valuePassesThroughEachStepOnTheMainLooper() throws Exception {
        // Trace: b gets a and resolves ab from a worker thread; c then gets ab, so the log reads
        // [b:a, c:ab].
        Promise.fromValue("a").then(step("b", true)).then(step("c", false));
        assertTrue("nothing runs before the looper turns", events.isEmpty());

        idleUntil(2);
        assertEquals("[b:a, c:ab]", events.toString());
    }

    @Test
    public void aThrowingStepRejectsItAndEveryLaterStep() {
        final IllegalStateException failure = new IllegalStateException("boom");
        final List<Throwable> rejected = new ArrayList<>();
        Promise.fromValue("a").then(new Deferred() {
            @Override
            public void deliver(Object value) {
                throw failure;
            }

            @Override
            public void onRejected(Throwable error) {
                rejected.add(error);
            }
        }).then(step("c", false));

        shadowOf(Looper.getMainLooper()).idle();
        // The throwing step's onRejected gets the exact thrown object, and the next step is
        // rejected with its message instead of receiving a value.
        assertEquals(1, rejected.size());
        assertSame(failure, rejected.get(0));
        assertEquals("[c rejected:boom]", events.toString());
    }

    @Test
    public void cancelDropsValuesNotYetDelivered() {
        Promise whole = Promise.fromValue("a").then(step("b", false));
        // Cancelled before the looper turns, so b never receives a.
        whole.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        // cancelled after the first step resolved but before its result was posted on
        Promise chain = Promise.fromValue("x").then(step("y", false)).then(step("z", false));
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("[y:x]", events.toString());
        chain.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither z's delivery nor any rejection entry appears after cancel.
        assertEquals("[y:x]", events.toString());
    }
}
