package com.alreza.common.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.widget.SafeDialog;
import com.alreza.data.bean.Room;

/**
 * The result of the player's round. result 1 is a win, 0 a miss and -1000 a guest's win, which
 * needs a login to keep the doll. The right button counts down COUNT_DOWN seconds; when it runs
 * out the dialog closes as if the player left (onDismiss, or onAbandon(false) for a guest).
 */
public class ResultDialog extends SafeDialog implements View.OnClickListener {

    private static final int COUNT_DOWN = 10;

    private TextView titleText;
    private TextView messageText;
    private TextView leftButton;
    private TextView rightButton;
    private ResultListener listener;
    private CountDownTimer timer;
    private int result;
    private String rightLabel;

    public ResultDialog(Activity context, Room room) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_result);
        setCancelable(false);
        titleText = findViewById(R.id.tv_title);
        messageText = findViewById(R.id.tv_message);
        leftButton = findViewById(R.id.btn_cancel);
        rightButton = findViewById(R.id.btn_confirm);
        ((TextView) findViewById(R.id.tv_cost)).setText(context.getString(R.string.room_has_coin_game, room.getCo()));
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * @param gr what the round gave, shown under the title when present
     */
    public void setResult(int result, String gr) {
        this.result = result;
        titleText.setText(0 == result ? R.string.dialog_result_fail : R.string.dialog_result_win);
        if (-1000 == result) {
            messageText.setText(R.string.dialog_result_guest);
            leftButton.setText(R.string.dialog_result_abandon);
            rightLabel = getContext().getString(R.string.dialog_result_login);
        } else {
            messageText.setText(ValidationUtil.isNotEmpty(gr) ? gr : "");
            leftButton.setText(R.string.dialog_result_watch);
            rightLabel = getContext().getString(R.string.dialog_result_again);
        }
        messageText.setVisibility(messageText.length() > 0 ? View.VISIBLE : View.GONE);
        rightButton.setText(rightLabel);
    }

    @Override
    public void show() {
        super.show();
        stopTimer();
        if (!isShowing()) {
            return;
        }
        timer = new CountDownTimer(COUNT_DOWN * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                rightButton.setText(getContext().getString(R.string.dialog_count_down, rightLabel, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                dismiss();
                if (listener != null) {
                    if (-1000 == result) {
                        listener.onAbandon(false);
                    } else {
                        listener.onDismiss();
                    }
                }
            }
        }.start();
    }

    /**
     * Stops the countdown, so a paused screen does not close the dialog behind the player.
     */
    public void pause() {
        stopTimer();
        rightButton.setText(rightLabel);
    }

    @Override
    public void dismiss() {
        stopTimer();
        super.dismiss();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == leftButton) {
            if (-1000 == result) {
                listener.onAbandon(true);
            } else {
                listener.onKeepWatching();
            }
        } else {
            if (-1000 == result) {
                // An empty room id asks the game screen to send the guest to login.
                listener.onContinue("");
            } else {
                listener.onPlayAgain(result);
            }
        }
    }

    public interface ResultListener {
        void onKeepWatching();

        void onDismiss();

        void onAbandon(boolean isAbandoned);

        void onPlayAgain(int result);

        void onContinue(String roomId);
    }
}
