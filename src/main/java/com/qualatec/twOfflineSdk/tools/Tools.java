/*
 * Static helpers used across the SDK: Gson conversion between objects and JSON, a date stamp and a
 * random UUID that are each created once and then reread from files through FileUtil, lookups of
 * XML tag values and text in the app's assets, discount arithmetic driven by a PayWay's selloff
 * percentage, a full-screen splash dialog that reports back through TwOfflineCallback after a
 * delay, and string storage in one private SharedPreferences file. The splash methods share the
 * static mImageView. The splash overload without a delay reads the delay from an assets file and
 * then delegates to the float overload.
 */
package com.qualatec.twOfflineSdk.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.activity.SplashDialog;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;

public class Tools {
	/**
	 * When this is non-null, every splash call draws into this view instead of a new ImageView, so
	 * setting it before setChanenlLogo decides which view the dialog shows.
	 */
	public static ImageView mImageView;
	// 将java对象转换成JSON串
	public static String ToJson(Object pair) {
		Gson gson = new Gson();
		return gson.toJson(pair);
	}

	// 将JSON串转回java类
	public static Object ToObject(String json, Class objClass) {
		Gson gson = new Gson();
		return gson.fromJson(json, objClass);
	}
	
	public static String generateDate(){
		// The first call fixes the date: only when FileUtil returns null is today's date formatted
		// as eight digits (year, month, day) and written back, so later calls keep returning the
		// stored value.
		String date = FileUtil.readSDFile(FilePath.DATE_Path);
		if (date == null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			date = format.format(new Date());
			FileUtil.writeSDFile(FilePath.DATE_Path, date);
		}
		return date;
	}
	public static String generateUUID(){
		// Same read-or-create pattern as generateDate: a random UUID is created and saved only
		// when no file value exists, so the ID stays the same across calls while the file
		// survives.
		String strUniqueId = FileUtil.readSDFile(FilePath.UUID_Path);
		if (strUniqueId == null) {
			UUID uuid = UUID.randomUUID();
			strUniqueId = uuid.toString();
			FileUtil.writeSDFile(FilePath.UUID_Path, strUniqueId);
		}
		return strUniqueId;
	}
	
