package com.alreza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alreza.app.AppSession;
import com.alreza.app.DollApplication;
import com.alreza.data.bean.AuthToken;
import com.core.lib.util.ActivityStack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import gameserver.GameServer;
import gameserver.State;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Brings up the game-server stand-in, drives the main looper and reads what a screen shows. */
public final class Harness {

    private Harness() {
    }

    /** The server stand-in, with process-wide app state from earlier tests cleared. */
    public static GameServer server() {
        GameServer server = GameServer.start();
        ActivityStack stack = ActivityStack.getInstance();
        while (stack.size() > 0) {
            stack.remove(stack.getTopActivity());
        }
        DollApplication.inMaintenance = false;
        DollApplication.maintenanceDialogShown = false;
        DollApplication.lastTapTime = 0;
        server.state.reset();
        try {
            // a new process: the splash's first-launch work runs again
            java.lang.reflect.Field first = com.alreza.view.assist.ui.SplashActivity.class.getDeclaredField("firstLaunch");
            first.setAccessible(true);
            first.set(null, true);
            // and no subscriber of an earlier test's screens is left
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        server.httpStatus.clear();
        server.requests.clear();
        return server;
    }

    /** Logs the seeded user in, as the login screen leaves the session (token and user). */
    public static void login() {
        AppSession.setUserInfo(com.alibaba.fastjson.JSON.parseObject(
                GameServer.start().state.users.get(State.USER_ID).toJSONString(), com.alreza.data.bean.UserInfo.class));
        AuthToken token = new AuthToken();
        token.setTokenType("Bearer");
        token.setAccessToken(State.TOKEN);
        AppSession.setAuthToken(token);
        AppSession.setLoginType(1);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for the server to have seen n requests on a route. */
    public static GameServer.Req request(GameServer server, String route, int n) {
        waitUntil(route, () -> server.seen(route).size() >= n);
        return server.seen(route).get(n - 1);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the app started last, as the system would. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of every visible TextView on the screen, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Saves what the screen shows as target/screens/name.png (needs GraphicsMode NATIVE). */
    public static File png(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
