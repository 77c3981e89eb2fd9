package com.fenririx.kids;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.fenririx.kids.utils.Utils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import okhttp3.Dispatcher;
import server.SchoolServer;

/** What the tests share: the server stand-in on the app's setting, taps, and waiting on the main looper. */
public final class TestSupport {
    /** Starts the server stand-in on the port of R.string.server_url. */
    public static SchoolServer startServer() throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        SchoolServer server = new SchoolServer(Uri.parse(url).getPort());
        server.start();
        return server;
    }

    /** A user's tap, far enough from the last one (in this or an earlier test) that it goes through. */
    public static void tap(View view) {
        Utils.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofMillis(Utils.MIN_CLICK_DELAY_TIME));
        view.performClick();
        idle();
    }

    /** The result the country picker gives when China is tapped. */
    public static Intent chinaPicked() {
        return new Intent().putExtra("areaCode", "86").putExtra("country", "China").putExtra("countrykey", "CN");
    }

    /** The message of the one-button dialog shown last. */
    public static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Taps submit and closes the screen before the server answers, then runs the late answer. */
    public static void submitAndLeave(View submit, ActivityController<?> screen, SchoolServer server) throws InterruptedException {
        Dispatcher calls = ApiClient.getClient(submit.getContext()).okHttpClient.dispatcher();
        // The server stores each post under the lock of its map before it answers.
        synchronized (server.leads) {
            tap(submit);
            screen.pause().stop().destroy();
        }
        waitFor(() -> calls.runningCallsCount() == 0);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: answers come back on OkHttp's thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
