/*
 * Sends two token-authenticated requests for the payment view. createOrder posts the order id, pay
 * type and optional ticket id and hands the parsed PayOrder to onOrderCreated; countUsableTickets
 * fetches the ticket list and reports how many tickets the amount reaches. Each callback reads
 * getView again and does nothing once the view is gone.
 */
package com.alreza.view.user.paypal.presenter;

import com.alibaba.fastjson.JSON;
import com.core.lib.util.ValidationUtil;
import com.core.lib.base.mvp.BaseMvpPresenter;
import com.alreza.model.response.TicketListInfo;
import com.alreza.model.bean.PayOrder;
import com.alreza.model.bean.TicketInfo;
import com.alreza.action.R;
import com.alreza.basics.net.ApiCallback;
import com.alreza.basics.net.ApiResponse;
import com.alreza.basics.net.ApiUrls;
import com.alreza.basics.net.HttpHelper;
import com.alreza.common.util.EventTracker;
import com.alreza.view.user.paypal.view.PaypalView;

import java.util.HashMap;
import java.util.Map;

public class PaypalPresenter extends BaseMvpPresenter<PaypalView>  {

	public void createOrder(String id, final boolean alipay, int ticketId) {
		// The loading indicator is shown only while a view is attached.
		final PaypalView view = getView();
		if(ValidationUtil.isNotNull(view)) {
			view.showLoading(R.string.please_wait);
		}

		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		// alipay true is sent as ty=1 and false as ty=0. The tracked event label follows the same
		// flag.
		params.put("ty", alipay?1:0);
		// A ticketId of -1 means no ticket, so tid is left out of the request.
		if(-1 != ticketId) {
			params.put("tid", ticketId);
		}

		EventTracker.track("60005", "Paymethod", alipay?"支付宝支付":"微信支付");

		HttpHelper.postWithToken(ApiUrls.UNIFIED_ORDER_V2, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
			@Override
			public void onSuccess(ApiResponse apiResponse) {
				final PaypalView view = getView();
				// With empty data neither onOrderCreated nor onError is called.
				if(ValidationUtil.isNotNull(view) && ValidationUtil.isNotEmpty(apiResponse.getData())) {
					view.onOrderCreated(JSON.parseObject(apiResponse.getData(), PayOrder.class));
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				final PaypalView view = getView();
				if(ValidationUtil.isNotNull(view)) {
					view.onError(errMsg);
				}
			}
		}));
	}

	public void countUsableTickets(final double realPay) {
		Map<String, Object> params = new HashMap<>();
		params.put("i", 1);
		params.put("a", 1);
		HttpHelper.postWithToken(ApiUrls.TICKET, JSON.toJSONString(params), new ApiCallback(new ApiCallback.ResultListener() {
			@Override
			public void onSuccess(ApiResponse apiResponse) {
				final PaypalView view = getView();
				// Parsing happens before the view check, so it runs even if the view is gone.
				TicketListInfo ticketInfo = JSON.parseObject(apiResponse.getData(), TicketListInfo.class);
				// An empty or missing list skips showUsableTickets, so the view keeps its previous
				// count.
				if(ValidationUtil.isNotNull(view) && ValidationUtil.isNotNull(ticketInfo) && ValidationUtil.isNotEmpty(ticketInfo.getList())) {
					int number = 0;
					for(TicketInfo info : ticketInfo.getList()) {
						// A ticket counts when the amount reaches its getLt threshold, e.g.
						// realPay 30 against thresholds 20, 30 and 50 gives 2.
						if(realPay >= info.getLt()) {
							++number;
						}
					}
					view.showUsableTickets(number);
				}
			}

			@Override
			public void onFailure(int errCode, String errMsg) {
				//do nothing
			}
		}));
	}
}
