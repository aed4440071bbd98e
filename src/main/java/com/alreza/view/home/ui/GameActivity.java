package com.alreza.view.home.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.data.bean.RoomInfo;

/**
 * The game room screen.
 */
public class GameActivity extends BaseGameActivity {

    /**
     * true until the first game room has been closed.
     */
    public static boolean firstEnter = true;

    /**
     * Opens the room. Called from a game room, that room is closed; with no room to open, closing
     * it is all this does.
     */
    public static void start(Activity activity, RoomInfo room) {
        if (ValidationUtil.isNotNull(room)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(ROOM_EXTRA_KEY, room);
            ActivityNavigator.start(activity, GameActivity.class, bundle, false);
        }
        if (activity instanceof BaseGameActivity) {
            activity.finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // the icons shown once the room has loaded
        ViewGroup page = (ViewGroup) findView(R.id.fl_bg);
        View icons = getLayoutInflater().inflate(R.layout.game_loaded_icons, page, false);
        page.addView(icons);
        primaryIcon = (ImageView) icons.findViewById(R.id.iv_primary_icon);
        secondaryIcon = (ImageView) icons.findViewById(R.id.iv_secondary_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        firstEnter = false;
    }
}
