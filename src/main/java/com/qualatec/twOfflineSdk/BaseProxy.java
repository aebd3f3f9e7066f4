/*
 * Routes payment, order and Activity lifecycle calls to a carrier billing implementation that is
 * created by reflection from a class name, and answers channel payments locally.
 * syncCarrierService picks that delegate from the current carrier pay way, both when the proxy is
 * built and again in init. launch either starts every implementation that matches the SIM operator
 * (channel mode) or starts only the delegate. Carrier calls copy the proxy's current good and pay
 * way into the delegate before forwarding. If there is no delegate, lifecycle calls do nothing and
 * carrier calls report code 1000.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.carrier.CarrierConstant;
import com.qualatec.twOfflineSdk.carrier.CarrierManager;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;

public class BaseProxy extends TwOfflineSDKImpl {
	/**
	 * The carrier implementation that receives forwarded calls. It stays null when no carrier pay
	 * way or class could be resolved, and every use checks for that.
	 */
	private TwOfflineSDKImpl carrierService;
	
	public BaseProxy(){
		// The field has no initializer, so it is null when the constructor runs and the sync
		// always happens at construction.
		if(carrierService==null){
			syncCarrierService();
		}
	}
	
	/**
	 * 实例化需要的运营商实现类，并执行其launch(application)方法;
	 * @param application
	 */
	private void initAllCarrier(Application application) {
		// In channel mode the carrier comes from the SIM state, not from the pay way. Otherwise
		// only the already chosen delegate is launched.
		if(PayConfigUtil.ChannelType.getEnum(QualatecPayConfig.getPayConfig().getOperator()).equals(PayConfigUtil.ChannelType.CHANNEL)){
			/**
			 * 如果支付类型是渠道支付，要获取当前手机使用的运营商，然后去实例化该运营商的实现，并且执行其launch方法；
			 */
			String carrier = QualatecPayConfig.getSimState().getOperator();
			//拿到运营商后，需要实例化其具体的实现，
			if(carrier!=null){
				// China Mobile launches two implementations, MOBILE_MARKET and then GAMEHALL. Each
				// has its own try block, so if one class fails to load, the other is still
				// launched.
				if(carrier.equals(SimUtils.OPERATOR.CHINAMOBILE.getCode())){
					//移动运营商
					TwOfflineSDKImpl carrierImpl;
					try {
						carrierImpl = (TwOfflineSDKImpl) Class.forName(CarrierConstant.MOBILE_MARKET).newInstance();
						if(carrierImpl!=null){
							LogUtils.i("实例化mmService成功！");
							carrierImpl.launch(application);
						}
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:"+e.getMessage());
					}
					try {
						carrierImpl = (TwOfflineSDKImpl) Class.forName(CarrierConstant.GAMEHALL).newInstance();
						if(carrierImpl!=null){
							LogUtils.i("实例化cmService成功！");
							carrierImpl.launch(application);
						}
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:"+e.getMessage());
					}
				}else if(carrier.equals(SimUtils.OPERATOR.CHINATELECOM.getCode())){
					//电信运营商
					TwOfflineSDKImpl carrierImpl;
					try {
						carrierImpl = (TwOfflineSDKImpl) Class.forName(CarrierConstant.EGAME).newInstance();
						if(carrierImpl!=null){
							LogUtils.i("实例化ctService成功！");
							carrierImpl.launch(application);
						}
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:"+e.getMessage());
					}
				}else if(carrier.equals(SimUtils.OPERATOR.CHINAUNICOM.getCode())){
					//联通运营商
					TwOfflineSDKImpl carrierImpl;
					try {
						carrierImpl = (TwOfflineSDKImpl) Class.forName(CarrierConstant.UNICOM).newInstance();
						if(carrierImpl!=null){
							LogUtils.i("实例化cuService成功！");
							carrierImpl.launch(application);
						}
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:"+e.getMessage());
					}
				}
			}
		}else{
			//如果支付类型是运营商支付，它只会使用到目前支付方式对应的运营商；
			if(carrierService!=null){
				carrierService.launch(application);
			}
		}
	}
	
	/**
	 *	委托给当前运营商实现类进行运营商支付
	 */
	@Override
	public void carrierPay(PayWay payWay, String orderId, Activity act) {
		LogUtils.i("进行运营商支付");
		if(carrierService!=null){
			// The delegate is a separate object, so its current good and pay way are set from the
			// proxy's before each call. Without this it would act on stale or unset values.
			carrierService.setCurPayGood(getCurPayGood());
			carrierService.setCurPayWay(getCurPayWay());
			carrierService.carrierPay(payWay, orderId, act);
		}else{
			LogUtils.w("carrierService is null");
			// With no delegate the caller still gets a callback, with code 1000, the order ID
			// passed twice and the pay way's real price.
			CallbackManager.onPayCallBack(1000, "支付失败", orderId, orderId, payWay.getRealPrice());
		}
	}

	/**
	 * 具体调用 对应运营商订购逻辑 
	 */
	@Override
	public void carrierOrder(PayWay payWay, String orderId, Activity act) {
		LogUtils.i("carrierOrder 进行运营商订购");
		if (carrierService != null) {
			carrierService.setCurPayGood(getCurPayGood());
			carrierService.setCurPayWay(getCurPayWay());
			carrierService.carrierOrder(payWay, orderId, act);
		} else {
			LogUtils.w("carrierService is null");
			CallbackManager.onPayCallBack(1000, "支付失败", orderId, orderId,
					payWay.getRealPrice());
		}
	}


	@Override
	public void carrierQueryOrder(PayWay payWay, String orderId, Activity act) {
		LogUtils.i("carrierOrder 进行运营商订购查询");
		if (carrierService != null) {
			carrierService.setCurPayGood(getCurPayGood());
			carrierService.setCurPayWay(getCurPayWay());
			carrierService.carrierQueryOrder(payWay, orderId, act);
		} else {
			LogUtils.w("carrierService is null");
			CallbackManager.onPayCallBack(1000, "支付失败", orderId, orderId,
					payWay.getRealPrice());
		}
	}
	
	@Override
	public void carrierCancelOrder(PayWay payWay, String orderId, Activity act){
		LogUtils.i("取消订购成功");
		// Answers at once with code 9999 and does not contact the delegate.
		CallbackManager.onPayCallBack(9999, "订购成功", orderId, orderId, payWay.getRealPrice());
	}

	/**
	 * 渠道支付：直接回调支付成功
	 */
	@Override
	public void channelPay(PayWay payWay, String orderId, Activity act) {
		// No charge is made. Channel payment completes at once with code 9999.
		CallbackManager.onPayCallBack(9999, "支付成功", orderId, orderId, payWay.getRealPrice());
	}

	@Override
	public void channelOrder(PayWay payWay, String orderId, Activity act) {
		CallbackManager.onPayCallBack(9999, "支付成功", orderId, orderId, payWay.getRealPrice());
	}

	/**
	 * 渠道查询订购：渠道没有查询服务器，按本地支付记录回答，0 已订购，1 未订购
	 */
	@Override
	public void channelQueryOrder(PayWay payWay, String orderId, Activity act) {
		// Checks the local payment records by goods ID and order ID. If a record exists, paid is
		// true and the query callback gets 0; if none exists, it gets 1.
		boolean paid = new RecordManager(act).hasPaidRecord(payWay.getGoodsID(), orderId);
		CallbackManager.onQueryCallBack(paid ? 0 : 1);
	}
	
	
	//下面是模板代理类的实现；
	@Override
	public void init(Activity context, String gameId) {
		//根据本次支付方式实例化carrierService，并调用其对应的init方法；
		syncCarrierService();
		// syncCarrierService runs again here, so pay config changes made since construction take
		// effect. If it cannot resolve a class, the earlier delegate, if any, stays in place.
		if(carrierService!=null){
			// An exception from the delegate's init is only logged and never reaches the game.
			try{
				carrierService.init(context, gameId);
			}catch(Exception e){
				LogUtils.w("carrierService init failed!"+e.getMessage());
			}
		}
	}

	/**
	 * 实例化需要的运营商实现类，并执行其launch(Application)方法；
	 */
	@Override
	public void launch(Application ctx) {
		//如果支付类型是渠道支付，则在这里要获取目前手机使用的运营商，然后去实例化对应运营商的实现类，并且执行该实现类的launch方法；
		initAllCarrier(ctx);
	}
	
	@Override
	public void onStart(Activity act) {
		//Activity事件调用方法 具体由payWay决定
		if(carrierService!=null){
			carrierService.onStart(act);
		}
	}
	
	@Override
	public void onPause(Activity act) {
		//Activity事件调用方法 具体由payWay决定
		if(carrierService!=null){
			carrierService.onPause(act);
		}
	}
	
	@Override
	public void onResume(Activity act) {
		//Activity事件调用方法 具体由payWay决定
		if(carrierService!=null){
			carrierService.onResume(act);
		}
	}
	
	@Override
	public void onStop(Activity act) {
		//Activity事件调用方法 具体由payWay决定
		if(carrierService!=null){
			carrierService.onStop(act);
		}
	}

	@Override
	public void onDestroy(Activity act) {
		//Activity事件调用方法 具体由payWay决定
		if(carrierService!=null){
			carrierService.onDestroy(act);
		}
	}

	@Override
	public void onCreate(Activity act) {
		//Activity事件调用方法 具体由payWay决定
		if(carrierService!=null){
			carrierService.onCreate(act);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Intents reach the delegate only if one was created. Otherwise they are dropped without
		// notice.
		if(carrierService!=null){
			carrierService.onNewIntent(intent);
		}
	}

	@Override
	public void onRestart(Activity act) {
		//Activity事件调用方法 具体由payWay决定
		if(carrierService!=null){
			carrierService.onRestart(act);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		//Activity事件调用方法 具体由payWay决定
		if(carrierService!=null){
			// Forwards the request code, result code and data unchanged for the delegate to
			// handle.
			carrierService.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	
	public void syncCarrierService(){
		//根据当前运营商支付方式的CarrierType确定要实例化的运营商实现类；
		PayWay payWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
		if(payWay!=null){
			// The carrier type comes from the pay way's ID. A null result means the current pay
			// way is not carrier billing.
			CarrierManager.CarrierType carrierType = CarrierManager.CarrierType.getEnum(payWay.getId());
			if(carrierType==null){
				LogUtils.i("没有运营商支付");
			}else{
				LogUtils.i("当前运营商："+carrierType);
				String carrierImplClass = null;
				// For example, CM maps to GAMEHALL and MM to MOBILE_MARKET. So with CM, only the
				// game hall implementation becomes the delegate, even though channel-mode launch
				// starts both China Mobile classes.
				switch (carrierType) {
				case CM:
					carrierImplClass = CarrierConstant.GAMEHALL;
					break;
				case CU:
					carrierImplClass = CarrierConstant.UNICOM;
					break;
				case CT:
					carrierImplClass = CarrierConstant.EGAME;
					break;
				case MM:
					carrierImplClass = CarrierConstant.MOBILE_MARKET;
					break;
				default:
					LogUtils.i("没有运营商支付");
					break;
				}
				// A null name, from the default branch, leaves carrierService as it was.
				if(carrierImplClass!=null){
					try {
						// The delegate is assigned only when instantiation succeeds. A failed load
						// or cast is logged and keeps any previous delegate.
						carrierService = (TwOfflineSDKImpl) Class.forName(carrierImplClass).newInstance();
					} catch (Exception e) {
						LogUtils.w("实例化运营商实现类失败:"+e.getMessage());
					}
				}
			}
		}else{
			LogUtils.i("没有运营商支付");
		}
	}

}
