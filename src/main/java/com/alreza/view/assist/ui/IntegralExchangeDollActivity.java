/*
 * Lets the user exchange points for dolls, with the balance taken from the ExchangeInfo extra and
 * the rate from the session's ConfigInfo. Typing enables the exchange button. A click runs
 * checkExchangeAmount, which requires a whole multiple of getEpc, and then
 * checkBalanceAndExchange, which requires an amount no larger than the balance, before
 * PointExchangePresenter posts the text. On a zero-error reply, showData shows a dialog, lowers
 * the balance and sets RESULT_OK.
 */
package com.alreza.view.assist.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.core.lib.util.ActivityNavigator;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BasePresenter;
import com.alreza.data.bean.ConfigInfo;
import com.alreza.data.bean.ExchangeInfo;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.common.dialog.ExchangeResultDialog;
import com.alreza.common.util.AmountParser;
import com.alreza.common.util.EventTracker;
import com.alreza.view.assist.api.PointExchangePresenter;
import com.alreza.view.assist.view.AssistView;

/**
 * Exchanges points for dolls. checkExchangeAmount and checkBalanceAndExchange are the two
 * validation steps before the request.
 */
public class IntegralExchangeDollActivity extends TopCompatActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AssistView {
	/**
	 * This is the request code passed to startForResult, so the caller can match the RESULT_OK set
	 * after a successful exchange.
	 */
	public static final int REQUEST_CODE = 100;
	public static final String EXTRA_EXCHANGE_INFO = "WELLATS";
	/**
	 * Holds the point balance. It is static, so every instance of this activity shares it, and it
	 * is replaced only when initData finds an ExchangeInfo extra.
	 */
	private static int integral = 0;
	private TextView integralText;
	private TextView exchangeNoteText;
	private EditText dollInput;
	private ExchangeResultDialog resultDialog;
	private TextView exchangeButton;
	private ConfigInfo exchangeConfig;
	/**
	 * Holds the amount parsed by checkExchangeAmount, reused by checkBalanceAndExchange and by
	 * showData to lower the balance.
	 */
	private int exchangeCount;

	@Override
	protected BasePresenter createPresenter() {
		return newPresenter();
	}

