/*
 * Test screen for TwOfflineSDK: onCreate inflates the layout, calls TwOfflineSDK.onCreate, then
 * wires each button to one SDK call. Init, login, pay, checkOrder, destory and queryOrder hand a
 * result string to a TwOfflineCallback. Each callback turns that string into the matching bean
 * with Tools.ToObject and switches on the bean's int code to show a toast or print a line. Storage
 * get and redeem use their own callbacks, each with separate success and error methods. The
 * activity keeps no state between calls beyond its view references, and the buttons can be pressed
 * in any order.
 */
package com.qualatec.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatec.swzt.cm.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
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

import java.util.Map;
import java.util.UUID;

public class MainActivity extends Activity {

    private Button initBtn;
    private Button btnPay;
    private Button login;
    private Button declareBtn;
    private Button exitBtn;
    private Button setBtn;
    private Button getBtn;
    private Button redeem;
    /**
     * Only this field's text is read by the listeners: getBtn sends it to TwOfflineSDK.get, and
     * the redeem error toast prints it.
     */
    private EditText key;
    private EditText value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before any listener is attached, so the SDK sees this activity's creation before a
        // button can call into it.
        TwOfflineSDK.onCreate(this);
        initBtn = (Button) findViewById(R.id.init);
        btnPay = (Button) findViewById(R.id.pay);
        login = (Button) findViewById(R.id.login);
        declareBtn = (Button) findViewById(R.id.getDeclareMsg);
        exitBtn = (Button) findViewById(R.id.exit);
        setBtn = (Button) findViewById(R.id.setBtn);
        getBtn = (Button) findViewById(R.id.getBtn);
        key = (EditText) findViewById(R.id.setKey);
        value = (EditText) findViewById(R.id.setValue);
        redeem = (Button) findViewById(R.id.redeem);
        initBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity as context and a fixed identifier string.
                TwOfflineSDK.init(MainActivity.this, "204", new TwOfflineCallback() {
                    @Override
                    public void onResponse(int type, String result) {
                        System.out.println("onResponse result is " + result);
                        InitResultBean resultBean = (InitResultBean) Tools.ToObject(result, InitResultBean.class);
                        // 4000 toasts success and 4001 toasts failure; any other code does
                        // nothing.
                        switch (resultBean.code) {
                        case 4000:
                            Toast.makeText(MainActivity.this, "Init game successful", Toast.LENGTH_LONG).show();
                            break;
                        case 4001:
                            Toast.makeText(MainActivity.this, "Init game failed ", Toast.LENGTH_LONG).show();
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
                    public void onResponse(int type, String result) {
                        System.out.println("onResponse result is " + result);
                        LoginResultBean lBean = (LoginResultBean) Tools.ToObject(result, LoginResultBean.class);
                        // 3000 shows the userId from the bean, while 3006 reports success without
                        // a uid. The 3006 case has no break, so it continues into default, which
                        // only breaks.
                        switch (lBean.code) {
                        case 3000:
                            Toast.makeText(MainActivity.this, "login success--uid===" + lBean.userId, Toast.LENGTH_SHORT).show();
                            break;
                        case 3001:
                            Toast.makeText(MainActivity.this, "login failed", Toast.LENGTH_SHORT).show();
                            break;
                        case 3002:
                            Toast.makeText(MainActivity.this, "login cancer", Toast.LENGTH_SHORT).show();
                            break;
                        case 3006:
                            Toast.makeText(MainActivity.this, "login success", Toast.LENGTH_SHORT).show();
                        default:
                            break;
                        }
                    }
                });
            }
        });
        //调费接口
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwOfflineSDK.getCarrierPayType().equals(CarrierManager.CarrierType.CU);
                // Makes a new order number on each click from the first 17 characters of a random
                // UUID. A UUID string has hex groups of 8-4-4-4-12 characters, so
                // "123e4567-e89b-12d3-a456-..." becomes "123e4567-e89b-12d": the first two groups,
                // both hyphens and three characters of the third group.
                String orderNumber = UUID.randomUUID().toString().substring(0, 17);
                System.out.println("orderNumber is " + orderNumber);
                // Sends a fixed code string, the generated order number and the text "test". The
                // callback echoes pBean.orderId, so the toast can be matched against the printed
                // order number.
                TwOfflineSDK.pay("40020404", orderNumber, "test", MainActivity.this, new TwOfflineCallback() {
                    @Override
                    public void onResponse(int type, String result) {
                        System.out.println("onResponse result is " + result);
                        PayResultBean pBean = (PayResultBean) Tools.ToObject(result, PayResultBean.class);
                        // 9999 is success and 2000 is cancel. 1000 shares the default branch, so
                        // any other code is reported as a failure with pBean.msg.
                        switch (pBean.code) {
                        case 9999:
                            System.err.println("支付成功了----------------");
                            Toast.makeText(MainActivity.this, "successful orderNumber is " + pBean.orderId, Toast.LENGTH_LONG).show();
                            break;
                        case 2000:
                            Toast.makeText(MainActivity.this, "cancer orderNumber is " + pBean.orderId, Toast.LENGTH_LONG).show();
                            break;
                        case 1000:
                        default:
                            Toast.makeText(MainActivity.this, "failed error msg is " + pBean.msg, Toast.LENGTH_LONG).show();
                            break;
                        }
                    }
                });
            }
        });
        declareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TwOfflineSDK.checkOrder(MainActivity.this, new TwOfflineCallback() {

                    @Override
                    public void onResponse(int type, String result) {
                        System.out.println("onResponse result is " + result);
                        CheckOrderResultBean cBean = (CheckOrderResultBean) Tools.ToObject(result, CheckOrderResultBean.class);
                        // 6000 means checkOrderMap holds unfinished orders; 6001 means there are
                        // none and only prints. Every other code is ignored.
                        switch (cBean.code) {
                        case 6000:
                            System.out.println("存在未完成訂單----------------");
                            // The raw Map.Entry type makes both key and value plain Objects, so
                            // they need casts. A key that is not a String, or a value that is not
                            // a CheckOrderResult, throws ClassCastException. Each entry shows one
                            // toast, so three pending orders queue three toasts one after another.
                            for (Map.Entry entry : cBean.checkOrderMap.entrySet()) {
                                System.out.println(entry + "   " + entry.getKey() + ":" + entry.getValue());
                                // The key is the order time, and the value's payCode identifies
                                // what was bought.
                                String orderTime = (String) entry.getKey();
                                CheckOrderResult checkOrderResult = (CheckOrderResult) entry.getValue();
                                String payCode = checkOrderResult.payCode;
                                Toast.makeText(MainActivity.this, "successful payCode is:" + payCode
                                        + " orderTime is:" + orderTime, Toast.LENGTH_LONG).show();
                            }
                            break;
                        case 6001:
                            System.out.println("不存在未完成訂單----------------");
                            break;
                        default:
                            break;
                        }
                    }
                });
            }
        });
        exitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TwOfflineSDK.destory(MainActivity.this, new TwOfflineCallback() {

                    @Override
                    public void onResponse(int type, String result) {
                        System.out.println("onResponse result is " + result);
                        ExitResultBean eBean = (ExitResultBean) Tools.ToObject(result, ExitResultBean.class);
                        // 5000 means the user confirmed exit: a toast is queued and then
                        // System.exit(0) ends the whole process. 5001 keeps the app running.
                        switch (eBean.code) {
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
        setBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Despite its id, setBtn runs queryOrder with two empty strings and ignores the
                // key and value fields.
                TwOfflineSDK.queryOrder("", "", MainActivity.this, new TwOfflineCallback() {

                    @Override
                    public void onResponse(int type, String result) {
                        QueryOrderResultBean qBean = (QueryOrderResultBean) Tools.ToObject(result, QueryOrderResultBean.class);
                        // Results go only to System.err: 0 subscribed, 1 not subscribed, 2 init
                        // failed, 3 no network, 4 query failed. Other codes print nothing.
                        switch (qBean.code) {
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
            public void onClick(View arg0) {
                // The key is read from the text field at click time, so it reflects whatever was
                // typed last. An empty field sends an empty string.
                TwOfflineSDK.get(key.getText().toString(), new TwStorageGetCallBack() {
                    
                    @Override
                    public String onSuccess(String key, String value) {
                        Toast.makeText(MainActivity.this, "onSuccess key is " + key + " value is " + value, 2).show();
                        return null;
                    }
                    
                    @Override
                    public String onError(String errorKey, int errorCode) {
                        Toast.makeText(MainActivity.this, "onError key is " + errorKey + " errorCode is "+ errorCode, 2).show();
                        return null;
                    }
                });
            }
        });
        redeem.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Redeems one fixed code string on each click.
                TwOfflineSDK.redeemCode("012000169489", new TwRedeemCallback() {
                    
                    @Override
                    public String onSuccess(String code, String product) {
                        Toast.makeText(MainActivity.this, "onSuccess code " + code + " product is " + product, 5).show();
                        return null;
                    }
                    
                    @Override
                    public String onError(int errorCode, String errorMsg) {
                        Toast.makeText(MainActivity.this, "onError key is " + key.getText() + " errorCode is "+ errorCode + " errorMsg:" + errorMsg, 5).show();
                        return null;
                    }
                });
            }
        });
    }

}
