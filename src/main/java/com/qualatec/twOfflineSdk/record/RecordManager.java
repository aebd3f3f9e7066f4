/*
 * Stores pay and launch records in SQLite and uploads the ones not yet sent. Adding a record
 * writes a row and then calls uploadRecord. uploadRecord reads the unsent rows through
 * getAllRecords, which also cuts the table down to PAY_TABLE_MAXCOUNTS. It posts a batch and, when
 * the server replies "0000", marks those rows as uploaded. The static records map holds the batch
 * that is still pending across instances. The static orders map stops one order number being
 * recorded twice while the process lives.
 */
package com.qualatec.twOfflineSdk.record;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理支付记录文件，
 * 此文件用来记录支付数据，支付信息会先缓存保存在本地，
 * 每次添加记录时读表判断是否有数据没发送完成如有则上传。
 * 
 */
public class RecordManager {
	/**
	 * Row limit for the table. getAllRecords deletes rows beyond this number.
	 */
	public static final int PAY_TABLE_MAXCOUNTS = 200;
	
	/**
	 * Most unsent rows added to the pending batch in one upload.
	 */
	public static final int UPLOAD_MAXCOUNTS = 10;
	/**
	 * Static pending batch keyed by row _id as text. Entries stay until the server confirms them,
	 * so failed uploads are sent again later.
	 */
	private static HashMap<String,JSONObject> records = new HashMap<String,JSONObject>();
	/**
	 * Order numbers already recorded in this process, mapped to their pay status.
	 */
	private static HashMap<String,String> orders = new HashMap<String,String>();
	
	private Context context;
	
	public RecordManager(Context context){
		// Only the application context is kept, which the database helpers use.
		this.context = context.getApplicationContext();
	}
	/**
	 * 处理支付数据上传返回结果
	 * 
	 * @param sentRecords 本次上传的记录，只有这些记录标记为已上传
	 */
	private boolean processSyncPayRecordResult(String result, HashMap<String,JSONObject> sentRecords){
	    boolean ret = false;
	    LogUtils.i("processSyncPayRecordResult:" + result);
	    try{
    		// Only the exact reply "0000" counts as success. Any other reply leaves the rows
    		// unsent and in the pending map.
    		if("0000".equals(result)){
    	    	updateSyncRecords(sentRecords);
    	    	// Only the ids sent in this request are removed. Entries added to records after
    	    	// the request went out stay pending.
    	    	records.keySet().removeAll(sentRecords.keySet());
    	    	ret = true;
    		}else{
    			LogUtils.w("processSyncPayRecordResult failed:"+ result);
    		}
	    }catch(Exception e){
	    	e.printStackTrace();
	    }
	    return ret;	    
	}
	