	public static void start(Activity activity, ExchangeInfo info) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_EXCHANGE_INFO, info);
		ActivityNavigator.startForResult(activity, IntegralExchangeDollActivity.class, args, REQUEST_CODE);
	}

	@Override
	protected void setupView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_integral_exchange_doll);
	}

	@Override
	protected void initViews() {
		setTitleRes(R.string.integral_exchange);
		setLeftIcon(R.drawable.nav_back);
		integralText = (TextView)findViewById(R.id.integralLv).findViewById(R.id.my_integral);
		exchangeNoteText = (TextView)findViewById(R.id.integralLv).findViewById(R.id.exchange_note);
		exchangeButton = (TextView)findViewById(R.id.TvExchange);
		exchangeNoteText.setVisibility(View.VISIBLE);
		dollInput = (EditText)findViewById(R.id.TvInputDolls);
	}

	@Override
	protected void initData() {
		Intent data = getIntent();
		if (ValidationUtil.isNotNull(data) && data.hasExtra(EXTRA_EXCHANGE_INFO)) { 	/** 检查是否包含key-值对 **/
			ExchangeInfo exchangeInfo = (ExchangeInfo)data.getSerializableExtra(EXTRA_EXCHANGE_INFO); 	/** 获取其中指定key对应的Serializable数据，并序列化成ExchangeInfo对象 **/
			if (ValidationUtil.isNotNull(exchangeInfo)) { 	/** 校验ExchangeInfo不是空的 **/
				integral = exchangeInfo.getTep();
			}
		}
		integralText.setText(integral + "");
		dollInput.addTextChangedListener(this); 	/** 监听文本框内容的改变 **/
		dollInput.setOnFocusChangeListener(this); 	/** 监听（EditText）焦点改变事件 **/
		// The config must be non-null, and its epc must be non-zero because checkExchangeAmount divides by
		// it.
		exchangeConfig = AppSession.getConfigInfo();
		// The exchange_note format receives getEpc, getEgc and getEpc again as its three
		// arguments.
		exchangeNoteText.setText(String.format(getResources().getString(R.string.exchange_note),
				exchangeConfig.getEpc(), exchangeConfig.getEgc(), exchangeConfig.getEpc()));
	}

	@Override
	public void onClick(View v) { 	/** 监听对文本框兑换按钮的点击事件 **/
		switch (v.getId()) { 	/** 选择单击对象 **/
			case R.id.TvExchange: 	/** 单击兑换按钮所对应的资源ID **/
				// A click starts the chain: checkExchangeAmount checks the multiple, then
				// checkBalanceAndExchange checks the balance and sends the request.
				checkExchangeAmount();
				EventTracker.track("25009");
				break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) { 	/** 监听文本框获取光标之后的操作 **/
		switch (v.getId()) { 	/** 选择获取光标对象 **/
			case R.id.TvInputDolls:
				if (hasFocus) {
					EventTracker.track("25008");
				}
				break;
		}
	}

	@Override
	public void checkExchangeAmount() {
		exchangeCount = AmountParser.parse(dollInput.getText().toString()); 	/** 获取转换为整形数的输入娃娃数量 **/
		// A return value of -1 from AmountParser.parse is treated as invalid input.
		if (exchangeCount == -1) {
			ToastUtil.show(R.string.input_error);
		} else {
			// Example with getEpc 10: input 25 leaves remainder 5, so a toast appears and the
			// field clears; input 30 passes on to the balance check.
			if (exchangeCount % exchangeConfig.getEpc() != 0) {
				ToastUtil.show(String.format(getResources().getString(R.string.exchange_wallet_integer), exchangeConfig.getEgb()));
				dollInput.setText("");
			} else {
				checkBalanceAndExchange();
			}
		}
	}

	@Override
	public void checkBalanceAndExchange() {
		if (exchangeCount == -1) {
			ToastUtil.show(R.string.input_error);
		} else {
			// With a balance of 50, an amount of 30 proceeds to the request, while 60 toasts
			// lack_of_integral and clears the field.
			if (exchangeCount > integral) {
				ToastUtil.show(R.string.lack_of_integral);
				dollInput.setText("");
			} else {
				((PointExchangePresenter)getPresenter()).exchangePoints(dollInput.getText().toString());
			}
		}
	}

	@Override
	public void showData(ApiResponse response) {
		// A reply with a non-zero error does nothing here.
		if (response.getError() == 0) { 	/** 检查想要的消息是否是错误的 **/
			if (ValidationUtil.isNull(resultDialog)) {  /** 检查结果显示窗口是否存在 **/
				resultDialog = new ExchangeResultDialog(this); 	/** 新建一个结果显示窗口 **/
			}
			// The dialog is created once and reused, and it is shown before its title and content
			// are set.
			resultDialog.show(); 	/** 显示结果显示窗口 **/
			resultDialog.setTitle(getString(R.string.exchange_integral_succ));
			resultDialog.setContent(response.getMessage());  	/** 显示消息 **/
			// The balance is reduced locally by the submitted amount instead of being reloaded.
			integral = integral - exchangeCount;
			integralText.setText(integral + "");
			setResult(RESULT_OK);
			EventTracker.track("25010");
			dollInput.setText("");
		}
	}

	@Override
	public void showMessage(String message) {
		// Receives the failure message from PointExchangePresenter, toasts it and records a
		// tracking event.
		ToastUtil.show(message);
		EventTracker.track("25011");
	}

	protected PointExchangePresenter newPresenter() {
		return new PointExchangePresenter();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {   /** 编辑项改变的回调 **/
		// Whitespace-only text counts as empty, so the button greys out and stops taking clicks.
		// Any other text restores it and attaches this activity as its click listener.
		if (s.toString().trim().equals("")) {
			exchangeButton.setBackgroundResource(R.drawable.no_baby_money);
			exchangeButton.setClickable(false);
		} else {
			exchangeButton.setBackgroundResource(R.drawable.baby_money);
			exchangeButton.setClickable(true);
			exchangeButton.setOnClickListener(this);
		}
	}
}
