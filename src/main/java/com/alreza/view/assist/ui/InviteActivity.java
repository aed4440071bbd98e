/*
 * Shows the user's invite code and lets them share an invite link. initData asks the presenter for
 * the code through fetchInvite. The code comes back through showMessage, which stores it and
 * renders it in bold. Tapping btn_ok builds a link from the session's share config, the current
 * user's name, the stored code and the channel, then hands it to the inherited share flow. The
 * share callbacks only log analytics events.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.basics.ui.ShareTopCompatActivity;
import com.alreza.common.util.ChannelUtil;
import com.alreza.common.util.EventTracker;
import com.alreza.data.bean.ShareConfig;
import com.alreza.data.bean.UserInfo;
import com.alreza.view.assist.api.InviteInfoPresenter;
import com.alreza.view.assist.view.CodeView;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Description:邀请Activity
 */

public class InviteActivity extends ShareTopCompatActivity implements View.OnClickListener, CodeView {

    /**
     * Set only by showMessage, so a tap on btn_ok does nothing until the presenter has delivered a
     * code.
     */
    private String inviteCode;

    /**
     * Read from the session in initData; while it is null, the share button stays inert.
     */
    private ShareConfig shareInfo;

    public static void start(Activity activity) {
        ActivityNavigator.start(activity, InviteActivity.class, null, false);
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        try {
            setContentView(R.layout.activity_invite);
        } catch (Exception e) {
            // If inflating the layout throws, the screen closes itself instead of running on with
            // no views.
            onBack(-1, null);
        }
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.invite_friends);
        setLeftIcon(R.drawable.nav_back);

        ShareConfig shareConfig = AppSession.getShareConfig();
        // tv_record keeps its layout text unless the config exists and its getIft value is
        // non-empty.
        if (ValidationUtil.isNotNull(shareConfig)) {
            if (ValidationUtil.isNotEmpty(shareConfig.getIft())) {
                ((TextView) findViewById(R.id.tv_record)).setText(shareConfig.getIft());
            }
        }

        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        shareInfo = AppSession.getShareConfig();

        ((InviteInfoPresenter) getPresenter()).fetchInvite();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                UserInfo userInfo = AppSession.getUserInfo();
                // Sharing needs the share config, the user info and the invite code together; if
                // any one is missing, the tap is a no-op.
                if (ValidationUtil.isNotNull(shareInfo) && ValidationUtil.isNotNull(userInfo)) {
                    if (ValidationUtil.isNotEmpty(inviteCode)) {
                        String shareUrl = shareInfo.getIsl();
                        // Adds a query string to the getIsl base. The user name is URI-encoded,
                        // while the invite code and channel are appended as they are; for example,
                        // code AB12 yields "&id=AB12" in the link.
                        shareUrl += "?name=" + Uri.encode(userInfo.getName());
                        shareUrl += "&id=" + inviteCode;
                        shareUrl += "&pid=6";
                        shareUrl += "&c=" + ChannelUtil.getChannel();

                        share(shareUrl, shareInfo.getIst(),
                                shareInfo.getIsc(), shareInfo.getIsi(),
                                1);
                    }
                }

            default:
                break;
        }
    }

    @Override
    protected void onShareWeixinFriend() {
        EventTracker.track("80003", "Platform", "微信好友");
    }

    @Override
    protected void onShareMoments() {
        EventTracker.track("80003", "Platform", "朋友圈");
    }

    @Override
    protected void onShareSuccess(SHARE_MEDIA media) {
        // Any platform other than WEIXIN is logged as a moments result, here and on failure.
        EventTracker.track("80003", "Result",SHARE_MEDIA.WEIXIN==media ? "分享微信好友成功" : "分享朋友圈成功");
    }

    @Override
    protected void onShareFailure(SHARE_MEDIA media) {
        EventTracker.track("80003", "Result", SHARE_MEDIA.WEIXIN==media ? "分享微信好友失败" :"分享朋友圈失败" );
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected factory that createPresenter delegates to; overriding it swaps the presenter.
     */
    protected InviteInfoPresenter newPresenter() {
        return new InviteInfoPresenter();
    }

    @Override
    public void showMessage(String info) {
        // Stored before display so that a later tap on btn_ok shares exactly this code.
        inviteCode = info;

        ((TextView) findViewById(R.id.tv_code)).setText(info);
        ((TextView) findViewById(R.id.tv_code)).getPaint().setFakeBoldText(true);
    }
}
