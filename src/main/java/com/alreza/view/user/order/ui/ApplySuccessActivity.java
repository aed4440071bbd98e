/*
 * Static confirmation screen opened by ApplyActivity after a delivery request succeeds; it takes
 * no extras and has no presenter, and initViews only sets the title, right text, status text,
 * image and description.
 */
package com.alreza.view.user.order.ui;

import android.app.Activity;
import android.os.Bundle;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.action.R;
import com.alreza.basics.ui.TopCompatActivity;

public class ApplySuccessActivity extends TopCompatActivity {

	public static void start(Activity activity) {
		ActivityNavigator.start(activity, ApplySuccessActivity.class , null, false);
	}

	@Override
	protected BasePresenter createPresenter() {
		// Nothing is loaded here, so no presenter is created.
		return null;
	}

	@Override
	protected void setupView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_apply_success);
	}

	@Override
	protected void initViews() {
		setTitleRes(R.string.apply_delivery_detail_success);
		setLeftIcon(R.drawable.nav_back);
		setRightText(R.string.complete);
		showRightText();

		hideContentHeader();

		setStatusText(R.string.apply_ing_wait);

		setImageRes(R.drawable.apply_success);

		setDescription(R.string.go_hold_the_doll_apply_success);
	}
}
