package com.example.bobocorn_sj;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** What every test shares: the server stand-in in-process, and waiting for its answers. */
public class TestSupport {
    /** The server with fresh data; the app's HttpInterface points at it. */
    public static BackendServer server() throws Exception {
        return BackendServer.start();
    }

    /** Runs the main looper until cond holds (answers arrive from background threads). */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle(); // at least once: ButterKnife re-enables clicks there
            if (cond.getAsBoolean()) break;
            Thread.sleep(10);
        }
        assertTrue("condition not met in time", cond.getAsBoolean());
    }

    /** Waits until a toast with this text was shown. */
    public static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
