package com.app.aplustore.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import shop.ShopBackend;

/** Starts the backend stand-in; proxy settings lead the app's fixed address to it. */
abstract class BackendTest {
    private HttpServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = ShopBackend.start(0, Map.of("237600000001", "4821"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getAddress().getPort()));
    }

    @After
    public void stopBackend() {
        backend.stop(0);
    }

    /** Runs the main looper 3 s at a time while Volley answers; true once done holds. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        return done.getAsBoolean();
    }
}
