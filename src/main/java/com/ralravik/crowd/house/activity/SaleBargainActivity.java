/*
 * Lets the user propose a new sale price for a listing, with type "2" on every request, and saves
 * it after local and server checks. Intent extras give the listing id, entrust id and the current
 * price shown on screen; initView sets up the price filter and reason counter. A submit click
 * validates price and reason into fields that checkPrice and saveBargain read, in that order.
 * checkPrice either saves at once or first shows the server's message in a dialog that can
 * continue to the save. After a successful save the screen closes and "refreshSHouseDetail" is
 * posted on EventBus.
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

public class SaleBargainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * houseId goes to both requests; entrustId only to the save request.
	 */
	public String houseId = null;
	public String entrustId = null;
	/**
	 * Display only: shown in currentPriceView and not sent anywhere.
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
	 * Filled by onClick after validation and read later by checkPrice and saveBargain.
	 */
	public String price;
	public String reason;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_bargain);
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

	public InputFilter loc;

	public final void initView() {
		backButton = findViewById(R.id.back_img);
		titleView = findViewById(R.id.title_text);

		currentPriceView = findViewById(R.id.current_price);
		priceInput = findViewById(R.id.price_input);
		TextStyleUtils.makeBold(priceInput);
		reasonInput = findViewById(R.id.reason_input);
		TextStyleUtils.makeBold(reasonInput);
		wordCountView = findViewById(R.id.word_count);
		submitButton = findViewById(R.id.submit_button);
		TextStyleUtils.makeBold(submitButton);
		titleView.setText("新增售调价");
		currentPriceView.setText(initialPrice);

		// A null result keeps the input and "" discards it. Typing "." into an empty box yields
		// "0."; at 8 characters insertions stop; with two decimals already present, edits past the
		// integer part are refused. Example: "5.20" refuses a digit at the end (dend 4 > 1) but
		// accepts one before the point.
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

				// The counter shows the raw length including spaces; the 10 to 300 rule at submit
				// applies to the trimmed reason.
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
		// The reason fills both content and remark; the price is the trimmed input string, not the
		// Double form that checkPrice sends.
		Map<String, String> paramsMap = new HashMap<>();
		paramsMap.put("price", "" + price);
		paramsMap.put("rsType", "2");
		paramsMap.put("fhId", "" + houseId);
		paramsMap.put("content", reason);
		paramsMap.put("entrustId", "" + entrustId);
		paramsMap.put("remark", reason);
		// Both callbacks close this dialog before showing their toast.
		showLoadDialog(this, "正在保存");
		String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/bargain/saveHslBargain";
		HttpClient.getInstance().postJson(url, JSON.toJSONString(paramsMap), true, new HttpResCallback(this, url, new HashMap<>()) {
			@Override
			public void onSuccess(HttpRes responseEntity) {
				closeLoadDialog();
				if (responseEntity.isSuccess()) {
					AppUtils.showToast(SaleBargainActivity.this, "新增调价保存成功", 2);
					finish();
					EventBus.getDefault().post("refreshSHouseDetail");
				} else {
					AppUtils.showToast(SaleBargainActivity.this, responseEntity.getErrorMsg(), 2);
				}
			}

			@Override
			public void onError(String error) {
				closeLoadDialog();
				AppUtils.showToast(SaleBargainActivity.this, error, 2);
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

				// Each failed check shows its own toast and returns, so later checks and the
				// server check run only after earlier ones pass.
				price = priceInput.getText().toString().trim();
				if (EmptyCheckUtils.isEmpty(price)) {
					AppUtils.showToast(this, "新的调价不能为空", 2);
					return;
				}
				// A leading zero is refused, which also catches the "0." the filter inserts, so
				// fractions below 1 never reach validatePrice.
				if (price.startsWith("0")) {
					AppUtils.showToast(this, "新的调价输入有误，请重新输入", 2);
					return;
				}
				// 校验新的调价
				boolean validatePriceValiate = validatePrice(Double.parseDouble(price), "调价在1.00~999999.99之间，并且只能有2位小数，请重新输入");
				if (!validatePriceValiate) {
					return;
				}
				// Trimmed first, so a reason padded with spaces is measured without them.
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
		// Inclusive range: 1.00 and 999999.99 pass; 0.5 and 1000000 fail.
		if (prices < 1 || prices > 999999.99) {
			AppUtils.showToast(this, content, 2);
			return false;
		}
		// Counts decimals on the double's string form, which keeps a point for every value in
		// range: 250 gives "250.0" and passes, 3.75 passes, and 3.755 has three places and fails.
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
	 * The left button only dismisses so the user can change the input; the right button dismisses
	 * and calls saveBargain.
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
		Map<String, String> paramsMap = new HashMap<>();
		// The check sends only listing id, type "2" and price; entrustId and the reason wait for
		// the save.
		paramsMap.put("fhId", "" + houseId);
		paramsMap.put("rsType", "2");
		try {
			// The Double form is sent, e.g. "80" becomes "80.0"; a parse failure would leave price
			// out of the map.
			Double priceNum = Double.valueOf(price);
			paramsMap.put("price", "" + priceNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Disabled until a reply or error arrives, blocking duplicate checks from repeated taps.
		submitButton.setEnabled(false);
		HttpClient.getInstance().postJson(url, JSON.toJSONString(paramsMap), true, new HttpResCallback(this, url, new HashMap<>()) {
			@Override
			public void onSuccess(HttpRes responseEntity) {
				submitButton.setEnabled(true);
				if (responseEntity.isSuccess()) {
					// A non-empty data string is shown to the user for confirmation; empty data
					// saves directly.
					if (!TextUtils.isEmpty(responseEntity.getData())) {
						showRetryDialog(responseEntity.getData());
					} else {
						saveBargain();
					}
				} else {
					AppUtils.showToast(SaleBargainActivity.this, responseEntity.getErrorMsg(), 2);
				}
			}

			@Override
			public void onError(String error) {
				submitButton.setEnabled(true);
				AppUtils.showToast(SaleBargainActivity.this, error, 2);
			}
		});
	}

}
