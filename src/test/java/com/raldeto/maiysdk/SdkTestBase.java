/*
 * Every test starts from a fresh ApiServer, a reset chat flag, a stored token, a resumed host
 * Activity and the SDK manager bound to it; after the test the activity is destroyed and the
 * server stopped. Tests drive the SDK through the helpers. await and settle pump the paused main
 * looper while real threads answer requests, and find resolves views by resource name. topPage
 * reads the visible fragment, and eventSent and eventCount query the uploads that the server
 * recorded.
 */
package com.raldeto.maiysdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.stub.ApiServer;
import com.raldeto.maiysdk.util.Constants;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What every test starts from: the stand-in server, a logged-in user and the game's activity
 * with the SDK joined to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected ApiServer server;
    protected ActivityController<Activity> gameController;
    protected Activity game;

    @Before
    public void startGame() throws Exception {
        server = ApiServer.start();
        // Constants.ischat is static and outlives a test, so it is reset before each one.
        Constants.ischat = false;
        // Logged in before the activity and manager exist, so the first requests already carry
        // token-1.
        login("token-1");
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        MaiySDKManager.getInstance(game);
    }

    @After
    public void stopGame() {
        // Takes the activity through pause, stop and destroy before the server stops.
        gameController.pause().stop().destroy();
        server.stop();
    }

    protected void login(String token) {
        // Can be called mid-test to change the token that later requests carry.
        SPUtils.setSharedStringData(org.robolectric.RuntimeEnvironment.getApplication(), "sp_key_token", token);
    }

    /** Runs the main looper, its clock moving on, until condition holds (5 s at most). */
    protected void await(BooleanSupplier condition) {
        waitFor(condition, Duration.ofMillis(20));
    }

    /** The same with the clock standing still, so that nothing delayed runs. */
    protected void awaitNow(BooleanSupplier condition) {
        waitFor(condition, Duration.ZERO);
    }

    /**
     * Each pass moves the looper clock by step, runs what falls due and checks the condition, then
     * sleeps 10 ms so request threads can post answers. A condition that is already true returns
     * after the first idle, and after 5 s of wall time the test fails.
     */
    private void waitFor(BooleanSupplier condition, Duration step) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            sleep(10);
        }
    }

    /** Lets requests in flight finish and their answers run. */
    protected void settle() {
        // 15 rounds of a 10 ms sleep and an idle without moving the clock give answers about 150
        // ms to arrive while nothing delayed fires.
        for (int i = 0; i < 15; i++) {
            sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void installGameBox() {
        PackageInfo gameBox = new PackageInfo();
        gameBox.packageName = "com.raldeto.gamebox";
        // A package with only its name is registered, enough for a lookup of the game box to find
        // it.
        shadowOf(game.getPackageManager()).installPackage(gameBox);
    }

    protected void setSetting(String key, Object value) {
        // Values are stored as strings, for example true becomes "true", in the game's application
        // meta-data.
        Bundle metaData = shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        metaData.putString(key, String.valueOf(value));
    }

    protected <T extends View> T find(View root, String name) {
        // Ids come from the game's resources by name, and null comes back when root holds no such
        // view.
        return root.findViewById(ResourceUtil.getId(game, name));
    }

    /** The drawer's visible page. */
    protected Fragment topPage() {
        // Returns the first visible fragment of the game's fragment manager, or null if none is
        // visible.
        for (Fragment fragment : game.getFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    protected boolean eventSent(String eventId) {
        return eventCount(eventId) > 0;
    }

    protected long eventCount(String eventId) {
        // Each uploadEvents body is expected to carry an event_id, and a body without one makes
        // this throw.
        return server.bodies("uploadEvents").stream().filter(b -> b.get("event_id").getAsString().equals(eventId)).count();
    }
}