	/**
	 * 添加启动数据
	 */
	@SuppressLint("SimpleDateFormat")
	public void addLaunchRecord(){
	    // A launch record uses the pay record fields, with every value set to "0" except the
	    // timestamp and payStat.
	    JSONObject jRecord = new JSONObject();
        try {
            jRecord.put("payTypeId", "0");
            jRecord.put("goodsId", "0");
            jRecord.put("goodsNum", "0");
            jRecord.put("money", "0");
            jRecord.put("currencyUnit", "0");
            jRecord.put("orderNumber", "0");
            jRecord.put("payRequestTime", new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss").format(new Date()));
            jRecord.put("payStat", "9999");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addRecord(context, jRecord, true);
        uploadRecord();
	}
	
	/**
	 * 添加支付数据，同一订单号只记录一次
	 * 
	 * @param payMoney 实际支付金额
	 */
	@SuppressLint("NewApi")
	public void addPayRecord(String payStatFlag, PayWay payWay, Goods good, String orderNumber, String payMoney){
		// Dedupe happens in memory only. After the process restarts, the same order number is
		// recorded again. A null order number is a valid key, so only the first null order is
		// recorded.
		if(!orders.containsKey(orderNumber)){
			orders.put(orderNumber, payStatFlag);
			JSONObject jRecord = new JSONObject();
			try {
				jRecord.put("payTypeId",payWay.getId());
				jRecord.put("goodsId",good.getGoodsId());
				jRecord.put("goodsNum","1");
				jRecord.put("money",good.getPrice());
				jRecord.put("currencyUnit",payWay.getCurrencyUnit());
				jRecord.put("orderNumber", orderNumber);
				jRecord.put("payRequestTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				jRecord.put("payStat",payStatFlag);
				// If no actual amount is given, the goods price is used as payMoney.
				jRecord.put("payMoney", payMoney == null ? good.getPrice() : payMoney);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			addRecord(context.getApplicationContext(), jRecord,true);
			uploadRecord();
		}
	}
	
	/*
	 * 添加支付记录，方便后续上传支付信息
	 */
	public void addRecord(Context context, JSONObject record, boolean isSyncRun) {
		if (context == null || record == null){
			LogUtils.w("addRecord context is null or record is null ");
		}else{
			// A separate manager is built from the given context, so the row is written through
			// that context's application context.
			RecordManager recordManager = new RecordManager(context);
			recordManager.addRecord(record, isSyncRun);
		}
	}
	
	// isSyncRun为true时在当前线程写入数据库，否则在新线程中写入
	public void addRecord(final JSONObject record, boolean isSyncRun) {
		if (record == null){
			LogUtils.w("addRecord record is null ");
		}else if(isSyncRun){
			// Synchronous path: the insert finishes before this method returns, so the
			// uploadRecord that follows in the add methods can see the new row.
			RecordDbHelper helper = new RecordDbHelper(context);
			SQLiteDatabase db = null;
			try{
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put("record", record.toString());
				db.insert(RecordDbHelper.RECORD_TABLE_NAME, null, cv);
			}catch(Exception e){
				LogUtils.e("addRecord catched Exception: " + e.getMessage());
			}finally{
			    if(db != null){
			        db.close();
			    }
			}
		}else{
		    // Async path: the insert runs on a new thread, so an upload started right after may
		    // not include this row yet.
		    new Thread(){
		        public void run() {
		            RecordDbHelper helper = new RecordDbHelper(context);
		            SQLiteDatabase db = null;
		            try{
		                db = helper.getWritableDatabase();
		                ContentValues cv = new ContentValues();
		                cv.put("record", record.toString());
		                db.insert(RecordDbHelper.RECORD_TABLE_NAME, null, cv);
		            }catch(Exception e){
		                LogUtils.e("addRecord catched Exception: " + e.getMessage());
		            }finally{
		                if(db != null){
		                    db.close();
		                }
		            }
		        };
		    }.start();
		}
	}
	
	/*
	 * 获取本地保存的未上传支付记录，并删除超出最大条数的旧记录
	 */
	public synchronized HashMap<String, JSONObject> getAllRecords(){
		HashMap<String, JSONObject> allRecords = new HashMap<String, JSONObject>();
		RecordDbHelper helper = new RecordDbHelper(context);
		SQLiteDatabase db = null;
		Cursor cs = null;
		try{
			db = helper.getWritableDatabase();
			cs = db.rawQuery("SELECT * FROM " + RecordDbHelper.RECORD_TABLE_NAME, null);
			int[] delids = null;
			if(cs != null){
				if(cs.moveToFirst()){
					// With 205 rows, excessCount is 5, and the _ids of the first five rows the
					// cursor returns are marked for deletion. With 200 rows or fewer, delids stays
					// null.
					int excessCount = cs.getCount() - PAY_TABLE_MAXCOUNTS;
					if(excessCount > 0)
						delids = new int[excessCount];
					int i = 0;
					do{
					    JSONObject json = new JSONObject(cs.getString(1));
						// Column 2 is sync. Only rows not yet uploaded are returned, keyed by
						// column 0, the _id.
						if(0 == cs.getInt(2)){
							allRecords.put(cs.getString(0), json);
						}
						if(i < excessCount){
							delids[i] = cs.getInt(0);
						}
						i++;
					}while(cs.moveToNext());
				}
			}
			if(delids != null && delids.length > 0){
				// Builds "DELETE ... WHERE _id IN (a,b,...)" from integer ids, so the list is
				// never empty when this runs.
				String sql = "DELETE FROM " + RecordDbHelper.RECORD_TABLE_NAME + " WHERE _id IN (" + delids[0];
				for(int i = 1;i<delids.length;i++){
					sql += ("," + delids[i]);
				}
				sql += ")";
				db.execSQL(sql);
			}
		}catch(Exception e){
			LogUtils.e("getAllRecords catched Exception: " + e.getMessage());
		}finally{
			if(cs != null){
				cs.close();
			}
			if(db != null){
			    db.close();
			}
		}
		return allRecords;
	}

	public HashMap<String, JSONObject> getAllRecords(Context context) {
		HashMap<String, JSONObject> allRecords = null;
		// A null context gives null, not an empty map.
		if (context == null){
			LogUtils.w("getAllRecords context is null ");
		}else{
		    allRecords = getAllRecords();
		}
		return allRecords;
	}

	/**
	 * 是否有该计费点支付成功(9999)的记录，已上传的也算；订单号为空时不限订单号
	 */
	public boolean hasPaidRecord(String goodsId, String orderNumber) {
		RecordDbHelper helper = new RecordDbHelper(context);
		SQLiteDatabase db = null;
		Cursor cs = null;
		try{
			db = helper.getReadableDatabase();
			cs = db.rawQuery("SELECT record FROM " + RecordDbHelper.RECORD_TABLE_NAME, null);
			while(cs.moveToNext()){
				JSONObject json = new JSONObject(cs.getString(0));
				// Matches any stored row, uploaded or not, with payStat "9999" and the same
				// goodsId. A null or empty orderNumber matches any order. A row whose JSON fails
				// to parse ends the scan and gives false.
				if("9999".equals(json.optString("payStat")) && goodsId.equals(json.optString("goodsId"))
						&& (orderNumber == null || orderNumber.length() == 0
						|| orderNumber.equals(json.optString("orderNumber")))){
					return true;
				}
			}
		}catch(Exception e){
			LogUtils.e("hasPaidRecord catched Exception: " + e.getMessage());
		}finally{
			if(cs != null){
				cs.close();
			}
			if(db != null){
			    db.close();
			}
		}
		return false;
	}

	/**
	 * 更新数据库，标记已成功上传的记录
	 * 
	 * @param records 所有已成功上传的记录
	 */
	public void updateSyncRecords(HashMap<String, JSONObject> records) {
		if (records == null || records.isEmpty()){
			LogUtils.w("records is null or empty");
		}else{
			RecordDbHelper helper = new RecordDbHelper(context);
			SQLiteDatabase db = null;
			try{
				db = helper.getWritableDatabase();
				// The keys are _id values as text from getAllRecords, so they can be joined
				// straight into the IN list. The empty case returns earlier.
				String[] ids = records.keySet().toArray(new String[] {});
				String sql = "UPDATE " + RecordDbHelper.RECORD_TABLE_NAME
						+ " SET sync=1 WHERE _id IN (" + ids[0];
				for (int i = 1; i < ids.length; i++) {
					sql += ("," + ids[i]);
				}
				sql += ")";
				db.execSQL(sql);
			}catch(Exception e){
				LogUtils.e("updateSyncRecords catched Exception: " + e.getMessage());
			}finally{
                if(db != null){
                    db.close();
                }
            }
			
		}
	}

	/**
	 * 上传支付数据
	 * 
	 */
	@SuppressLint("NewApi")
	public void uploadRecord(){
		  // getAllRecords(Context) returns null only for a null context, and the field set in the
		  // constructor is used here.
		  HashMap<String, JSONObject> tempRecords = getAllRecords(context);
	       
	        int i = 0;
	        // At most ten new rows are added, but records may still hold unconfirmed entries from
	        // earlier uploads, so one batch can be larger than ten.
	        for(String key:tempRecords.keySet()){
	            if(i >= UPLOAD_MAXCOUNTS)break;
	            records.put(key, tempRecords.get(key));
	            i++;
	        }
	        LogUtils.i("records length:" + records.size());
	        JSONArray jRecords = new JSONArray();
	        Iterator<JSONObject> iter = records.values().iterator();
	        while (iter.hasNext()) {
	            jRecords.put(iter.next());
	        }
	        // Nothing pending means no request is sent.
	        if(jRecords.length() == 0){
	            LogUtils.w("jRecords.length() == 0");
	            return;
	        }
	        String[] deviceInfo = DeviceUtil.getDeviceInfo(context);
	        if (deviceInfo == null) {
	            // If there is no device info, three empty strings are used so the imei, imsi and
	            // mac fields are still sent.
	            deviceInfo = new String[] { "", "", "" };
	        }
	        JSONObject jDatas = new JSONObject();
	        try {
	            jDatas.put("op", "200301");
	            jDatas.put("merchantId", QualatecPayConfig.getPayConfig().getMerchantId());
	            jDatas.put("applicationId", QualatecPayConfig.getPayConfig().getApplicationId());
	            jDatas.put("sdkVersion", QualatecPayConfig.getPayConfig().getVersionCode());
	            jDatas.put("iccid", QualatecPayConfig.getSimState().getIccid());
	            jDatas.put("province", QualatecPayConfig.getSimState().getProvince());
	            jDatas.put("operators", QualatecPayConfig.getSimState().getOperator());
	            jDatas.put("records", jRecords);
	            jDatas.put("imei", deviceInfo[0]);
	            jDatas.put("imsi", deviceInfo[1]);
	            jDatas.put("channelsId", QualatecPayConfig.getPayConfig().getChannelsId());
	            jDatas.put("mac", deviceInfo[2]);
	            jDatas.put("publicKey", DeviceUtil.getSignature(context));
	            jDatas.put("idfa", Tools.generateUUID());
	            jDatas.put("appVersion", DeviceUtil.getAppVersion(context));
	            LogUtils.i("mj:" + jDatas.toString());
	        } catch (Exception e) {
	            LogUtils.w("数据上传失败:" + e.getMessage());
	        }
	        // The ids in this request are copied, so the reply marks only what was actually sent.
	        final HashMap<String, JSONObject> sentRecords = new HashMap<String, JSONObject>(records);
	        try{
	            // Request type 1 sends the DES-encrypted JSON body. A null reply leaves everything
	            // pending for the next upload.
	            HttpAsyncTaskUtil.doRequest(1, Des.encryption(jDatas.toString()), new HttpTaskCallback(){
	    			@Override
	    			public void responseData(String result) {
		    			if(result != null ){
		    				processSyncPayRecordResult(result, sentRecords);
		    			}else {
		    			    LogUtils.i("processSyncPayRecordResult response is null");
		    			}
	    			}
	            });
	        }catch(Exception e){
	            LogUtils.w("数据上传失败:" + e.getMessage());
	        }
	}

	
}
