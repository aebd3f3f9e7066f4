/*
 * Demo screen that wires each button to one TwOfflineSDK operation: init, login, pay, checking for
 * an unfinished order plus showing the declaration message, exit, order query, stored-value lookup
 * and code redemption. TwOfflineSDK.onCreate runs before any listener is attached, so every later
 * SDK call comes after it. Most callbacks pass the JSON result string to Tools.ToObject to build a
 * result bean, then switch on the bean's code field to show a Toast or print to the console. The
 * two EditText fields are shared state: the get and redeem handlers read them only when clicked.
 */
package com.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valvizo.pvz2cthdop2.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are kept as fields rather than locals because the anonymous listeners read some
 * of them later, when a button is clicked.
 */
public class MainActivity extends Activity {
	private Button initBtn, btnPay, login, declareBtn, exitBtn;
	private Button setBtn, getBtn,redeem;
	private EditText key, value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Runs before the listeners below exist, so no button can reach the SDK before it has been
		// given this activity.
		TwOfflineSDK.onCreate(MainActivity.this);

		initBtn = (Button) findViewById(R.id.init);
		btnPay = (Button) findViewById(R.id.pay);

		login = (Button) findViewById(R.id.login);
		declareBtn = (Button) findViewById(R.id.getDeclareMsg);
		exitBtn = (Button) findViewById(R.id.exit);

		setBtn = (Button) findViewById(R.id.setBtn);
		getBtn = (Button) findViewById(R.id.getBtn);

