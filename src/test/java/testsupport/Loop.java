package testsupport;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Replies arrive on the main looper, which Robolectric keeps paused: idle it until they do. */
public final class Loop {

    public static void until(BooleanSupplier done) {
        // At most 1000 rounds of about 10 ms each, roughly 10 s, before it gives up.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more, so a condition met in the last round still passes.
        assertTrue("timed out waiting", done.getAsBoolean());
    }
}
