/*
 * Shows a full-screen, non-cancelable dialog where the user picks how to pay one order.
 * doPayDialog records the order number, inflates a layout for the current orientation, and fills
 * in the title, app name and amount. It then binds the goods' pay ways to a TwGridView through
 * PayWayAdapter. Tapping a cell passes that PayWay, the goods and the order number to the SDK's
 * pay; the close image dismisses the dialog and reports code 2000 through CallbackManager.
 * getMultiPayDialog hands out one shared instance.
 */
package com.qualatec.twOfflineSdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

public class TwMultiPayDialog {

	// 支付对话框
	private Dialog dialog;

	// 选择支付方式视图
	private View payView;

	/**
	 * Each doPayDialog call sets this, and the close handler and grid clicks read it later, so
	 * both report the most recent order.
	 */
	private String orderNumber;

	private Activity context;

	private View dialogView;

	private boolean isOpened = false;

	/**
	 * The singleton keeps the Activity passed in until that Activity is destroyed. Later calls
	 * with another Activity get the instance bound to the first one while it lives.
	 */
	private static TwMultiPayDialog multiPayDialog;

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// The close image's id is resolved by name at click time and compared with the clicked
			// view's id.
			if (id == (Resource.getId(context, "closeImg"))) {
				dismissDialog();
				CallbackManager.onPayCallBack(2000,"支付取消",
						orderNumber, orderNumber,null);
			}
		}
	};

	public TwMultiPayDialog(Activity context) {
		this.context = context;
	}

	private Dialog getDialog(Context context){
		// Each call replaces the dialog field, so dismissDialog only reaches the most recently
		// built dialog.
		dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));

		return dialog;
	}
	public static TwMultiPayDialog getMultiPayDialog(Activity context){
		// Activity.isDestroyed needs API level 17 or newer.
		if (multiPayDialog == null || multiPayDialog.context.isDestroyed()) {
			multiPayDialog = new TwMultiPayDialog(context);
		}
		return multiPayDialog;
	}
	/**
	 * Needs payView and dialogView already set, so doPayDialog calls it only after inflating.
	 */
	private void selectShowView() {
		payView.setVisibility(View.VISIBLE);
		dialogView.findViewById(Resource.getId(context, "closeImg")).setOnClickListener(
				clickListener);
		
		TextView title = (TextView) payView.findViewById(Resource.getId(context, "titleTxt"));
		TextView payPrompt = (TextView) payView.findViewById(Resource.getId(context, "payPrompt"));
		
		title.setText(Resource.getString(context, "payCenter"));
	}


	private void setAppName() {
		TextView appName = (TextView) payView.findViewById(Resource.getId(context, "payAppName"));
		appName.setText(Resource.getString(context, "appName")
				+ QualatecPayConfig.getPayConfig().getApplicationName());
	}


	// 设置支付信息
	private void setGridView(final Goods good) {
		TwGridView grid = (TwGridView) payView.findViewById(Resource.getId(context,
				"payGridView"));
		grid.setAdapter(new PayWayAdapter(context, good.getPayWayList()));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes the same list the adapter was built from, so cells and pay ways
				// line up.
				PayWay payWay = good.getPayWayList()
						.get(position);
				if (payWay != null) {
					TwOfflineSDKImpl twOfflineSDK  = null;
					try {
						twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
					} catch (Exception e) {
						LogUtils.e("初始化失败："+e.getMessage());
						// When the SDK instance can't be obtained, the init callback gets 4001 and
						// no payment starts.
						CallbackManager.onInitCallBack(4001, "");
						return;
					}
					twOfflineSDK.pay(payWay, good, orderNumber,
							context);
				}
			}
		});
	}

	private void setPayAmount(Goods goods) {
		TextView amount = (TextView) payView.findViewById(Resource.getId(context, "orderAmount"));
		// Builds one line from the label resource, the goods name, a space, the price and the
		// currency label.
		amount.setText(Resource.getString(context, "orderAmount") + goods.getGoodsName() + " "
				+ goods.getPrice() + Resource.getString(context, "yuan"));
	}

	public void dismissDialog() {
		// Does nothing when no dialog was built or it isn't showing; an exception from dismiss is
		// printed instead of thrown.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				System.out.println("dialog.dismiss:" + e.getMessage());
			}
		}
	}
	// 启动支付界面
	public void doPayDialog(String orderNumber, Goods goods) {

		LogUtils.i("打开支付界面");
		// Nothing in this class clears this flag except setOpened; dismissing the dialog leaves it
		// true.
		this.isOpened = true;
		this.orderNumber = orderNumber;
		LayoutInflater inflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		
		if (DeviceUtil.isLandScape(context)) {
			// Both branches pass the same two layouts; only the landscape flag given to DeviceUtil
			// differs.
			dialogView = DeviceUtil.setSDKDialogScreen(true, inflater,Resource.getLayout(context,"tw_offline_dialog_port"),Resource.getLayout(context,"tw_offline_dialog"));
		}else {
			dialogView = DeviceUtil.setSDKDialogScreen(false, inflater,Resource.getLayout(context,"tw_offline_dialog_port"),Resource.getLayout(context,"tw_offline_dialog"));
		}
		
		payView = dialogView.findViewById(Resource.getId(context,"payView"));
		selectShowView();

		dialog.setContentView(dialogView);
		// 对话框大小设为整个屏幕
		Window dialogWindow = dialog.getWindow();
		// The window takes the display's full width and height, so the dialog covers the screen.
		Display display = context.getWindowManager().getDefaultDisplay();
		
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.height = display.getHeight();
		lp.width = display.getWidth();
		dialogWindow.setAttributes(lp);
		dialog.show();
		// With cancel turned off, the back key and outside touches don't close the dialog, so
		// within it only the close image dismisses it.
		dialog.setCancelable(false);
		setAppName();
		setPayAmount(goods);
		setGridView(goods);
	}


	public boolean isOpened() {
		return isOpened;
	}


	public void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
	}

}
