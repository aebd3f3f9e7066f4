/*
 * Hosts the game activity and the static bridge that native code calls into. onCreate starts the
 * Qualatec offline SDK, whose init callback triggers SDK login. It also sets up TalkingData
 * analytics, records version info, shows a splash view that is hidden after 1.5 s, and checks the
 * package signature. Static methods depend on mContext, which onCreate sets, and reach the UI
 * thread through runOnUiThread. Payment and real-name results go back to native code through
 * getPayInfo and getRealNameCallBack, queued on the Cocos2d-x GL thread. Payment state is shared
 * through the static g_identifier and payinfo.
 */
package com.obvilor.towerdwellersgold;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualatec.swzt.cm.R;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class TowerDwellers extends BaseGameActivity {
	private static final String TAG = TowerDwellers.class.getSimpleName();
	private static final String ACTIVITY_TAG = "com.qualatec.rtbk.cn";
	private static final String appid = "YOUR_QUALATEC_APP_ID";
	private static String providerID = "";                         ///支付点ID
	
	public static String g_identifier= "";							  //当前支付点ID
	/**
	 * Reset to 0 by BuyProduct and set by the pay callback. It is read later on the GL thread, so
	 * getPayInfo receives whatever value it holds when the queued task runs.
	 */
	public static int payinfo =0;									  //0支付成功或未开始支付     -1支付失败  
	
	private static final String stwPayObject = "twPayManager"; 
	/**
	 * Assigned in onCreate. Every static bridge method dereferences it.
	 */
	static TowerDwellers mContext;
	private ImageView bgView = null; 
	/**
	 * Splash overlay added in onCreate. HideSplash's delayed task sets it back to null.
	 */
	private View view = null;
	AnimationDrawable animationDrawable = null;
	static {
		// Loads the native game library when the class is first loaded, before any native method
		// here can be called.
		System.loadLibrary("game");
	}
	 // 签名校验，不匹配时结束进程
	 private void verifySignature() {
		try {
			String sinature= "3082035130820239a003020102020445e69799300d06092a864886f70d0101";
	        PackageInfo info= getPackageManager().getPackageInfo(getPackageName(),
	                PackageManager.GET_SIGNATURES);
	        // Each signing certificate is rendered as a hex char string and checked with contains,
	        // not equals. The process is killed on the first one that lacks the fixed string. Any
	        // exception, for example from the package lookup, is only printed and the app keeps
	        // running.
	        for (Signature signature : info.signatures) 
	        {
				String signString = signature.toCharsString();
				if (!signString.contains(sinature)) {
					android.os.Process.killProcess(android.os.Process.myPid());
					break;
				}
	        }

			} catch (Throwable e) {
				e.printStackTrace();
			}
	    }

	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//全屏时隐藏虚拟按键（HOME,返回键等）
			Window window = getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			window.setAttributes(params);
			//QualaTec SDK Initial
			try {
				// The init result arrives as a string that Tools.ToObject parses into
				// InitResultBean. Code 4000 starts SDK login, 4001 shows a toast, and any other
				// code is ignored.
				TwOfflineSDK.init(this, appid, new  TwOfflineCallback()
				{
					@Override
					public void onResponse(int code, String result) 
					{
						System.out.println("onResponse result is "+ result);
						InitResultBean bean=(InitResultBean)Tools.ToObject(result, InitResultBean.class);
						switch (bean.code) 
						{
						case 4000:
							CallSDKLogin();
							break;
						case 4001:
							Toast.makeText(TowerDwellers.this, "Init game failed ", Toast.LENGTH_LONG).show();
							break;
						default:
							break;
						}
					}
				});
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
				
			//TalkingData SDK Initial
			try 
			{
				// The analytics account is keyed by the TalkingData device id. Its name and level
				// come from values HttpUtil keeps, and the level is the one last saved by
				// jniUserBehavior.
				account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
			    account.setAccountName(HttpUtil.getUserId(this));
			    account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);
				account.setLevel(HttpUtil.getUserLevel(TowerDwellers.this));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// mContext is set only after SDK and analytics init have been started.
			mContext = this;
			applicationVersion = "";
			try {
				PackageInfo pinfo = getPackageManager().getPackageInfo(
						getPackageName(), 0);
				versionCode =  pinfo.versionCode;
				// For example, versionName "1.2" with versionCode 5 gives "1.2 5". If the lookup
				// fails, applicationVersion stays empty and versionCode keeps its previous value.
				applicationVersion += pinfo.versionName + " " + versionCode;
				Log.d(TAG, applicationVersion);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float width = dm.widthPixels/1024.0f;	
			float height = dm.heightPixels/600.0f;
			Log.d(ACTIVITY_TAG,"Screen Width:" + dm.widthPixels + ";Screen Height:" +  dm.heightPixels);
			
			//Splash View
			view = LayoutInflater.from(this).inflate(TowerDwellers.this.getResources().getIdentifier("activity_splash", "layout", TowerDwellers.this.getPackageName()), null); 
			// The splash layout is looked up by name at runtime and added over the existing
			// content at full size, so the game view stays underneath it.
			addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));  
			// Called right after the view is added, so the splash is visible only for the post
			// delay.
			HideSplash();
			
			// The signature check runs last, after SDK init and the splash have already started.
			verifySignature();
			 
	}
	
	public void HideSplash()
	{
		Log.d(ACTIVITY_TAG,"HideSplash");
		try 
		{
			// Posts to the main looper so the view is hidden on the UI thread after 1500 ms. The
			// null check turns any later run into a no-op once the view is gone.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() 
			{
				@Override
				public void run()
				{
					Log.d(ACTIVITY_TAG,"HideSplash run");
					if(view != null)
					{
						view.setVisibility(View.GONE);
						view=null;
					    animationDrawable = null;
					}	
				}
					}, 1500);
		} catch (Exception e) {
				e.printStackTrace();
				}
	}
	
	@Override
	protected void onStart() 
	{
		// onStart, onDestroy and onNewIntent call the SDK outside any try block, so an exception
		// from these calls propagates. The other lifecycle hooks catch and print it.
		TwOfflineSDK.onStart(TowerDwellers.this);
		super.onStart();
	}
	
	@Override
	protected void onRestart() 
	{
		try
		{
			// Re-fetches the analytics account on restart and refreshes its level from the value
			// HttpUtil holds.
			account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
			account.setLevel(HttpUtil.getUserLevel(TowerDwellers.this));
			TwOfflineSDK.onRestart(TowerDwellers.this);   		
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() 
	{
		TwOfflineSDK.onDestroy(TowerDwellers.this);
		super.onDestroy();
	}
	
	@Override
	protected void onStop()
	{
		try
		{
			TwOfflineSDK.onStop(TowerDwellers.this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		super.onStop();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		TwOfflineSDK.onPause(TowerDwellers.this);
		TalkingDataGA.onPause(this);
		
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		try
		{
			account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
			TwOfflineSDK.onResume(TowerDwellers.this);
			TalkingDataGA.onResume(this);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	protected void onNewIntent(Intent newIntent) 
	{
		TwOfflineSDK.onNewIntent(newIntent);
		super.onNewIntent(newIntent);
	}
		
	public void CallAppExit()
	{  
		    mContext.runOnUiThread(new Runnable() 
		    {
				@Override
				public void run() {
				    // Asks the SDK to exit. Only result code 5000 ends the process. Any other code
				    // leaves the game running.
				    TwOfflineSDK.destory(TowerDwellers.this, new TwOfflineCallback() 
				    {
						@Override
						public void onResponse(int code, String result) 
						{
							System.out.println("CallAppExit onResponse result is "+ result);
				            ExitResultBean bean = (ExitResultBean)Tools.ToObject(result, ExitResultBean.class);
							switch (bean.code) 
							{
								case 5000:
									System.exit(0);
									TowerDwellers.this.finish();
									break;
								default:
									break;
								}
						}
					});
					
				}
			});
		    
	}
	
	public void CallSDKLogin() {
		System.out.println("CallSDKLogin android");
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                TwOfflineSDK.login(mContext, new TwOfflineCallback() {
					@Override
					public void onResponse(int code,String result) {
						System.out.println("login onResponse result is "
								+ result);
						LoginResultBean bean = (LoginResultBean)Tools.ToObject(result, LoginResultBean.class);
						// Codes 3000 and 3006 count as success. Codes 3001 and 3002, and any other
						// code, show the failure dialog.
						switch (bean.code) {
						//success
						case 3000: 
							
							OnLoginSuccess();
							break;
						case 3001:  //failure
							OnLoginFailed();
							break;
						case 3002:
							OnLoginFailed();
							break;
						case 3006:
							OnLoginSuccess();
							break;
						default:
							OnLoginFailed();
							break;
						}
					}
				});
			}
		});
	}
	
	private void OnLoginFailed()
	{
		// The dialog's only button ends the process with System.exit(0).
		new AlertDialog.Builder(mContext)
		.setTitle("提示")
		.setMessage("登录失败，请检查网络设置和重新启动游戏!")
		.setPositiveButton("退出程序", new DialogInterface.OnClickListener() 
		{
			@Override
            public void onClick(DialogInterface dialog, int which) 
            {
				System.exit(0);
				mContext.finish();
            }
        }).show();
	}
	
	private void OnLoginSuccess()
	{

	}
	
	public void BuyProduct(final String sProviderID)
	{
		 // Static entry through AsynPay. payinfo is cleared to 0 before the purchase begins, and
		 // the actual pay flow runs later on the UI thread.
		 providerID = sProviderID;
		 payinfo = 0;
		 mContext.runOnUiThread(new Runnable()
	     {
	            @Override
	            public void run() 
	            {
	            	try 
	            	{
	            	 // g_identifier is set on the UI thread just before payInfo reads it.
	            	 g_identifier = sProviderID;
	            	 payInfo();
	            	} 
	            	catch (Exception e1) 
	            	{
						e1.printStackTrace();
					}
	            }
	     });
		 Log.e(ACTIVITY_TAG, "准备进行支付调用...");
	}	
	
    private void payInfo()
    {
    	// With an empty identifier the call only logs, and getPayInfo is not called for it.
    	if("".equals(g_identifier))
    	{
    		Log.i("marmalade","HelloNative---java====>c++没有传递支付的g_identifier");
    	}
    	else
    	{
    	// The order number is the first 17 characters of a random UUID. For example,
    	// "123e4567-e89b-12d3-a456-426614174000" gives "123e4567-e89b-12d". The same number goes
    	// to Charge, the SDK and the TalkingData charge event.
    	String orderNumber = UUID.randomUUID().toString().substring(0, 17);
    	String payCode= "";
		try {
			// If either Charge call throws, payCode may stay empty, and pay is still attempted
			// with it.
			payCode = Charge.getPayCode(g_identifier);
			Charge.saveUserMoneyBehaviorRequest(orderNumber, g_identifier);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	Log.e("marmalade", "HelloNative---java===txh====>1!!! orderNumber="+orderNumber+";payCode="+payCode+"g_identifier="+g_identifier);
  		try
  		{
  	    	TwOfflineCallback payTwOfflineCallback=  new  TwOfflineCallback()
  	    	{	        
          		@Override
          		public void onResponse(int eventCode, String msg)
          		{
          			try 
          			{
  	    			PayResultBean payResultBean=  (PayResultBean)Tools.ToObject(msg, PayResultBean.class);
          			Log.e("marmalade", "HelloNative---java===txh====>1!!! eventCode="+eventCode+";msg="+payResultBean.msg +";code="+payResultBean.code);
  	    		    
  	    			// Code 9999 sets payinfo to 0 and records the charge under this order number.
  	    			// Codes 1000 and 2000, any other code, and a parse exception all set -1.
  	    			switch (payResultBean.code) 
  	    			{   	
		     			 case 1000:
		     				Log.i("marmalade", "FAILURE HelloNative---java===txh====>1!!!");
		     				payinfo = -1;
		     				break;
		     			case 2000:
		     				 payinfo = -1;
		     					break;
		     			 case 9999:
		     				 payinfo = 0;
		     				 try 
		     				 {
								TDGAVirtualCurrency.onChargeSuccess(orderNumber);
							} 
		     				 catch (Exception e) 
		     				{
								e.printStackTrace();
							 }
		     				 break;
		     				 default:
		     					 payinfo = -1;
		     					break;
			      }
          			
	    			} 
	    			catch (Exception e) 
	    			{
	    				Log.e("marmalade", "payInfo---sdk 内部异常");
	    				payinfo = -1;
	    			}
	    			// Every callback outcome is passed to native code. The task hops to the UI
	    			// thread, then queues onto the GL thread, where getPayInfo reads the current
	    			// payinfo.
	    			mContext.runOnUiThread(new Runnable() 
				    {
						@Override
						public void run() 
						{
							try
							{
								Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable()
								{
									@Override
						    		public void run() 
						    		{
										Log.i("bug1","getPayInfo  payinfo=" + payinfo);
										getPayInfo(payinfo);
										Log.i("bug1","if come here" );
						    		}
								});
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
				    });
	   			}
  	    	};
  	    	
  	    	// If pay itself throws, payinfo becomes -1 but no callback runs, so getPayInfo is not
  	    	// called on this path.
  	    	TwOfflineSDK.pay(payCode, orderNumber, TowerDwellers.mContext, payTwOfflineCallback);
  		}
  	    	catch (Exception e1)
  	    	{
		     	Log.e("marmalade", "payInfo---sdk 内部崩溃");
  				e1.printStackTrace();
	        	payinfo = -1;
  	    	}     		
      }
    }
    
    public static void loginfo(String info)
    {
    	Log.e(ACTIVITY_TAG, "==========>"+info);
    }
    
    /**
     * Implemented in the native library. It receives 0 for success or -1 for failure.
     */
    public static native void getPayInfo(int info);
    
    /**
     * Static hook for native code that forwards to BuyProduct on mContext.
     */
    public static void AsynPay(final String sProviderID) 
    {  			
    	    mContext.BuyProduct(sProviderID);	
    }
    
    public static void showLeaderboards() {
    	  mContext.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  // Request code 5001 is shared with showAchievements.
                  mContext.startActivityForResult(mContext.getGamesClient().getLeaderboardIntent("leaderboardidfromgoogleplay"), 5001);
              }
          });
    }

    public static void updateTopScoreLeaderboard(int score) {
    	  // Unlike postAchievement, this method does no sign-in check and runs on the calling
    	  // thread.
    	  mContext.getGamesClient().submitScore("leaderboardid", score);
    }

    public static void showAchievements() {
    	  mContext.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  mContext.startActivityForResult(mContext.getGamesClient().getAchievementsIntent(), 5001);
              }
    	  });	
    }

    public static void updateAchievement(String ach_name, int value) {
        mContext.getGamesClient().incrementAchievement(ach_name, value);	
    }

    // 100 直接解锁成就，其余正数按增量累加
    public static void postAchievement(String ach_name, int value) {
        // Nothing happens when the user is not signed in, or for zero and negative values.
        if (mContext.isSignedIn()) {
            if (value == 100) {
                mContext.getGamesClient().unlockAchievement(ach_name);
            } else if (value > 0) {
                mContext.getGamesClient().incrementAchievement(ach_name, value);
            }
        }
    }
   
    @Override
    public void onSignInFailed() {
    }

    @Override
    public void onSignInSucceeded() {
    	Log.d(TAG, "!!!!!!!!!! onSignInSucceeded !!!!!!!!!!");
    }
	public static boolean isSignedInS() 
	{
    	return mContext.isSignedIn();		
	}
	
	public static void gameServicesSignIn() 
	{
		// Sign-in must begin on the UI thread, so it is posted there from whatever thread native
		// code calls on.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mContext.beginUserInitiatedSignIn();
			}
		});
	}
	
	public static void showMyToast(final String info)
	{
		 Log.e(ACTIVITY_TAG, "showToast...");
		 Log.e(ACTIVITY_TAG, "showToast...info="+info);
		 // Can be called from any thread. The toast is shown on the UI thread.
		 mContext.runOnUiThread(new Runnable()
		 {
	        @Override
	        public void run() 
	        {
	        	Toast.makeText(mContext,info,Toast.LENGTH_SHORT).show();
	        }
	     });
	}
	public static void jniUserBehavior(final String moduleId,final  String levelid,final String parm1,final String parm2)
	{
		Log.d("Main", "用户行为分析: moduleId: "+moduleId +"; levelid: "+ levelid  + "; param1:"+parm1+"; param2="+parm2);
		mContext.runOnUiThread(new Runnable()
	    {
	        @Override
	        public void run() 
	        {
	        	try 
	        	{
	        			
	        		// Spaces are removed everywhere in both params, so " 1 2 " becomes "12".
	        		String  parm1Temp=parm1.replaceAll(" ", "");
	        		String  parm2Temp=parm2.replaceAll(" ", "");
	        		// levelid must parse as an integer for every module. If it does not, the
	        		// exception skips all tracking for this call, including the mission events and
	        		// the account update.
	        		int cur_level = Integer.parseInt(levelid);
	        		HttpUtil.setUserLevel(mContext, cur_level);
	        		// The three level modules map to TalkingData mission begin, complete and fail.
	        		// The four item modules log a purchase named module plus parm1, with quantity
	        		// 1 and parm2 as the amount. For example, hero_upgrade with "3" and "200" logs
	        		// "hero_upgrade3" with amount 200. Unknown modules only update the stored
	        		// level.
	        		if("guanka_begin".equals(moduleId))
	        		{
	        			TDGAMission.onBegin(levelid);
	        		}
	        		else if("guanka_win".equals(moduleId))
	        		{
	        			TDGAMission.onCompleted(levelid);
	        		}
	        		else if("guanka_lose".equals(moduleId))
	        		{
	        			TDGAMission.onFailed(levelid, "失败");
	        		}
	        		else if("hero_upgrade".equals(moduleId))
	        		{
	        			int  amount = Integer.parseInt(parm2Temp); 
	    	        	TDGAItem.onPurchase("hero_upgrade"+parm1Temp, 1, amount);
	        		}
	        		else if("prop_use".equals(moduleId))
	        		{
	        			int  amount = Integer.parseInt(parm2Temp); 
	    	        	TDGAItem.onPurchase("prop_use"+parm1Temp, 1, amount);
	        		}
	        		else if("shop_daojv".equals(moduleId))
	        		{
	        			int  amount = Integer.parseInt(parm2Temp); 
	    	        	TDGAItem.onPurchase("shop_daojv"+parm1Temp, 1, amount);
	        		}
	        		else if("shop_baoxiang".equals(moduleId))
	        		{
	        			int  amount = Integer.parseInt(parm2Temp); 
	    	        	TDGAItem.onPurchase("shop_baoxiang"+parm1Temp, 1, amount);	
	        		}		
	        		// The account is re-fetched and given the new level for every module that
	        		// reaches this point, recognised or not.
	        		account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(mContext));
				    account.setLevel(cur_level);
	        	}
	        	catch (Exception e)
	        	{
	        		e.printStackTrace();
	        	}
	        }
	    });
	}
	
	public static void showRealNameDialogJni()
	{
		try
		{
			// The outer catch covers failures to post the task. The inner catch covers failures
			// while building the dialog on the UI thread.
			mContext.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{ 
					try
					{
						showRealNameDialog();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void showRealNameDialog()
	{
		// Inflates views and shows a dialog, so it must run on the UI thread, as
		// showRealNameDialogJni arranges.
		final View loginDialogLayout = mContext.getLayoutInflater().inflate(R.layout.login_dialog, null);
		 
		final Dialog dlg = new Dialog(mContext, R.style.AsyncTaskDialog);
		dlg.addContentView(loginDialogLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        
        dlg.getWindow().setBackgroundDrawableResource(android.R.color.transparent); 
        // Outside touches do not close the dialog. The close image dismisses it without saving
        // anything, while the submit button goes through RealNameLoginListener.
        dlg.setCanceledOnTouchOutside(false);  
        dlg.show();
          
        final ImageView iv = (ImageView)loginDialogLayout.findViewById(R.id.login_close_button);    
        iv.setEnabled(true);
        iv.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{ 
				dlg.dismiss();	
			}
		});      
		loginDialogLayout.findViewById(R.id.login_btn_login).setOnClickListener(new RealNameLoginListener(loginDialogLayout,dlg));
	}
	
	public static boolean isTelecom()
	{	
		// The result depends only on the package name.
		if("com.qualatec.swzt.egame".equals(mContext.getPackageName()))
		{
			return true;
		}
		return false;
	}
	
	public static boolean isRealNameJni()
	{
		// One package id counts as verified without any stored flag. For all others, the flag
		// saved through HttpUtil.setUserRealName decides.
		if("com.qualatec.swzt.nearme.gamecenter".equals(mContext.getPackageName()))
		{
			return true;
		}
		return HttpUtil.getUserRealName(mContext);
	}
	
	/**
	 * Native callback. RealNameCallbackTask calls it with 1 after a successful dialog submit.
	 */
	public static native void getRealNameCallBack(int info);
	
	public static String getVersion()
	{
		 return applicationVersion;
	}
	
	public static int getVersionCode()
	{
		return versionCode;
	}
	
	public static String getJniMobileType()
	{
		// Reports the SIM operator as seen by the pay config.
		return QualatecPayConfig.getSimState().getOperator();
	}
	
	public static void showExitDialogJNI()
    {
    	mContext.CallAppExit();
    }

	/**
	 * Static so the native-facing getters can read it. onCreate fills it.
	 */
	public static String applicationVersion;
	public static int versionCode;
	/**
	 * Reassigned in onCreate, onRestart, onResume and jniUserBehavior.
	 */
	public static TDGAAccount  account;
}
