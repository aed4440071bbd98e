/*
 * Runs phone-number login in two network steps, with a captcha before the code request. The
 * get-code button checks the phone and opens VerificationActivity. When VerifySuccessEvent comes
 * back through onEvent, sendCode posts the phone number that is in the field at that moment. The
 * login button posts phone and code; on success the token and phone are stored, then loadUser
 * fetches the user and closes the page. MainActivity is opened first, unless the login came from a
 * game or MainActivity is already on the stack.
 */
package com.alreza.view.user.information.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.data.bean.AuthToken;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.event.CoinChangeEvent;
import com.alreza.data.event.VerifySuccessEvent;
import com.alreza.view.home.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone login. Asking for a code first passes the slider captcha (VerificationActivity); the code
 * is sent once VerifySuccessEvent arrives. Login stores the token, then the user, in AppSession.
 */
public class LoginActivity extends TopCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key read in initData; an absent key means false.
     */
    private static final String EXTRA_FROM_GAME = "FROM_GAME";

    private EditText phoneInput;
    private EditText codeInput;
    private boolean fromGame = false;

    public static void start(Activity activity) {
        ActivityNavigator.start(activity, LoginActivity.class, null, false);
    }

    /**
     * With fromGame set, a finished login goes back to the game below instead of the home.
     */
    public static void startFromGame(Activity activity, boolean fromGame) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_GAME, fromGame);
        ActivityNavigator.start(activity, LoginActivity.class, bundle, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this activity makes its requests directly.
        return null;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.login);
        setLeftIcon(R.drawable.nav_back);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_login_code);
        findViewById(R.id.btn_get_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A missing extra, as after start(), gives false.
        fromGame = getIntent().getBooleanExtra(EXTRA_FROM_GAME, false);
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed once for both buttons, so input made only of spaces counts
        // as empty.
        String phone = phoneInput.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (ValidationUtil.isEmpty(phone)) {
                    ToastUtil.show(R.string.please_input_phone);
                    return;
                }
                // No code is requested here. It is sent only after the captcha reports success
                // through VerifySuccessEvent.
                VerificationActivity.start(this);
                break;
            case R.id.btn_login:
                String code = codeInput.getText().toString().trim();
                if (ValidationUtil.isEmpty(phone)) {
                    ToastUtil.show(R.string.please_input_phone);
                    return;
                }
                if (ValidationUtil.isEmpty(code)) {
                    ToastUtil.show(R.string.please_input_code);
                    return;
                }
                login(phone, code);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onEvent(BaseEvent event) {
        if (event instanceof VerifySuccessEvent) {
            // The phone is read again when the event arrives, so a number edited during the
            // captcha is the one that gets the code. It is not checked for emptiness at this
            // point.
            sendCode(phoneInput.getText().toString().trim());
        }
    }

    private void sendCode(String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        // Sent without a token, because the user has no session yet.
        HttpHelper.postJson(ApiUrls.VERIFY_CODE, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                ToastUtil.show(R.string.code_sent);
            }

            @Override
            public void onFailure(int error, String message) {
                showMessage(message);
            }
        }));
    }

    private void login(final String phone, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        HttpHelper.postJson(ApiUrls.LOGIN, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // A null token ends the login with the server message, or with the no-network text
                // when that message is empty.
                AuthToken authToken = JSON.parseObject(apiResponse.getData(), AuthToken.class);
                if (ValidationUtil.isNull(authToken)) {
                    showMessage(apiResponse.getMessage());
                    return;
                }
                // The token is stored before loadUser is called, so the token request it makes
                // comes after the new token is in AppSession.
                AppSession.setAuthToken(authToken);
                AppSession.setLoginInfo(phone);
                loadUser();
            }

            @Override
            public void onFailure(int error, String message) {
                showMessage(message);
            }
        }));
    }

    /**
     * The user is asked with the new token; only then is the login complete.
     */
    private void loadUser() {
        HttpHelper.postWithToken(ApiUrls.USER_INFO, "", new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                AppSession.setUserInfo(JSON.parseObject(apiResponse.getData(), UserInfo.class));
                // 1: logged in by phone (4 is a guest, -1 logged out).
                AppSession.setLoginType(1);
                EventBus.getDefault().post(new CoinChangeEvent());
                // A login started from a game returns to that game. A login with no MainActivity
                // on the stack opens the home first.
                if (!fromGame && !ActivityStack.getInstance().contains(MainActivity.class)) {
                    MainActivity.start(LoginActivity.this, false);
                }
                // Closes with RESULT_OK, so a caller waiting for a result can tell that the login
                // completed.
                finishPage(RESULT_OK, null);
            }

            @Override
            public void onFailure(int error, String message) {
                showMessage(message);
            }
        }));
    }

    private void showMessage(String message) {
        // An empty or null message falls back to the no-network text, so a failure never shows a
        // blank toast.
        if (ValidationUtil.isEmpty(message)) {
            ToastUtil.show(R.string.no_network);
        } else {
            ToastUtil.show(message);
        }
    }
}
