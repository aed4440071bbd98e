/*
 * Lets the user type an invitation code and redeem it. A tap on OK checks that the text is exactly
 * six characters, records a tracking event and passes the code to the InviteUsePresenter. The
 * presenter calls back showResult, which opens an InviteDialog when the returned member has a
 * non-empty getTks.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.data.bean.GroupMember;
import com.alreza.data.bean.ShareConfig;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.dialog.InviteDialog;
import com.alreza.common.util.EventTracker;
import com.alreza.view.assist.api.InviteUsePresenter;
import com.alreza.view.assist.view.ExchangeResultView;

public class CodeActivity extends TopCompatActivity implements View.OnClickListener, ExchangeResultView {
    private EditText codeInput;

    @Override
    protected BasePresenter createPresenter() {
        // This goes through newPresenter so a subclass can supply another instance. onClick casts
        // the presenter to InviteUsePresenter, so any override must return one.
        return newPresenter();
    }

    public static void start(Activity activity) {
        ActivityNavigator.start(activity, CodeActivity.class, null, false);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_code);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.invitation_code);
        setLeftIcon(R.drawable.nav_back);

        // The label under the input is replaced by the share config's getIit text only when a
        // config exists and that text is non-empty.
        ShareConfig shareConfig = AppSession.getShareConfig();
        if (ValidationUtil.isNotNull(shareConfig) && ValidationUtil.isNotEmpty(shareConfig.getIit())) {
            ((TextView) findViewById(R.id.tv_record)).setText(shareConfig.getIit());
        }
        codeInput = (EditText) findViewById(R.id.et_code);
        codeInput.getPaint().setFakeBoldText(true);

        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String code = codeInput.getText().toString();
                // Length is counted in characters, not digits: "12345" fails with a toast, while
                // any six characters, such as "ab12cd", go on to the request.
                if (TextUtils.isEmpty(code) || 6 != code.length()) {
                    ToastUtil.show(R.string.please_enter_the_invitation_code);
                    return;
                }

                EventTracker.track("80004");
                ((InviteUsePresenter) getPresenter()).useInvite(code);
                break;
        }
    }

    @Override
    public void showResult(GroupMember member) {
        // A member with an empty getTks is dropped without any dialog or message.
        if (ValidationUtil.isNotNull(member) && ValidationUtil.isNotEmpty(member.getTks())) {
            new InviteDialog(this, member, getString(R.string.input_code), true).show();
        }
    }

    protected InviteUsePresenter newPresenter() {
        return new InviteUsePresenter();
    }
}
