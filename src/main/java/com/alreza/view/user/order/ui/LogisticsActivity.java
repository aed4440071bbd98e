/*
 * Reads one ExpressOrder from the extras in initData; with no waybill number it only shows a
 * packaging status, otherwise it asks LogisticsPresenter.queryLogistics using getSd and getOd. The
 * presenter answers through showLogistics, which fills the text fields and appends one row per
 * tracking step, or through onError, which shows a toast.
 */
package com.alreza.view.user.order.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.model.response.LogisticsInfo;
import com.alreza.data.bean.ExpressOrder;
import com.alreza.action.R;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.util.RowFactory;
import com.alreza.view.user.order.presenter.LogisticsPresenter;
import com.alreza.view.user.order.view.LogisticsView;

/**
 * Shows the carrier, waybill, status and tracking steps for one ExpressOrder passed as an extra.
 */
public class LogisticsActivity extends TopCompatActivity implements LogisticsView {

	/**
	 * Key shared by start and readIntentExtras.
	 */
	private static final String EXTRA_DOLL_BEAN = "DOLL_BEAN";

	private ExpressOrder expressOrder;

	@Override
	protected BasePresenter createPresenter() {
		return buildPresenter();
	}

	public static void start(Activity activity, ExpressOrder expressOrder) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DOLL_BEAN, expressOrder);
		ActivityNavigator.start(activity, LogisticsActivity.class , args, false);
	}

	private void readIntentExtras() {
		Bundle args = getIntent().getExtras();
		if(ValidationUtil.isNotNull(args)) {
			// expressOrder stays null without extras. initData reads it without a check, so the screen
			// must be opened through start.
			expressOrder = (ExpressOrder) args.getSerializable(EXTRA_DOLL_BEAN);
		}
	}

	protected LogisticsPresenter buildPresenter() {
		return new LogisticsPresenter();
	}

	@Override
	protected void setupView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_logistics);
	}

	@Override
	protected void initViews() {
		setTitleRes(R.string.look_logistics);
		setLeftIcon(R.drawable.nav_back);
	}

	@Override
	protected void initData() {
		readIntentExtras();

		// An empty waybill number means nothing has shipped, so no query is sent.
		if(ValidationUtil.isEmpty(expressOrder.getOd())) {
			((TextView)findViewById(R.id.tv_state)).setText(R.string.status_package_ing);
		}else {
			((LogisticsPresenter) getPresenter()).queryLogistics(expressOrder.getSd(), expressOrder.getOd());
		}
	}

	@Override
	public void onError(String message) {
		ToastUtil.show(message);
	}

	@Override
	public void showLogistics(LogisticsInfo logisticsInfo) {
		((TextView)findViewById(R.id.tv_delivery)).setText(getString(R.string.carrier_source) + logisticsInfo.getNm());
		((TextView)findViewById(R.id.tv_number)).setText(getString(R.string.waybill_number_source) + expressOrder.getOd());
		((TextView)findViewById(R.id.tv_phone)).setText(getString(R.string.official_phone) + logisticsInfo.getTel());
		((TextView)findViewById(R.id.tv_state)).setText(getStatusText(logisticsInfo.getSt()));

		LinearLayout llLogistics = (LinearLayout) findView(R.id.ll_logistics);
		if(ValidationUtil.isNotEmpty(logisticsInfo.getList())) {
			int size = logisticsInfo.getList().size();
			for(int i=0; i< size; i++) {
				// The first step gets the first flag and the last step the second; with a single
				// step both are true.
				llLogistics.addView(RowFactory.createRow(LogisticsActivity.this, i == 0, i+1 == size, logisticsInfo.getList().get(i).getDe(), logisticsInfo.getList().get(i).getDt(), R.color.coin_fail, R.color.record_name));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		expressOrder = null;
	}

	/**
	 * Maps 2, 3 and 4 to their status strings and returns an empty string for any other value.
	 */
	private String getStatusText(int status) {
		String desc = "";
		switch (status) {
			case 2:
				desc = getString(R.string.logistics_go_ing);
				break;
			case 3:
				desc = getString(R.string.logistics_succ);
				break;
			case 4:
				desc = getString(R.string.logistics_fail);
				break;
			default:break;
		}
		return desc;
	}
}
