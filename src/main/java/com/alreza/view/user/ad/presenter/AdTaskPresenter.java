/*
 * Sends the task-center requests with the session token and turns their JSON replies into calls on
 * the attached AdTaskView. fetchPoints loads the point totals and caches them in AppSession,
 * claimTask asks for an ad assignment, and claimAdReward claims the reward once an ad has been
 * watched. Both claim calls put a q query value in the URL, signed by DeviceHash from the caller's
 * point value, the device id and the current time in seconds; the activity passes its cached wa
 * value as that point. Each success handler does nothing when getView returns null or the reply
 * data is empty.
 */
package com.alreza.view.user.ad.presenter;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.TimeUtil;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.alreza.data.model.AdAssignment;
import com.alreza.data.model.AdReward;
import com.alreza.data.bean.ExchangeInfo;
import com.alreza.app.AppSession;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.DeviceHash;
import com.alreza.basics.net.HttpHelper;
import com.alreza.common.util.DeviceIdProvider;
import com.alreza.view.user.ad.view.AdTaskView;

import java.util.HashMap;
import java.util.Map;

public class AdTaskPresenter extends BaseMvpPresenter<AdTaskView> {

    /**
     * The body is empty. On failure the view receives null, and TaskActivity.onPointsLoaded takes
     * that as the cue to fall back to the copy cached in AppSession.
     */
    public void fetchPoints()
    {
        HttpHelper.postWithToken(ApiUrls.TASK_POINT,"",
                new ApiCallback(new ApiCallback.ResultListener()
        {
            @Override
            public void onSuccess(ApiResponse res)
            {
                final AdTaskView view = getView();
                if (ValidationUtil.isNotNull(view) && ValidationUtil.isNotEmpty(res.getData()))
                {
                    ExchangeInfo info = JSON.parseObject(res.getData(), ExchangeInfo.class);
                    // Caching on success is what lets a later failed fetch still show the last
                    // known totals.
                    AppSession.savePointInfo(info);
                    view.onPointsLoaded(info);
                }
            }

            @Override
            public void onFailure(int err,String msg)
            {
                final AdTaskView view = getView();
                if (ValidationUtil.isNotNull(view))
                {
                    view.onPointsLoaded(null);
                }
            }
        }));
    }

    public void claimTask(final int taskType, int point)
    {
        Map<String,Object> params = new HashMap<>();
        // The task type goes in the body under tp. The final parameter also keeps it for the
        // success callback, which hands it back to the view; the view treats 1 as InMobi.
        params.put("tp",taskType);

        // The signature input is point followed by the device id, and the current seconds are
        // turned into a string for the second argument. The signature travels in the URL while the
        // body holds only tp.
        HttpHelper.postWithToken(ApiUrls.TASK_VAS + "?q="+
                        DeviceHash.sign(point+DeviceIdProvider.getDeviceId(),TimeUtil.nowSeconds()+""),
                JSON.toJSONString(params),
                new ApiCallback(new ApiCallback.ResultListener()
                {
                    @Override
                    public void onSuccess(ApiResponse res)
                    {
                        final AdTaskView view = getView();
                        if (ValidationUtil.isNotNull(view) && ValidationUtil.isNotEmpty(res.getData()))
                        {
                            view.onTaskClaimed(JSON.parseObject(res.getData(),AdAssignment.class),taskType);
                        }
                    }

                    @Override
                    public void onFailure(int err,String msg)
                    {
                        // A failed claim only shows the server message. The view is not told, so
                        // no ad is shown for this tap.
                        ToastUtil.show(msg);
                    }
                }));
    }

    /**
     * Claims the reward for a watched ad. isInmobi is not sent to the server. It is only passed
     * through to the view to label the provider. The signed input also includes the user id.
     */
    public void claimAdReward(String aid, int point, final boolean isInmobi)
    {
        Map<String,Object> params = new HashMap<>();
        // The body carries only the assignment id. The activity takes it from the reply of its
        // earlier claimTask.
        params.put("aid",aid);
        HttpHelper.postWithToken(ApiUrls.TASK_VAE + "?q="+
                    DeviceHash.sign(AppSession.getUserId()+point+DeviceIdProvider.getDeviceId(),TimeUtil.nowSeconds()+""),
                JSON.toJSONString(params),
                new ApiCallback(new ApiCallback.ResultListener() {
                    @Override
                    public void onSuccess(ApiResponse res) {
                        final AdTaskView view = getView();
                        if (ValidationUtil.isNotNull(view) && ValidationUtil.isNotEmpty(res.getData()))
                        {
                            view.onAdRewarded(JSON.parseObject(res.getData(), AdReward.class),isInmobi);
                        }
                    }
                    @Override
                    public void onFailure(int err,String msg)
                    {
                        // A failed reward claim only shows the server message, so the activity's
                        // point totals stay as they were.
                        ToastUtil.show(msg);
                    }
                }));

    }
}
