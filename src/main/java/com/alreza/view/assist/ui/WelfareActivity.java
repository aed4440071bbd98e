/*
 * Lets a user type a welfare code and redeem it through the WelfarePresenter that createPresenter
 * supplies. Typing is filtered to a fixed character set, and the OK button checks the length
 * before calling useWelfare. The presenter then drives showLoading, hideLoading and showResult,
 * which all share the single loadingDialog field. A result whose member has a non-empty tks opens
 * an InviteDialog.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.data.bean.GroupMember;
import com.alreza.action.R;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.dialog.InviteDialog;
import com.alreza.common.dialog.ProgressDialog;
import com.alreza.common.util.DialogUtil;
import com.alreza.view.assist.api.WelfarePresenter;
import com.alreza.view.assist.view.ExchangeView;

/**
 * Screen for entering an eight-character welfare code. The presenter reports back through the
 * ExchangeView callbacks below.
 */
public class WelfareActivity extends TopCompatActivity implements View.OnClickListener,ExchangeView {

    private ProgressDialog loadingDialog;
    private EditText codeInput;

    public static void start(Activity context) {
        ActivityNavigator.start(context, WelfareActivity.class, null, false);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welfare);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.invitation_welfare);
        setLeftIcon(R.drawable.nav_back);

        codeInput = (EditText) findViewById(R.id.et_code);
        codeInput.getPaint().setFakeBoldText(true);
        // Keys outside the characters of the login_only_can_input string are dropped as they are
        // typed, and the listener reports the password text variation as its input type.
        codeInput.setKeyListener(new DigitsKeyListener() {

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getString(R.string.login_only_can_input).toCharArray();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // An empty field, or one of 7 or 9 characters, shows a prompt and returns, so
                // useWelfare only ever receives an 8-character code.
                String code = codeInput.getText().toString();
                // the welfare code must be exactly 8 characters
                if (TextUtils.isEmpty(code) || 8 != code.length()) {
                    ToastUtil.show(R.string.please_enter_the_invitation_welfare);
                    return;
                }
                ((WelfarePresenter) getPresenter()).useWelfare(code);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtil.dismiss(loadingDialog);
    }

    @Override
    protected WelfarePresenter createPresenter() {
        return new WelfarePresenter();
    }

    @Override
    public void showLoading() {
        // The dialog returned here is stored so that hideLoading, showResult and onDestroy can all
        // dismiss the same instance.
        loadingDialog = DialogUtil.showProgress(this, loadingDialog, R.string.exchange_ing);
    }

    @Override
    public void showResult(GroupMember member) {
        DialogUtil.dismiss(loadingDialog);

        // A null member or an empty tks ends the call with the progress dialog already dismissed
        // and nothing else shown.
        if (ValidationUtil.isNotNull(member) && ValidationUtil.isNotEmpty(member.getTks())) {
            new InviteDialog(this, member, getString(R.string.input_code),true).show();
        }
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismiss(loadingDialog);
    }
}