		key = (EditText) findViewById(R.id.setKey);
		value = (EditText) findViewById(R.id.setValue);
		redeem=(Button) findViewById(R.id.redeem);
		initBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only codes 4000 (success) and 4001 (failure) produce a Toast; any other code is
				// silently ignored.
				TwOfflineSDK.init(MainActivity.this, "204",
						new TwOfflineCallback() {
							public void onResponse(int code, String result) {
								System.out.println("onResponse result is "
										+ result);
								// The int code passed to onResponse is never used; every branch
								// below depends only on the code parsed out of the result string.
								InitResultBean initResult = (InitResultBean) Tools
										.ToObject(result, InitResultBean.class);

								switch (initResult.code) {
								case 4000:
									Toast.makeText(MainActivity.this,
											"Init game successful",
											Toast.LENGTH_LONG).show();

									break;
								case 4001:
									Toast.makeText(MainActivity.this,
											"Init game failed ",
											Toast.LENGTH_LONG).show();
									break;

								default:
									break;
								}

							}
						});

			}
		});
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwOfflineSDK.login(MainActivity.this, new TwOfflineCallback() {

					@Override
					public void onResponse(int code, String result) {
						System.out.println("onResponse result is " + result);

						LoginResultBean loginResultBean = (LoginResultBean) Tools
								.ToObject(result, LoginResultBean.class);
						// Both 3000 and 3006 report success, but only 3000 also shows the userId
						// from the bean; 3001 and 3002 each show their own message.
						switch (loginResultBean.code) {
						case 3000: {
							Toast.makeText(
									MainActivity.this,
									"login success--uid==="
											+ loginResultBean.userId,
									Toast.LENGTH_SHORT).show();
							break;
						}
						case 3001:
							Toast.makeText(MainActivity.this, "login failed",
									Toast.LENGTH_SHORT).show();
							break;
						case 3002:
							Toast.makeText(MainActivity.this, "login cancer",
									Toast.LENGTH_SHORT).show();
							break;
						case 3006:
							Toast.makeText(MainActivity.this, "login success",
									Toast.LENGTH_SHORT).show();
							break;
						default:
							break;
						}
					}
				});
			}
		});
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU)) {
				}

				// A UUID string has the form 8-4-4-4-12 hex digits, so the first 17 characters are
				// 8 hex digits, a dash, 4 hex digits, a dash and 3 hex digits (e.g.
				// "123e4567-e89b-12d"). Each click therefore sends a new random order number.
				String orderNumber = UUID.randomUUID().toString()
						.substring(0, 17);
				System.out.println("orderNumber is " + orderNumber);

				TwOfflineSDK.pay("40020404", orderNumber,
						MainActivity.this, new TwOfflineCallback() {

							@Override
							public void onResponse(int code, String result) {
								System.out.println("onResponse result is "
										+ result);
								PayResultBean payResult = (PayResultBean) Tools
										.ToObject(result, PayResultBean.class);

								// Codes 9999 and 2000 show the returned orderId, while 1000 and
								// every unlisted code show the bean's msg, so an unknown code is
								// reported like a failure.
								switch (payResult.code) {
								case 9999: {
									System.err
											.println("支付成功了----------------");
									// 支付成功
									Toast.makeText(
											MainActivity.this,
											"successful orderNumber is "
													+ payResult.orderId,
											Toast.LENGTH_LONG).show();

								}
									break;
								case 1000:
									Toast.makeText(MainActivity.this,
											"failed error msg is "
													+ payResult.msg,
											Toast.LENGTH_LONG).show();
									break;
								case 2000:
									Toast.makeText(
											MainActivity.this,
											"cancer orderNumber is "
													+ payResult.orderId,
											Toast.LENGTH_LONG).show();

									break;
								default:
									Toast.makeText(MainActivity.this,
											"failed error msg is "
													+ payResult.msg,
											Toast.LENGTH_LONG).show();
									break;

								}
							}
						});
			}
		});

		declareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A 6000 result shows the payCode of the pending order, 1000 only logs, and any
				// other code does nothing.
				TwOfflineSDK.checkOrder(MainActivity.this,
						new TwOfflineCallback() {

							@Override
							public void onResponse(int code, String result) {
								System.out.println("onResponse result is "
										+ result);
								CheckOrderResultBean checkOrderResultBean = (CheckOrderResultBean) Tools
										.ToObject(result,
												CheckOrderResultBean.class);
								switch (checkOrderResultBean.code) {
								case 6000:
									System.out.println("存在未完成訂單----------------");
									Toast.makeText(
											MainActivity.this,
											"successful payCode is "
													+ checkOrderResultBean.payCode,
											Toast.LENGTH_LONG).show();
									break;
								case 1000:
									System.out.println("不存在未完成訂單----------------");
									break;
								}
							}
						});

				// The declaration message is fetched in the same click, without depending on the
				// result of the checkOrder callback above.
				String declareMsg = TwOfflineSDK.getDeclareMsg();
				System.out.println(declareMsg);
				try {
					// The string must be a JSON array of objects, each with an int "type" and, for
					// type 1, a string "msg". Only type 1 entries produce a Toast, so with several
					// such entries the Toasts queue one after another.
					JSONArray jsonArray = new JSONArray(declareMsg);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject tempJson = (JSONObject) jsonArray.get(i);
						System.out.println(tempJson.toString());
						int type = tempJson.getInt("type");
						if (type == 1) {
							Toast.makeText(
									MainActivity.this,
									"declareMsg is "
											+ tempJson.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					// If the string is not valid JSON, or an entry has no "type", the exception
					// ends the loop; it is only printed, and any entries left are skipped.
					e.printStackTrace();
				}
			}
		});

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Code 5000 shows a Toast and then ends the whole process; 5001 leaves the app
				// running with a cancellation Toast.
				TwOfflineSDK.destory(MainActivity.this, new TwOfflineCallback() {

					@Override
					public void onResponse(int code, String result) {
						System.out.println("onResponse result is " + result);

						ExitResultBean exitResultBean = (ExitResultBean) Tools.ToObject(result, ExitResultBean.class);
						switch (exitResultBean.code) {
						case 5000:
							Toast.makeText(MainActivity.this, "User exited games", Toast.LENGTH_LONG).show();
							System.exit(0);
							MainActivity.this.finish();
							break;
						case 5001:
							Toast.makeText(MainActivity.this, "User canceled exit ", Toast.LENGTH_LONG).show();
							break;

						default:
							break;
						}

					}
				});
			}
		});

		// Despite the field name, this handler queries order status, passing two empty strings as
		// the first two arguments. Codes 0 to 4 are only written to stderr, and nothing is shown
		// to the user.
		setBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwOfflineSDK.queryOrder("", "", MainActivity.this,
						new TwOfflineCallback() {

							@Override
							public void onResponse(int code, String result) {
								QueryOrderResultBean queryOrderResultBean = (QueryOrderResultBean) Tools.ToObject(result, QueryOrderResultBean.class);

								switch (queryOrderResultBean.code) {
								case 0:
									System.err.println("已订购----------------");

									break;
								case 1:
									System.err.println("未订购----------------");
									break;
								case 2:
									System.err.println("初始化失败----------------");
									break;
								case 3:
									System.err.println("无网络连接----------------");
									break;
								case 4:
									System.err.println("查询失败----------------");
									break;

								default:
									break;
								}

							}
						});
			}
		});
		
		getBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The key is read from the EditText when the button is clicked. Inside the
				// callback, the parameter named key hides that field, so the Toast shows the key
				// the SDK reports.
				TwOfflineSDK.get(key.getText().toString(), new TwStorageGetCallBack() {
					
					@Override
					public String onSuccess(String key, String value) {
						Toast.makeText(MainActivity.this, "onSuccess key is "+key+" value is "+value, 2).show();
						// The String return value of both callbacks is unused by this screen, so
						// each returns null.
						return null;
					}
					
					@Override
					public String onError(String key, int errorCode) {
						Toast.makeText(MainActivity.this, "onError key is " + key + " errorCode is " + errorCode, 2).show();
						return null;
					}
				});
			}
		});
		
		redeem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Redeems a fixed code string rather than user input. On error, the Toast shows
				// the key field's current text together with the SDK's errorCode and errorMsg.
				TwOfflineSDK.redeemCode("012000169489", new TwRedeemCallback() {

					@Override
					public String onError(int errorCode, String errorMsg) {
						Toast.makeText(MainActivity.this, "onError key is " + key.getText() + " errorCode is " + errorCode+" errorMsg:"+errorMsg, 5).show();
						return null;
					}

					@Override
					public String onSuccess(String code, String product) {
						// The Toast shows the code and product the SDK returns for a successful
						// redemption.
						Toast.makeText(MainActivity.this, "onSuccess code " + code +" product is "+product, 5).show();
						return null;
					}
					
				});
			}
		});

	}

}
