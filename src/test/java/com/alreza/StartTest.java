/*
 * Runs the app's start path against the local GameServer: the splash fills the session, then
 * MainActivity opens with its room tabs. Each screen's visible texts are printed and saved as a
 * PNG under target/screens.
 */
package com.alreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.view.assist.ui.SplashActivity;
import com.alreza.view.home.ui.MainActivity;
import com.tencent.stat.StatService;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: SplashActivity with the server stand-in up, on to MainActivity after the wait. Run alone
 * (mvn test -Dtest=StartTest) it is the README's start command: it prints each screen's texts and
 * saves each as target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void splashFillsTheSessionThenOpensTheHome() throws Exception {
        GameServer server = Harness.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's requests must put config, share config and ads into AppSession.
        Harness.waitUntil("the session", () -> AppSession.getConfigInfo() != null
                && AppSession.getShareConfig() != null && AppSession.getAds() != null);
        // Statistics must have been started during the splash.
        assertTrue(StatService.started);
        System.out.println("== splash\n" + Harness.texts(splash.getWindow().getDecorView()));
        Harness.png(splash, "1-splash");

        // The splash starts the home only after its wait, and polling started() catches that
        // start.
        Harness.waitUntil("the home", () -> Harness.started() != null);
        MainActivity main = Harness.next(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main);
        Harness.waitUntil("the room tabs", () -> pager.getAdapter() != null);
        // One page for each server tab plus one more.
        assertEquals(server.state.tabs.size() + 1, pager.getAdapter().getCount());
        // Rooms arrive after the adapter, so the test waits until a seeded room name shows.
        Harness.waitUntil("the rooms", () -> Harness.texts(pager).contains("Bunny"));
        System.out.println("== home\n" + Harness.texts(main.getWindow().getDecorView()));
        assertNotNull(Harness.png(main, "2-home"));
    }
}
