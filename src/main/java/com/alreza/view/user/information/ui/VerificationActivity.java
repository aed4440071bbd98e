/*
 * Shows a slider captcha and turns its result into a page outcome. Two of the listener callbacks
 * call loadVerifyResult, which waits 1.5 s before acting. On success it posts VerifySuccessEvent
 * on the default EventBus and closes the page with RESULT_OK. On failure it calls back into the
 * captcha and leaves the page open.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.alreza.action.R;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.callback.LoadCallback;
import com.alreza.common.util.AsyncLoader;
import com.alreza.data.event.VerifySuccessEvent;
import org.greenrobot.eventbus.EventBus;
import com.luozm.captcha.Captcha;

import io.reactivex.ObservableEmitter;

public class VerificationActivity extends TopCompatActivity {

    public static void start(Activity activity) {
        ActivityNavigator.start(activity, VerificationActivity.class, null, false);
    }

    private Captcha captcha;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupView(Bundle bundle) {
        setContentView(R.layout.activity_verification);
    }

    @Override
    protected void initViews() {
        setLeftIcon(R.drawable.nav_back);
        captcha = (Captcha) findViewById(R.id.captcha);
        captcha.a(R.drawable.wait_bg, R.drawable.success_bg,
                R.drawable.failure_bg, R.drawable.thumb_bg);
        captcha.a(R.drawable.success_icon, R.drawable.slide_icon);
        // The callback taking a long reports success and the one taking an int reports failure;
        // the no-argument callback only returns its string and starts no wait.
        captcha.setCaptchaListener(new Captcha.a_2() {
            @Override
            public String a(long time) {
                // The seek bar style is set to stop before a success and cleared before a failure,
                // in each case before the delayed result runs.
                captcha.setSeekBarStyleStop(true);
                loadVerifyResult(true);
                return "1";
            }

            @Override
            public String a(int position) {
                captcha.setSeekBarStyleStop(false);
                loadVerifyResult(false);
                return "2";
            }

            @Override
            public String a() {
                return "3";
            }
        });
    }

    // Shows the captcha result for 1.5 s, then closes on success or resets on failure
    private void loadVerifyResult(final boolean success) {
        new AsyncLoader<Object>().execute(new LoadCallback<Object>() {
            @Override
            public void load(ObservableEmitter emitter) throws Exception {
                // The sleep blocks whichever thread AsyncLoader runs load on for 1500 ms;
                // completing the emitter without items then ends the wait.
                Thread.sleep(1500);
                emitter.onComplete();
            }

            @Override
            public void onLoaded() {
                if (success) {
                    // The event is posted before finishPage, so subscribers learn of the success
                    // before this page closes.
                    EventBus.getDefault().post(new VerifySuccessEvent());
                    finishPage(RESULT_OK, null);
                } else {
                    captcha.a();
                    captcha.a(false);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
