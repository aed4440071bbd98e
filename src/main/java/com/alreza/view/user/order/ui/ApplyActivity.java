/*
 * Lets the user confirm delivery of the DollItem list handed to start: it groups the items by name
 * into rows, adds a total row and a delivery-mode row, and shows either the chosen address or an
 * add-address prompt. The address first comes from ApplyPresenter.loadAddress and later from
 * AddressEvent events, with reloads deferred through needRefresh until onResume. Pressing the
 * right title text checks the address and the coin balance, then either shows the prepaid dialog
 * or asks the presenter to submit, and the result comes back through onApplyFailure or
 * onApplySuccess.
 */
package com.alreza.view.user.order.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.data.bean.AddressBean;
import com.alreza.data.bean.ConfigInfo;
import com.alreza.data.bean.DollItem;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.event.AddressEvent;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.common.dialog.ConfirmDialog;
import com.alreza.common.dialog.ProgressDialog;
import com.alreza.common.util.DialogUtil;
import com.alreza.common.util.EventTracker;
import com.alreza.common.util.RowFactory;
import com.alreza.common.widget.CommonView;
import com.alreza.view.user.information.ui.UserListActivity;
import com.alreza.view.user.order.presenter.ApplyPresenter;
import com.alreza.view.user.order.view.ApplyView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyActivity extends TopCompatActivity implements View.OnClickListener, ApplyView {

	/**
	 * Key under which start stores the item list and readIntentExtras reads it back.
	 */
	private static final String APPLY_EXTRA_KEY = "APPLY";

	/**
	 * Items to deliver; read in initData before any rows are built, then cleared and released in
	 * onDestroy.
	 */
	private List<DollItem> dollList;

	private ProgressDialog loadingDialog;
	/**
	 * Built on first use by showPrepaidDialog and reused afterwards, so its message keeps the
	 * amount read at that first call.
	 */
	private ConfirmDialog prepaidDialog;
	private AddressBean addressBean;
	/**
	 * Set by onEvent and consumed by onResume, which resets it before reloading.
	 */
	private boolean needRefresh = false;

	@Override
	protected BasePresenter createPresenter() {
		return buildPresenter();
	}

	/**
	 * The list is cast to Serializable, so callers must pass a List implementation that is
	 * serializable, such as ArrayList, or the cast throws at runtime.
	 */
	public static void start(Activity activity, List<DollItem> dollList) {
		EventTracker.track("12003");
		Bundle args = new Bundle();
		args.putSerializable(APPLY_EXTRA_KEY, (Serializable) dollList);
		ActivityNavigator.start(activity, ApplyActivity.class , args, false);
	}

	private void readIntentExtras() {
		Bundle args = getIntent().getExtras();
		if(ValidationUtil.isNotNull(args) && args.containsKey(APPLY_EXTRA_KEY)) {
			// The cast is unchecked, so the element type is not verified here.
			dollList = (List<DollItem>) args.get(APPLY_EXTRA_KEY);
		}
	}

	protected ApplyPresenter buildPresenter() {
		return new ApplyPresenter();
	}

	@Override
	protected void setupView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_apply);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_address:
				// With no address yet the form for a new address opens; otherwise the user-list
				// screen opens in address mode to pick another.
				if(ValidationUtil.isNull(addressBean)) {
					AddressActivity.start(ApplyActivity.this, null);
				}else {
					UserListActivity.startWithType(this, UserListActivity.TYPE_ADDRESS);
				}break;
			default:break;
		}
	}

	@Override
	protected void onRightClick(View right) {
		// Submission needs an address that has a non-empty id.
		if(ValidationUtil.isNull(addressBean) || ValidationUtil.isEmpty(addressBean.getId())) {
			ToastUtil.show(R.string.please_select_address);
		}else {
			UserInfo userInfo = AppSession.getUserInfo();
			ConfigInfo configInfo = AppSession.getConfigInfo();
			// Only a single-item order is charged: with one item, coin 40 and pa 60 the prepaid
			// dialog opens instead of submitting, while two items submit regardless of the
			// balance. Missing user or config info also skips the check.
			if (ValidationUtil.isNotNull(userInfo)
					&& ValidationUtil.isNotNull(configInfo)
					&& ValidationUtil.isNotNull(dollList)
					&& 1 == dollList.size()
					&& userInfo.getCoin() < configInfo.getPa()) {
				showPrepaidDialog();
			}else {
				((ApplyPresenter) getPresenter()).submitOrder(addressBean.getId(), dollList);
			}
		}
	}

	@Override
	protected void initViews() {
		setTitleRes(R.string.apply_delivery_detail);
		setLeftIcon(R.drawable.nav_back);
		setRightText(R.string.apply_delivery_detail_yes);
		findViewById(R.id.rl_address).setOnClickListener(this);

		((CommonView)findViewById(R.id.cv_address)).setIconAndText(R.drawable.select_address, 15, getString(R.string.add_address));
		((CommonView)findViewById(R.id.cv_address)).setAction(R.drawable.go_arrow);

		showRightText();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both dialogs are dismissed when the screen goes away; prepaidDialog exists only once it
		// has been shown.
		DialogUtil.dismiss(loadingDialog);
		DialogUtil.dismiss(prepaidDialog);
		addressBean = null;
		if(ValidationUtil.isNotNull(dollList)) {
			dollList.clear();
			dollList = null;
		}
	}

	@Override
	protected void onEvent(BaseEvent event) {
		// Types 0 to 2 are the address list's own requests (set default, edit, delete) and leave
		// the form as it is. An event with a bean replaces the address at once. An event with only
		// an id schedules a reload only when it matches the shown address. An event with neither
		// always schedules one. The reload waits for onResume.
		if(event instanceof AddressEvent && (((AddressEvent)event).getType() < 0 || ((AddressEvent)event).getType() > 2)) {
			AddressEvent addressEvent = (AddressEvent)event;
			if(ValidationUtil.isNotNull(addressEvent.getAddressBean())) {
				addressBean = addressEvent.getAddressBean();
				refreshAddressView();
			}else if(ValidationUtil.isNotEmpty(addressEvent.getId())){
				if(ValidationUtil.isNotEmpty(addressBean)
						&& addressBean.getId().equals(addressEvent.getId())) {
					needRefresh = true;
				}
			}else {
				needRefresh = true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag before loading makes any number of events received while paused lead
		// to one reload.
		if(needRefresh) {
			needRefresh = false;
			((ApplyPresenter) getPresenter()).loadAddress();
		}
	}

	@Override
	protected void initData() {
		// The extras must be read first, because addDeliveryRows iterates dollList.
		readIntentExtras();

		LinearLayout llTop = (LinearLayout)findViewById(R.id.ll_top);
		List<String> tips = AppSession.getDeliveryTips();
		// Without tips only the tip rows are left out.
		if(ValidationUtil.isNotNull(tips)) {
			for(String tip : tips) {
				llTop.addView(RowFactory.createRow(ApplyActivity.this, tip));
			}
		}
		addDeliveryRows();
		// Shows the add-address prompt until the presenter answers through setAddress.
		refreshAddressView();
		((ApplyPresenter) getPresenter()).loadAddress();
	}

	private void showPrepaidDialog() {
		if (ValidationUtil.isNull(prepaidDialog)) {
			ConfigInfo configInfo = AppSession.getConfigInfo();
			prepaidDialog = new ConfirmDialog(ApplyActivity.this);
			prepaidDialog.setCancelEnabled(false);
			// Falls back to 60 when config info is missing, the same default addDeliveryRows uses.
			prepaidDialog.setMessage(getString(R.string.doll_delivery, ValidationUtil.isNull(configInfo)?60:configInfo.getPa()));
			prepaidDialog.setListener(new ConfirmDialog.ConfirmListener() {
				@Override
				public void onConfirm() {
					// Confirm opens the recharge screen; cancel only closes the dialog.
					UserListActivity.startWithType(ApplyActivity.this, UserListActivity.TYPE_RECHARGE);
				}

				@Override
				public void onCancel() {
				}
			});
			prepaidDialog.setConfirmText(R.string.go_to_prepaid);
		}
		prepaidDialog.show();
	}

	private void addDeliveryRows() {
		// Counts items per name, e.g. [Bear, Bear, Cat] gives {Bear=2, Cat=1}: two rows plus a
		// total of 3. HashMap iteration order is not fixed, so row order need not follow the list.
		Map<String, Integer> dollMap = new HashMap<>();
		for(DollItem doll : dollList) {
			dollMap.put(doll.getName(), dollMap.containsKey(doll.getName()) ? dollMap.get(doll.getName()) + 1 : 1);
		}
		LinearLayout llContent = (LinearLayout)findViewById(R.id.ll_content);
		int i = 0;
		for(Map.Entry<String, Integer> entry : dollMap.entrySet()) {
			// ++i reaches dollMap.size() only on the final entry, so only the last grouped row
			// gets true.
			llContent.addView(RowFactory.createRow(this, entry.getKey(), getString(R.string.show_doll_num, entry.getValue()),  dollMap.size()==++i));
		}
		// The total uses dollList.size(), so duplicates count individually.
		llContent.addView(RowFactory.createRow(this, getString(R.string.all_doll_num), dollList.size()+"", false, 12, R.color.record_name, 18, R.color.colorPrimary));

		if(1 == dollList.size()) {
			SpannableStringBuilder spannable;
			ConfigInfo configInfo = AppSession.getConfigInfo();
			spannable = new SpannableStringBuilder(getString(R.string.express_mail_has_money, ValidationUtil.isNull(configInfo)?60:configInfo.getPa()));
			// highlight the amount that follows the three-character prefix
			int start = 3;
			// The span length follows the printed amount, e.g. pa 120 gives end 6 and colours
			// characters 3 to 5.
			int end = start + (ValidationUtil.isNull(configInfo)?"60":configInfo.getPa()+"").length();
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			llContent.addView(RowFactory.createRow(this, getString(R.string.delivery_mode), spannable, true, 12, R.color.record_name, 12, R.color.record_name));
		}else {
			llContent.addView(RowFactory.createRow(this, getString(R.string.delivery_mode), getString(R.string.express_mail_free), true, 12, R.color.record_name, 12, R.color.record_name));
		}
	}

	private void refreshAddressView() {
		// Switches between the prompt card and the filled address block.
		if(ValidationUtil.isNull(addressBean)) {
			findViewById(R.id.cv_address).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_real_address).setVisibility(View.GONE);
		}else {
			findViewById(R.id.cv_address).setVisibility(View.GONE);
			findViewById(R.id.rl_real_address).setVisibility(View.VISIBLE);

			((TextView)findViewById(R.id.tv_user_name)).setText(addressBean.getRe());
			((TextView)findViewById(R.id.tv_address)).setText(getString(R.string.show_real_address, addressBean.getProN(), addressBean.getCiN(), addressBean.getCoN(), addressBean.getDe()));
			((TextView)findViewById(R.id.tv_number)).setText(addressBean.getTel());
		}
	}

	@Override
	public void setAddress(AddressBean addressBean) {
		this.addressBean = addressBean;
		refreshAddressView();
	}

	@Override
	public void showLoading() {
		// The returned dialog is stored so later calls and the dismiss calls act on the same
		// instance.
		loadingDialog = DialogUtil.showProgress(this, loadingDialog, R.string.apply_ing);
	}

	/**
	 * The loading dialog is closed in onApplyFailure and onApplySuccess instead.
	 */
	@Override
	public void hideLoading() {

	}

	@Override
	public void onApplyFailure(int errCode, String message) {
		DialogUtil.dismiss(loadingDialog);
		// Error code 2 opens the prepaid dialog; any other code shows the server message.
		if(2 == errCode) {
			showPrepaidDialog();
		}else {
			ToastUtil.show(message);
		}
	}

	@Override
	public void onApplySuccess(String message) {
		DialogUtil.dismiss(loadingDialog);
		ToastUtil.show(message);
		// The success screen is started before finish, so going back from it does not return here.
		ApplySuccessActivity.start(ApplyActivity.this);
		finish();
	}
}
