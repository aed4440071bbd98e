/*
 * Callbacks through which the presenter returns point totals (null on failure), a claimed
 * assignment with its task type, and an ad reward.
 */
package com.alreza.view.user.ad.view;

import com.core.lib.base.mvp.BaseView;
import com.alreza.data.model.AdAssignment;
import com.alreza.data.model.AdReward;
import com.alreza.data.bean.ExchangeInfo;

public interface AdTaskView extends BaseView {

    void onPointsLoaded(ExchangeInfo info);

    void onTaskClaimed(AdAssignment assignment,int adType);

    void onAdRewarded(AdReward reward, boolean isInmobi);
}
