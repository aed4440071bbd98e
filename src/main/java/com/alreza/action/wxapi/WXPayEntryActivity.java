/*
 * Takes a WxItem from the intent, shows its name and price and asks PaypalPresenter to count the
 * usable tickets for its price. The PaypalView overrides show what comes back: the ticket count,
 * the wait dialog, the created order and errors. Tapping the coupon text opens UserListActivity,
 * and the pick returns as a CouponSelectEvent through onEvent, which fills coupon. Either pay
 * button asks the presenter for an order with that coupon's id. The order's od goes to PaySdk, and
 * a paid result leads to queryOrder, which stores the returned user, posts CoinChangeEvent and
 * closes the screen.
 */
package com.alreza.action.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.core.lib.base.mvp.BasePresenter;
import com.core.lib.util.ActivityStack;
import com.core.lib.util.ToastUtil;
import com.core.lib.util.ValidationUtil;
import com.alreza.action.R;
import com.alreza.app.AppSession;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.basics.ui.TopCompatActivity;
import com.alreza.basics.widget.BaseEvent;
import com.alreza.common.dialog.ProgressDialog;
import com.alreza.common.util.DialogUtil;
import com.alreza.data.bean.Coupon;
import com.alreza.data.bean.UserInfo;
import com.alreza.data.bean.WxItem;
import com.alreza.data.event.CoinChangeEvent;
import com.alreza.data.event.CouponSelectEvent;
import com.alreza.model.bean.PayOrder;
import com.alreza.view.user.information.ui.UserListActivity;
import com.alreza.view.user.paypal.presenter.PaypalPresenter;
import com.alreza.view.user.paypal.view.PaypalView;
import com.pay.sdk.PaySdk;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay screen for one recharge item (R.string.text_wxpay names this class). It counts the
 * usable tickets, lets the user pick one from the coupons list, creates the order, hands it to the
 * pay SDK and, once paid, confirms it with User/QueryOrder, whose answer is the user with the new
 * coins.
 */
public class WXPayEntryActivity extends TopCompatActivity implements View.OnClickListener, PaypalView {

    /**
     * Key under which WxEntryHelper puts the Serializable WxItem; initData reads it back with the
     * same key.
     */
    public static final String EXTRA_ITEM = "WX_ITEM";

    /**
     * Set only in initData; onClick and pay read its id and price, so they depend on initData
     * having run.
     */
    private WxItem item;
    /**
     * Null means no ticket is chosen: pay then sends -1, and showUsableTickets may overwrite the
     * text only while it stays null, so a late count never hides a picked ticket's name.
     */
    private Coupon coupon;
    private TextView couponText;
    /**
     * Passed back into DialogUtil.showProgress on each showLoading call, and dismissed on order
     * creation, on error and in onDestroy.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected BasePresenter createPresenter() {
        // getPresenter() is cast back to PaypalPresenter in initData and pay, so this must stay
        // that type.
        return new PaypalPresenter();
    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected void initViews() {
        setTitleRes(R.string.recharge);
        setLeftIcon(R.drawable.nav_back);
        couponText = (TextView) findViewById(R.id.tv_pay_coupon);
        couponText.setOnClickListener(this);
        findViewById(R.id.btn_wxpay).setOnClickListener(this);
        findViewById(R.id.btn_alipay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        item = (WxItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        ((TextView) findViewById(R.id.tv_pay_name)).setText(item.getNa());
        ((TextView) findViewById(R.id.tv_pay_price)).setText(getString(R.string.pay_price, item.getPr()));
        // Shows 0 at once; showUsableTickets replaces it when the count comes back, unless a
        // ticket was picked first.
        couponText.setText(getString(R.string.pay_usable_tickets, 0));
        ((PaypalPresenter) getPresenter()).countUsableTickets(item.getPr());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay_coupon:
                // The coupons list picks a ticket only while this screen is below it.
                UserListActivity.startWithRedSelect(this, UserListActivity.TYPE_COUPONS, item.getPr());
                break;
            case R.id.btn_wxpay:
                pay(false);
                break;
            case R.id.btn_alipay:
                pay(true);
                break;
            default:
                break;
        }
    }

    /**
     * alipay true pays by Alipay, false by WeChat. Without a ticket the id is -1 and no tid is
     * sent.
     */
    private void pay(boolean alipay) {
        ((PaypalPresenter) getPresenter()).createOrder(item.getId(), alipay,
                ValidationUtil.isNull(coupon) ? -1 : coupon.getId());
    }

    /**
     * A picked ticket (or none, from the empty list) arrives while the coupons list is on top;
     * that list is closed.
     */
    @Override
    protected void onEvent(BaseEvent event) {
        if (event instanceof CouponSelectEvent) {
            coupon = ((CouponSelectEvent) event).getCoupon();
            if (ValidationUtil.isNull(coupon)) {
                couponText.setText(R.string.pay_no_coupon);
            } else {
                couponText.setText(coupon.getNa());
            }
            // The pick is made on the coupons list, so that list is the top activity here and is
            // closed to return to this screen; any other top activity is left open.
            Activity top = ActivityStack.getInstance().getTopActivity();
            if (top instanceof UserListActivity) {
                top.finish();
            }
        }
    }

    @Override
    public void showLoading(int msgRes) {
        loadingDialog = DialogUtil.showProgress(this, loadingDialog, msgRes);
    }

    @Override
    public void onOrderCreated(PayOrder order) {
        DialogUtil.dismiss(loadingDialog);
        // The SDK gets the order's od; its callback hands back an order number, which queryOrder
        // sends as od.
        PaySdk.pay(this, order.getOd(), new PaySdk.PayCallback() {
            @Override
            public void onPayResult(String orderNo, int result) {
                // Any result other than PAID only shows the unpaid toast, and the screen stays
                // open.
                if (PaySdk.PAID == result) {
                    queryOrder(orderNo);
                } else {
                    ToastUtil.show(R.string.pay_unpaid);
                }
            }
        });
    }

    private void queryOrder(String order) {
        Map<String, Object> params = new HashMap<>();
        params.put("od", order);
        HttpHelper.postWithToken(ApiUrls.QUERY_ORDER, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // A missing or unparsable user leaves the stored UserInfo in place, but the coin
                // event and the success toast still follow.
                UserInfo userInfo = JSON.parseObject(apiResponse.getData(), UserInfo.class);
                if (ValidationUtil.isNotNull(userInfo)) {
                    AppSession.setUserInfo(userInfo);
                }
                // Posted on every success, so listeners reload coins even when no user came back.
                EventBus.getDefault().post(new CoinChangeEvent());
                ToastUtil.show(R.string.pay_success);
                finish();
            }

            @Override
            public void onFailure(int error, String message) {
                // Failures share onError's handling: the dialog is dismissed and a toast is shown.
                onError(message);
            }
        }));
    }

    @Override
    public void onError(String message) {
        DialogUtil.dismiss(loadingDialog);
        // An empty message falls back to the no-network text.
        ToastUtil.show(ValidationUtil.isEmpty(message) ? getString(R.string.no_network) : message);
    }

    @Override
    public void showUsableTickets(int count) {
        if (ValidationUtil.isNull(coupon)) {
            couponText.setText(getString(R.string.pay_usable_tickets, count));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not stay attached to the destroyed window.
        DialogUtil.dismiss(loadingDialog);
    }
}
