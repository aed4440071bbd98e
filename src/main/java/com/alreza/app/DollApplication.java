package com.alreza.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.core.lib.base.BaseApplication;
import com.alreza.basics.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;

public class DollApplication extends BaseApplication {

    private static final int LOADING_FRAME_COUNT = 12;
    private static final int LOADING_FRAME_SIZE = 96;

    /**
     * The maintenance dialog appears once per process (ApiCallback).
     */
    public static boolean maintenanceDialogShown = false;

    /**
     * Set on the server's maintenance answer; HttpHelper drops requests while it is set.
     */
    public static boolean inMaintenance = false;

    /**
     * Time of the last tap seen by the 300 ms double-tap guards (list starts, the room's start
     * button), stored for dropped taps too.
     */
    public static long lastTapTime = 0;

    /**
     * 1 once a user list screen has been closed.
     */
    public static int pageFlag = 0;

    private List<Bitmap> loadingFrames;

    public static DollApplication getInstance() {
        return (DollApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppSession.init(this);
        HttpHelper.init();
    }

    /**
     * Frames of the room-loading animation: a quarter arc turning a twelfth further each frame.
     * Drawn once, on first use.
     */
    public List<Bitmap> getLoadingFrames() {
        if (null == loadingFrames) {
            loadingFrames = new ArrayList<>();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            RectF bounds = new RectF(8, 8, LOADING_FRAME_SIZE - 8, LOADING_FRAME_SIZE - 8);
            for (int i = 0; i < LOADING_FRAME_COUNT; i++) {
                Bitmap frame = Bitmap.createBitmap(LOADING_FRAME_SIZE, LOADING_FRAME_SIZE, Bitmap.Config.ARGB_8888);
                new Canvas(frame).drawArc(bounds, i * 360f / LOADING_FRAME_COUNT, 90, false, paint);
                loadingFrames.add(frame);
            }
        }
        return loadingFrames;
    }
}
