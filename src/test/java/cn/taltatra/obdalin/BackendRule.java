package cn.taltatra.obdalin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in on a free loopback port and points the app's server setting at it. */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0, 0, "stubs/backend/seed.json").start();
        // Set only after start, since the port is known once the server runs; the app reads these
        // properties for its server.
        System.setProperty("obdalin.server.host", "127.0.0.1");
        System.setProperty("obdalin.server.port", String.valueOf(server.port()));
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until done holds, for at most a minute: answers come from servers on loopback. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A minute bounds the wait; the assert after the loop fails the test if done never held.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives network threads time to post their answers to the main looper.
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
