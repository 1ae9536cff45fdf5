/*
 * Runs the SDK inside a bare host activity and prints what ends up on screen and on the server,
 * without asserting anything. It starts ApiServer, stores a token and binds the manager to the
 * game activity. It then taps the guide's "rl" view and pumps the main looper so the follow-up
 * requests and their answers run. Afterwards it lists the decor-view children with any tv_title,
 * the shown dialogs, and every request the server recorded.
 */
package com.raldeto.maiysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldeto.maiysdk.Manager.MaiySDKManager;
import com.raldeto.maiysdk.net.SPUtils;
import com.raldeto.maiysdk.stub.ApiServer;
import com.raldeto.maiysdk.ui.activity.MLGuideActivity;
import com.raldeto.maiysdk.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The SDK in its host: a plain Activity plays the game. Run with
 * mvn -q test -Dtest=GameHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {

    @Test
    public void run() throws Exception {
        ApiServer server = ApiServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // The token is stored before the manager is bound, so requests sent later carry it.
        SPUtils.setSharedStringData(game, "sp_key_token", "token-1");
        MaiySDKManager.getInstance(game);

        MLGuideActivity guide = Robolectric.buildActivity(MLGuideActivity.class).setup().get();
        guide.findViewById(ResourceUtil.getId(guide, "rl")).performClick();
        // Each pass moves the paused looper clock 20 ms and sleeps 10 ms of real time, about 2 s
        // of looper time in all. The clock step lets delayed posts fire, and the sleep lets
        // request threads post their answers.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }

        System.out.println("guide finished: " + guide.isFinishing());
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            TextView title = child.findViewById(ResourceUtil.getId(game, "tv_title"));
            System.out.println("on the game: " + child.getClass().getSimpleName()
                    + (title == null ? "" : " \"" + title.getText() + "\""));
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog without tv_content is reported as the activity popup, any other as a
            // notice.
            TextView content = dialog.findViewById(ResourceUtil.getId(game, "tv_content"));
            System.out.println("dialog: " + (content == null ? "activity popup" : "notice \"" + content.getText() + "\""));
        }
        for (Object request : server.received) {
            System.out.println("server got: " + request);
        }
        server.stop();
    }
}