	/**
	 * Description 根据name_key为tagName获取tagValue
	 * */
	public static String getChannelFromAssets(Context context,String path,String tagName){
		XmlPullParser parser;
		String tagValue =null;
		try (InputStream is = context.getResources().getAssets().open(path)) {
			parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (tagName.equals(parser.getName())) {
						tagValue = parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagValue;
	}
	/**
	 * Description 获取assets目录下的某个文本文件内容
	 * */
	public static String getContentFromAssetsByFileName(Context context, String fileName){
	    // Bad arguments are only logged; a null context then fails inside the try below and ends
	    // up in the catch.
	    if (context == null || !StringUtils.isStrValid(fileName)){
	    	LogUtils.e("getContentFromAssetsByFileName方法参数不正确");
	    }
	    String str = "";
	    InputStreamReader isr = null;
	    BufferedReader br = null;
	    try {
	      InputStream is = context.getAssets().open(fileName);

	      isr = new InputStreamReader(is, "UTF-8");
	      br = new BufferedReader(isr);

	      String line = null;
	      while ((line = br.readLine()) != null) {
	        str = str + line;
	      }

	      isr.close();
	      br.close();
	    } catch (Exception e) {
	    	LogUtils.e("打开assets目录下的" + fileName + "文件出错:" + e.getMessage());
	    }

		return str;
	}
	/**
	 * 获取包名
	 * */
	public static String getPackageName(Context context){
		return context.getPackageName();
	}
	
	/**
	 * Description:opens a InputStream for a file in assets by its filename
	 *  判断拼接文件名是否合法
	 * */
	public static InputStream getInputStreamFromAssetsByFileName(Context context,String fileName){
	    if (context == null || !StringUtils.isStrValid(fileName))
	    {
	    	LogUtils.e("getInputStreamFromAssetsByFileName" + "方法参数不正确");
	    }
	    InputStream is = null;
	    try
	    {
	    	is = context.getAssets().open(fileName);
	    }
	    catch (Exception e)
	    {
	    	LogUtils.e("打开assets目录下的" + fileName + "文件出错" + e.getMessage());
	    }
		return is;
	}
	/*
	 * Description 读取assets下xml配置文件中paramName对应的值，出错时返回空串
	 */
	public static String getValueFromAssetsByParamName(Context context, String fileNameCfg, String paramName) {
		String paramValue = "";
		try (InputStream is = context.getAssets().open(fileNameCfg)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is,"UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if(paramName.equals(parser.getName())){
						paramValue =  parser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.w("获取参数异常:" + e.getMessage());
		}

		return paramValue;
	}

	/**
	 * Description 根据计费点id计算打折后的钱
	 * */
	public static float getPriceByPayWay(float fee, PayWay payWay, String goodsId, boolean roundDown) {
		float discount = 100;
		if (payWay != null && payWay.getSelloff() != null) {
			if (payWay.getNoselloffgoods() != null) {
				if (StringUtils.isInList(payWay.getNoselloffgoods(), goodsId)) {
					return fee;
				}
				if (fee<1) {
					return fee;
				}
				discount = Integer.parseInt(payWay.getSelloff());
				fee = discount * fee / 100;
				if (roundDown) {
					fee = (float) Math.floor(fee);
				}
			}
		}
		return fee;
	}
	/**
	 * Description 根据selloff计算应付钱
	 * */
	public static float getPriceBySellOff(float fee, String sellOff, boolean roundDown) {
		float discount = 100;
		if (sellOff != null) {
			if (fee<1) {
				return fee;
			}
			discount = Integer.parseInt(sellOff);
			fee = discount * fee / 100;
			if (roundDown) {
				fee = (float) Math.floor(fee);
			}
		}
		return fee;
	}
	/**
	 * Description 根据计费点id获取折扣
	 * */
	public static String getSellOffByGoodsId(PayWay payWay, String goodsId) {
		if (payWay != null && payWay.getSelloff() != null) {
			if (payWay.getNoselloffgoods() != null) {
				if (!StringUtils.isInList(payWay.getNoselloffgoods(), goodsId)) {
					return payWay.getSelloff();
				}
			}
		}
		return "100";
	}
	
	 /**
	  * Decodes the raw resource as RGB_565, which stores two bytes per pixel and no alpha, then
	  * installs it as the view's background with CENTER_CROP; the input stream is closed here once
	  * decoding ends.
	  */
	 private static void setBackground(Context context,int resID,ImageView imageView) {  
	        BitmapFactory.Options options = new BitmapFactory.Options();    
	        options.inPreferredConfig = Bitmap.Config.RGB_565;    
	        options.inPurgeable = true;    
	        options.inScaled = true;  
	        options.inInputShareable = true;  
	        InputStream is = context.getResources().openRawResource(resID);  
	        Bitmap bitMap = BitmapFactory.decodeStream(is, null, options);   
	        try {
	            is.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitMap);
	        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        imageView.setBackgroundDrawable(drawable);
	    } 
	/**
	 * The context must be an Activity, or the cast throws and the callback gets code 5 at once.
	 * Otherwise the splash stays up for delayTime seconds, or 1 second when delayTime is zero or
	 * negative (3 gives 3000 ms), then reports code 5 and dismisses, so the callback is reached on
	 * both paths.
	 */
	public static void setChanenlLogo(final Context context, int delayTime, boolean defaultSplash, int twSplashRes, int otherSplashRes, final TwOfflineCallback callback) {
		try {
			((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			final SplashDialog dialog = new SplashDialog(context);
			
			ImageView imageView = null;
			if(Tools.mImageView!=null)
				imageView = Tools.mImageView;
			else {
				imageView = new ImageView(context);
			}
			if (defaultSplash) {
				setBackground(context,twSplashRes,imageView);
			}else {
				setBackground(context,otherSplashRes,imageView);
			}
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			dialog.setContentView(imageView);
			dialog.show();

            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, normally the main thread; without one the constructor throws
            // and the catch reports code 5.
            Handler handler=new Handler(){
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    callback.onResponse(5, null);
                    dialog.dismiss();
                    LogUtils.i("TwSplash dialog dismissed");
                }
            };
            int delayMillis = 1000;
          	if (delayTime != 0&& delayTime > 0) {
          		delayMillis = delayTime*1000;
          	}
            LogUtils.i("delayMillis:" + delayMillis);
            handler.sendEmptyMessageDelayed(0, delayMillis);
		} catch (Exception e) {
			callback.onResponse(5, null);
		}
	}
	/**
	 * Same flow as the int overload, but fractional seconds are allowed: 1.5 becomes 1500 ms, and
	 * the int cast truncates, so 0.0015 becomes 1 ms. It also sets immersive system UI flags and a
	 * translucent navigation bar on the dialog, which need newer API levels than the lint
	 * baseline.
	 */
	@SuppressLint("NewApi")
	public static void setChanenlLogo(final Context context, float delayTime, boolean defaultSplash, int twSplashRes, int otherSplashRes, final TwOfflineCallback callback) {

		try {
			((Activity)context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			final SplashDialog dialog = new SplashDialog(context);
			
			ImageView imageView = null;
			if(Tools.mImageView!=null)
				imageView = Tools.mImageView;
			else {
				imageView = new ImageView(context);
			}
			
			if (defaultSplash) {
				setBackground(context,twSplashRes,imageView);
			}else {
				setBackground(context,otherSplashRes,imageView);
			}
			
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 全屏沉浸式显示，导航栏透明
			dialog.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_IMMERSIVE |
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			
			dialog.setContentView(imageView);
			dialog.show();

            Handler handler=new Handler(){
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    callback.onResponse(5, null);
                    dialog.dismiss();
                    LogUtils.i("TwSplash dialog dismissed");
                }
            };
            int delayMillis = 1000;
          	if (delayTime != 0&& delayTime > 0) {
          		delayMillis = (int) (delayTime*1000);
          	}
            LogUtils.i("delayMillis:" + delayMillis);
            handler.sendEmptyMessageDelayed(0, delayMillis);
		} catch (Exception e) {
			callback.onResponse(5, null);
		}
	
	}
	public static void setChanenlLogo(Context context ,boolean defaultSplash, int twSplashRes, int otherSplashRes,final TwOfflineCallback callback) {
		float splashDelayTime = 1;
		// Reads the delay from the splashTwDelayTime tag of twSetting.xml. A missing tag yields an
		// empty string, so parseFloat throws and the default of 1 second stays. A value of 2.5
		// gives a 2500 ms splash through the float overload.
		String strDelayTime = Tools.getValueFromAssetsByParamName(context, "twSetting.xml", "splashTwDelayTime");
		try {
			splashDelayTime = Float.parseFloat(strDelayTime);
		} catch (Exception e) {
		}
	    Tools.setChanenlLogo(context, splashDelayTime,defaultSplash,twSplashRes,otherSplashRes,callback);
	}
	/**
	 * 方法功能说明：存储全局参数
	 */
	@SuppressLint("NewApi")
	public static void storeData(String key,String value,Context context){
		// All keys share the "qualatec" preferences file. apply() writes to disk asynchronously,
		// but getData sees the new value right away.
		SharedPreferences preferences = context.getSharedPreferences("qualatec",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit(); 
		editor.putString(key, value);
		editor.apply();
	}
	/**
	 * 方法功能说明：取出全局参数
	 */
	public static String getData(String key,Context context){
		SharedPreferences preferences = context.getSharedPreferences("qualatec",
				Context.MODE_PRIVATE);
		// A missing key returns an empty string, so an absent key and a stored empty value look
		// the same.
		return preferences.getString(key,"");
	}
}
