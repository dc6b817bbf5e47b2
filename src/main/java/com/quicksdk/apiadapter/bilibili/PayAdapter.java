/*
 * Turns a QuickSDK order into a GSCPubCommon.pay call and reports the result back through
 * QuickSDK's pay notifier. pay stores the order id and the OrderInfo in fields. The result
 * listener then switches to the UI thread and calls paySuccessed, payCanceled or payFailed, which
 * read those fields. Because the adapter is a singleton, a second pay made before the first one
 * finishes overwrites the fields. A null order fails at once, and any exception while building the
 * request is reported and mapped to payFailed.
 */
package com.quicksdk.apiadapter.bilibili;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bsgamesdk.android.callbacklistener.BSGameSdkError;
import com.bsgamesdk.android.callbacklistener.OrderCallbackListener;
import com.calvalio.pub.GSCPubCommon;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

import org.json.JSONObject;

public class PayAdapter implements IPayAdapter {

	private String TAG = ActivityAdapter.TAG;
	private String orderID;
	private OrderInfo orderInfo;

	@Override
	public void pay(final Activity activity, final String orderID, String channelOrderID,
			final OrderInfo orderInfo, GameRoleInfo roleInfo) {
		Log.d(TAG, "pay");

		// The stored order is cleared first, so payFailed(String) sends an empty CP order id
		// rather than the id of an earlier order.
		if (orderInfo == null) {
			Log.e(TAG, "pay orderInfo is null error, return");
			this.orderInfo = null;
			payFailed("没有订单信息");
			return;
		}
		this.orderID = orderID;
		this.orderInfo = orderInfo;


		try {
			// The UID must parse as a long; a non-numeric or null UID throws, and the catch below
			// turns that into a failed payment.
			long userId = Long.parseLong(UserAdapter.getInstance().getUserInfo(activity).getUID());
			String userName = UserAdapter.getInstance().getUserInfo(activity).getUserName();
			Log.e(TAG, "" + channelOrderID);
			// channelOrderID must be a JSON object string with a "sign" field; invalid JSON or a
			// missing key throws JSONException, which the same catch handles.
			JSONObject orderInfoObj = new JSONObject(channelOrderID);
			String sign = orderInfoObj.getString("sign");
			// Converts the amount to the smallest currency unit with rounding: 0.29 becomes 29,
			// where a plain cast of 28.999… could give 28.
			int totalFee = (int) Math.round(orderInfo.getAmount() * 100);
			int gameMoney = orderInfo.getCount();
			String notify_url = getCallbackURL();
			// Uses the id passed to pay, or the CP order id when that id is empty.
			String out_trade_no = getOrderId();
			String extra = "";
			Log.e(TAG, "game_money:  " + gameMoney);
			Log.e(TAG, "total_fee:  " + totalFee);
			Log.e(TAG, "notify_url:  " + notify_url);
			Log.e(TAG, "out_trade_no:  " + out_trade_no);
			Log.e(TAG, "sign:  " + sign);
			String role_id = roleInfo.getGameRoleName();
			String server_id = AppConfig.getInstance().getConfigValue(
					"channel_server_id");
			GSCPubCommon.getInstance().pay(userId, userName, role_id, server_id, totalFee, gameMoney,
					out_trade_no, orderInfo.getGoodsName(),  orderInfo.getGoodsDesc(),out_trade_no, extra, sign,
					new OrderCallbackListener() {
						@Override
						public void onSuccess(String out_trade_no, String bs_trade_no) {
							// Every outcome is posted to the activity's UI thread before QuickSDK
							// is notified.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									paySuccessed();
								}
							});

						}

						@Override
						public void onFailed(final String out_trade_no, final BSGameSdkError error) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.d(TAG, "onFailed "+out_trade_no+"\tBSGameSdkError "+ error.getErrorMessage());
									// An onFailed result is reported to the game as a cancel,
									// while onError below is reported as a failure carrying the
									// SDK's error message.
									payCanceled();
								}
							});
						}

						@Override
						public void onError(final String out_trade_no, final BSGameSdkError error) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									payFailed("error:"+error.getErrorMessage());
								}
							});
						}
					});
		} catch (Exception ex) {
			// Any exception from parsing or from the pay call is recorded under the PAY node and
			// reported as a failure.
			ExCollector.reportError(ex, ExNode.PAY);
			payFailed(ex);
		}
	}

	@Override
	public void charge(Activity activity, final OrderInfo orderInfo, GameRoleInfo roleInfo) {
	}

	@Override
	public String getPayParams() {
		return null;
	}

	/**
	 * Puts the count in front of the goods name unless the count is 1: count 3 with name "Gem"
	 * gives "3Gem", and count 1 gives "Gem". orderInfo must not be null.
	 */
	public String getGoodsDes() {
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
				+ orderInfo.getGoodsName();
	}

	public String getOrderId() {
		// Falls back to the CP order id when the id stored by pay is null or empty.
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}

	public String getCallbackURL() {
		// Joins the configured channel type and product code onto a fixed base path, with "/"
		// between them.
		StringBuilder url = new StringBuilder();
		url.append("http://callback.sdk.quicksdk.net/callback/")
				.append(AppConfig.getInstance().getChannelType()).append("/")
				.append(AppConfig.getInstance().getProductCode());
		return url.toString();
	}

	public void paySuccessed() {
		Log.d(TAG, "pay success");
		// If no notifier has been set, the outcome is only logged.
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier().onSuccess(orderID,
					orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		}
	}

	public void payFailed(Throwable ex) {
		Log.e(TAG, "pay failed");
		SdkAdapter.printThrowableInfo(ex);

		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), ex.getMessage(), "");
		}
	}
	public void payFailed(String content) {
		Log.e(TAG, "pay failed: " + content);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
							content == null ? "" : content, "");
		}
	}

	public void payCanceled() {
		Log.d(TAG, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			// Also needs a non-null orderInfo stored by pay.
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	public static PayAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static PayAdapter adapter = new PayAdapter();
	}
}
