/*
 * Lets the user propose a new rent price for a listing with a reason, checks it locally and
 * against the server, then saves it. onCreate reads the listing id, entrust id and current price
 * from the intent extras, and initView wires the views, the price filter and the reason counter. A
 * submit click validates the input and stores it in price and reason, which checkPrice and
 * saveBargain then read. checkPrice asks the server about the price first: an empty reply saves at
 * once, while a non-empty message is shown in a dialog whose continue button saves anyway. A
 * successful save closes the screen and posts the string "refreshZHouseDetail" on EventBus.
 */
package com.ralravik.crowd.house.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.EmptyCheckUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.RatioConfig;
import unnamed.StringUtils;
import unnamed.TextStyleUtils;
import org.greenrobot.eventbus.EventBus;
import unnamed.UrlConfig;

public class RentBargainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * houseId is sent with both the check and the save requests; entrustId is sent only with the
	 * save.
	 */
	public String houseId = null;
	public String entrustId = null;
	/**
	 * Only shown as the current price; it is never sent to the server.
	 */
	public String initialPrice = "";

	public ImageView backButton;
	public TextView titleView;

	/** 当前价格 **/
	public TextView currentPriceView;
	/** 新的报价 **/
	public EditText priceInput;
	/** 调价原因 **/
	public ContainsEmojiEditText reasonInput;
	/** 字数 **/
	public TextView wordCountView;
	/** 提交按钮 **/
	public TextView submitButton;

	/**
	 * Set by onClick once its checks pass; checkPrice and saveBargain read these, so those methods
	 * rely on a submit click having run first.
	 */
	public String price;
	public String reason;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_bargain);
		ImmersionBar.with(this)
				.statusBarDarkFont(true, RatioConfig.ratio)
				.fitsSystemWindows(true)
				.statusBarColor(R.color.bg_fafafa)
				.init();
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			houseId = bundle.getString("fhId");
			initialPrice = bundle.getString("price");
			entrustId = bundle.getString("entrustId");
		}
		initView();
	}

	/**
	 * Built in initView and installed as the only filter on priceInput.
	 */
	public InputFilter loc;

	public final void initView() {
		backButton = findViewById(R.id.back_img);
		titleView = findViewById(R.id.title_text);

		currentPriceView = findViewById(R.id.current_rent_price);
		priceInput = findViewById(R.id.price_input);
		TextStyleUtils.makeBold(priceInput);
		reasonInput = findViewById(R.id.reason_input);
		TextStyleUtils.makeBold(reasonInput);
		wordCountView = findViewById(R.id.word_count);
		submitButton = findViewById(R.id.submit_button);
		TextStyleUtils.makeBold(submitButton);
		titleView.setText("新增租调价");
		currentPriceView.setText(initialPrice);
		// Returning null keeps the typed text and returning "" drops it. A lone "." in an empty
		// box becomes "0."; once the box holds 8 characters, insertions are dropped; and when the
		// text already has two decimals, input after the integer part is dropped. Example: with
		// "12.34", typing at the end (dend 5 > 2) is refused, while typing before the point (dend
		// 2) is accepted.
		loc = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				//0.开头
				if (dest.length() == 0 && source.equals(".")) {
					return "0.";
				}
				//最多8位字符
				if (dest.length() == 8) {
					return "";
				}
				//最多2位小数
				String[] pointItem = dest.toString().split("\\.");
				if (pointItem.length > 1 && pointItem[1].length() == 2 && dend > pointItem[0].length()) {
					return "";
				} else
					return null;
			}
		};
		priceInput.setFilters(new InputFilter[]{loc});
		reasonInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Counts the untrimmed text, while submit checks the trimmed length against 10 to
				// 300, so leading or trailing spaces show in the counter but not in that check.
				if (StringUtils.isEmpty(s.toString())) {
					wordCountView.setText(300 + "字以内");
				} else {
					wordCountView.setText(s.length() + "/" + 300);
				}
			}
		});

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

	}

	public final void saveBargain() {

		// content and remark both carry the reason, and price goes as the trimmed text typed, so
		// "100" is sent as "100" here while checkPrice sends "100.0".
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("price", "" + price);
		paramsMap.put("rsType", "1");
		paramsMap.put("fhId", "" + houseId);
		paramsMap.put("content", reason);
		paramsMap.put("entrustId", "" + entrustId);
		paramsMap.put("remark", reason);
		// Closed again in both callbacks.
		showLoadDialog(this, "正在保存");
		String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/bargain/saveHslBargain";
		Map<String, String> paramsString = new HashMap<>();
		HttpClient.getInstance().postJson(url, JSON.toJSONString(paramsMap), true, new HttpResCallback(this, url, paramsString) {
			@Override
			public void onSuccess(HttpRes responseEntity) {
				closeLoadDialog();
				if (responseEntity.isSuccess()) {
					AppUtils.showToast(RentBargainActivity.this, "新增调价保存成功", 2);
					finish();
					EventBus.getDefault().post("refreshZHouseDetail");
				} else {
					AppUtils.showToast(RentBargainActivity.this, responseEntity.getErrorMsg(), 2);
				}
			}

			@Override
			public void onError(String error) {
				closeLoadDialog();
				AppUtils.showToast(RentBargainActivity.this, error, 2);
			}
		});
	}

	@Override
	public void onClick(View v) {
		DSAgent.onClickView(v);
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.submit_button:

				// Checks run in order and stop at the first failure with its own toast; no request
				// is made unless all pass.
				price = priceInput.getText().toString().trim();
				if (EmptyCheckUtils.isEmpty(price)) {
					AppUtils.showToast(this, "新的调价不能为空", 2);
					return;
				}
				// Rejects any leading zero, which covers "0." from the input filter as well as
				// text like "05".
				if (price.startsWith("0")) {
					AppUtils.showToast(this, "新的调价输入有误，请重新输入", 2);
					return;
				}
				// 校验新的调价
				boolean validatePriceValiate = validatePrice(Double.parseDouble(price), "调价在1.00~999999.99之间，并且只能有2位小数，请重新输入");
				if (!validatePriceValiate) {
					return;
				}
				// The reason is trimmed before its length is checked, so surrounding spaces do not
				// count toward the 10 to 300 limit.
				reason = reasonInput.getText().toString().trim();
				if (EmptyCheckUtils.isEmpty(reason)) {
					AppUtils.showToast(this, "调价原因不能为空", 2);
					return;
				} else if (reason.length() < 10 || reason.length() > 300) {
					AppUtils.showToast(this, "调价原因字数为10-300，请重新输入", 2);
					return;
				}
				checkPrice();
				break;
		}
	}

	/**
	 * 校验输入调价
	 */
	public boolean validatePrice(double prices, String content) {
		// Both bounds are inclusive: 1 and 999999.99 pass, while 0.99 and 1000000 fail.
		if (prices < 1 || prices > 999999.99) {
			AppUtils.showToast(this, content, 2);
			return false;
		}
		// Decimal places are counted on Double.toString, which keeps a point for every value in
		// range: 100 becomes "100.0" (one place, passes), 12.5 stays "12.5", and 12.345 has three
		// places and fails.
		String beforePriceString = prices + "";
		if (beforePriceString.contains(".")) {
			String points = beforePriceString.substring(beforePriceString.indexOf(".") + 1);
			if (points.length() > 2) {
				AppUtils.showToast(this, content, 2);
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows the server's price message; the left button only closes it so the user can edit, and
	 * the right button closes it and saves anyway.
	 */
	public final void showRetryDialog(String msg) {
		CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(this);
		dialogBuilder.setMessage(msg);
		dialogBuilder.setLeftText("重新填写");
		dialogBuilder.setRightText("继续提交");
		dialogBuilder.setActionCallback(new CommonDialog.ActionCallback() {
			@Override
			public void onLeftClick(Dialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onRightClick(Dialog dialog) {
				dialog.dismiss();
				saveBargain();
			}
		});
		dialogBuilder.build().show();
	}

	public final void checkPrice() {
		String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/detail/checkPrice";
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Only the listing id, type "1" and price go to the check; the reason is sent only on
		// save.
		paramsMap.put("fhId", "" + houseId);
		paramsMap.put("rsType", "1");

		try {
			// Sending the Double puts the price in Double.toString form, e.g. "100" as "100.0"; if
			// parsing failed, the price key would be left out.
			Double priceNum = Double.valueOf(price);
			paramsMap.put("price", "" + priceNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Stays disabled until either callback fires, so repeated taps cannot start another check
		// while one is pending.
		submitButton.setEnabled(false);
		Map<String, String> paramsString = new HashMap<>();
		HttpClient.getInstance().postJson(url, JSON.toJSONString(paramsMap), true, new HttpResCallback(this, url, paramsString) {
			@Override
			public void onSuccess(HttpRes responseEntity) {
				submitButton.setEnabled(true);
				if (responseEntity.isSuccess()) {
					// Non-empty data is a message for the user to confirm; empty data means the
					// save goes ahead without asking.
					if (!TextUtils.isEmpty(responseEntity.getData())) {
						showRetryDialog(responseEntity.getData());
					} else {
						saveBargain();
					}
				} else {
					AppUtils.showToast(RentBargainActivity.this, responseEntity.getErrorMsg(), 2);
				}
			}

			@Override
			public void onError(String error) {
				submitButton.setEnabled(true);
				AppUtils.showToast(RentBargainActivity.this, error, 2);
			}
		});
	}

}
