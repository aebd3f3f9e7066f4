/*
 * Application subclass that, while its base context is attached, loads UnicomManager by name and
 * reflectively calls its public attachBaseContext(Application, Context) with this application and
 * the base context. Once the application is created, it hands itself to LaunchManager.beginLaunch.
 */
package com.qualatec.securitypay;

import android.app.Application;
import android.content.Context;

import com.qualatec.twOfflineSdk.launch.LaunchManager;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.lang.reflect.Method;

public class TwApplication extends Application {

    //attachBaseContext初始化方法
    @Override
    protected void attachBaseContext(Context base) {
        // The superclass call comes first so the base context is in place before the reflected
        // hook receives this application.
        super.attachBaseContext(base);
        try {
            Class<?> unicomManager = Class.forName("com.qualatec.twOfflineSdk.carrier.unicom.UnicomManager");
            if (unicomManager != null) {
                Method method = unicomManager.getMethod("attachBaseContext", Application.class, Context.class);
                method.invoke(unicomManager, this, base);
                LogUtils.i("反射执行UNICON的attachBaseContext函数");
            }
        } catch (Exception e) {
            // Any reflection failure, such as ClassNotFoundException or NoSuchMethodException, is
            // caught and logged here, so startup continues without the hook.
            LogUtils.w("cucc attachBaseContext failed:" + e.getMessage());
        }
    }

    //在此处可进行SDK的初始化
    @Override
    public void onCreate() {
        super.onCreate();
        LaunchManager.beginLaunch(this);
    }
}
