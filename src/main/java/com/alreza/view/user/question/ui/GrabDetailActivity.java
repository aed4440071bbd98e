/*
 * Shows one grab record passed in by start and lets the user play its video or appeal it. initData
 * fills the labels from the record. showAppealState sets the appeal button from the record's
 * aStat, both at start and again after a successful appeal, when the record is changed in place.
 */
package com.alreza.view.user.question.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.data.bean.GrabRecord;
import com.alreza.data.event.GrabApplyEvent;
import com.alreza.view.home.ui.VideoActivity;
import com.alreza.view.user.information.ui.UserListActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * One grab record: the doll, the time, the result and its video, with an appeal to the server.
 * The list that opened it marks the row as appealed on GrabApplyEvent.
 */
public class GrabDetailActivity extends TopCompatActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start and initData; the record travels as a Serializable.
     */
    private static final String EXTRA_RECORD = "GRAB_RECORD";
    private static final String EXTRA_LIST_TYPE = "LIST_TYPE";

    private GrabRecord record;
    private TextView appealButton;

    public static void start(Activity activity, GrabRecord record, int listType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_RECORD, record);
        // listType picks the title: pass TYPE_CAUGHT_COUNT for my catches, and any other value
        // shows the grab-records title.
        bundle.putInt(EXTRA_LIST_TYPE, listType);
        ActivityNavigator.start(activity, GrabDetailActivity.class, bundle, false);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_grab_detail);
    }

    @Override
    protected void initViews() {
        setLeftIcon(R.drawable.nav_back);
        appealButton = (TextView) findViewById(R.id.btn_appeal);
        appealButton.setOnClickListener(this);
        findViewById(R.id.btn_grab_video).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The record must be present, because every label below reads it without a null check.
        record = (GrabRecord) getIntent().getSerializableExtra(EXTRA_RECORD);
        // Opened from my catches (0) or from the grab records (3).
        setTitleRes(UserListActivity.TYPE_CAUGHT_COUNT == getIntent().getIntExtra(EXTRA_LIST_TYPE, UserListActivity.TYPE_FETCH_RECORDS) ? R.string.caught_count : R.string.fetching_records);
        ((TextView) findViewById(R.id.tv_grab_name)).setText(record.getNa());
        ((TextView) findViewById(R.id.tv_grab_time)).setText(record.getDt());
        ((TextView) findViewById(R.id.tv_grab_result)).setText(1 == record.getSt() ? R.string.grab_success : R.string.grab_fail);
        // A record with an empty ve hides the video button, so onClick never opens an empty video.
        findViewById(R.id.btn_grab_video).setVisibility(ValidationUtil.isEmpty(record.getVe()) ? View.GONE : View.VISIBLE);
        showAppealState();
    }

    /**
     * aStat 0 means not appealed yet; any other value disables the button.
     */
    private void showAppealState() {
        appealButton.setEnabled(0 == record.getaStat());
        appealButton.setText(0 == record.getaStat() ? R.string.appeal : R.string.appeal_done);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_grab_video:
                // Hands the record's ve string to VideoActivity to play.
                VideoActivity.start(this, record.getVe());
                break;
            case R.id.btn_appeal:
                appeal();
                break;
            default:
                break;
        }
    }

    private void appeal() {
        Map<String, Object> params = new HashMap<>();
        // Only the record id is sent, as JSON of the form {"id": ...}.
        params.put("id", record.getId());
        HttpHelper.postWithToken(ApiUrls.APPEAL, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // The local record is set to 1 so showAppealState disables the button at once,
                // without asking the server again; a second tap cannot send a second appeal.
                record.setaStat(1);
                showAppealState();
                // Carries the id, the key by which the opening list finds the row.
                EventBus.getDefault().post(new GrabApplyEvent(record.getId()));
                ToastUtil.show(R.string.appeal_sent);
            }

            @Override
            public void onFailure(int error, String message) {
                // An empty failure message is taken as no network; otherwise the server's text is
                // shown. The button stays enabled for another try.
                ToastUtil.show(ValidationUtil.isEmpty(message) ? getString(R.string.no_network) : message);
            }
        }));
    }
}
