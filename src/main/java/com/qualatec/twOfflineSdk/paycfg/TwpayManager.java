/*
 * Downloads the pay configuration for this app, version and channel, keeps it in a local folder,
 * and loads it into QualatecPayConfig. syncTwpay asks the server for the current config version,
 * and processResponse compares that number with the one saved in version.txt. If the server's
 * number is newer, getTwpayFile downloads the data, checks it, saves it and loads it. Otherwise
 * setTwPayConfig loads the saved file. Each path ends in onCallBack once, after loading or after
 * too many failed requests. Failed requests are retried through static counters.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.annotation.SuppressLint;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.io.File;

/**
 * 管理游戏支付配置数据
 * 向服务器请求版本号
 * 若发现有新的版本则请求twpay数据并更新本地数据
 * 把数据解析到TalkwebPayConfig静态类中，以便支付模块调用
 *
 **/
@SuppressLint("NewApi")
public class TwpayManager {
    /**
     * Each counter is static, so all instances share it, and nothing in this class resets it. A
     * new request is sent while the count is at most MAX_SYNC_COUNT, so with 3 the counts 0, 1, 2
     * and 3 each send one, which allows four requests of each kind.
     */
    private static int SYNC_TWPAY_COUNT = 0;		//同步twpay.data版本号的请求次数
    private static int SYNC_TWPAY_FILE_COUNT = 0; 	//同步twpay.data文件的请求次数
    private static int MAX_SYNC_COUNT = 3; 			//发送请求版本号和twpay.data文件最大次数
    private static String TWPAY_VERSION_TXT = "version.txt";	//version.txt 存储目前的版本信息
    /**
     * Local config folder, FilePath.TWPAY_Path/applicationId/versionCode/channelsId. It holds
     * version.txt and files named <version>.data.
     */
    private String fileDirPath;
    private SyncTwpayCallback syncCallBack;
    //按应用、版本和渠道设置本地配置目录
    public TwpayManager(SyncTwpayCallback syncCallBack) {
        this.syncCallBack = syncCallBack;
        // QualatecPayConfig.getPayConfig() must already be filled in before construction, because
        // the path is built here once and reused.
        fileDirPath = FilePath.TWPAY_Path + 
                      QualatecPayConfig.getPayConfig().getApplicationId() + File.separator +
                      QualatecPayConfig.getPayConfig().getVersionCode() + File.separator +
                      QualatecPayConfig.getPayConfig().getChannelsId();
    }
    //同步结束回调
    private void onCallBack() {
        // The callback may be null, and then the sync just ends without telling anyone.
        if (syncCallBack != null) {
            syncCallBack.syncFinished();
        }
    }
    //当获取到版本号时，处理响应的结果
    private void processResponse(int versionCode) {
        //判断是否获取成功
        if (versionCode > 0) {
            //设置文件目录
            String filePath = fileDirPath + File.separator + TWPAY_VERSION_TXT;
            // version.txt holds only the last version number downloaded, as plain text.
            File file = new File(filePath);
            //判断当前version.txt是否存在，不存在则直接获取新的twpay数据
            if (file != null && file.exists()) {
            	//获取当前版本号
                int oldVersionCode = 0;
                try {
                    // If the file can't be read or parsed, oldVersionCode stays 0, so any positive
                    // server version causes a download.
                    oldVersionCode = Integer.parseInt(FileUtil.readSDFile(filePath));
                } catch(Exception e) {
                    e.printStackTrace();
                }
                //比对当前的版本号和新获取版本号大小，如果新获取的大则请求twpay文件 
                if(oldVersionCode < versionCode) {
                    // A strictly larger server version triggers a download. An equal or smaller
                    // one falls through to the saved file.
                    getTwpayFile(versionCode);
                } else {
                	//否则，使用本地twpay文件
                    LogUtils.i("没有更新的版本 oldVersionCode:" + oldVersionCode + "versionCode:" + versionCode);
                    setTwPayConfig();
                    onCallBack();
                }
            } else {
                LogUtils.i("Version.txt文件不存在");
                getTwpayFile(versionCode);
            }
        } else {
            // A value of zero or less counts as a failed version request and is retried, which
            // counts toward SYNC_TWPAY_COUNT.
            syncTwpay();
        }
	}
    //当获取到新版本号时，根据版本号获取服务器上最新的twpay文件并解析
	public void getTwpayFile(int versionCode) {
        LogUtils.i("getTwpayFile begin");
        final int version = versionCode;
        // Once the retries are used up, the saved local file is loaded, if there is one, and the
        // sync still reports finished.
        if (SYNC_TWPAY_FILE_COUNT > MAX_SYNC_COUNT) {
            LogUtils.i("获取twpay文件已经超过3次");
            setTwPayConfig();
            onCallBack();
        } else {
            SYNC_TWPAY_FILE_COUNT ++;
            //请求twpay文件
            HttpAsyncTaskUtil.doRequest(3, versionCode + "", new HttpTaskCallback(){
    			@Override
    			public void responseData(String result) {
					if(result != null){
						// Only data that passes verifyPayConfig is written, so a bad download
						// never takes the place of the local files.
						if(QualatecPayConfig.verifyPayConfig(result)){
							String dataPath = fileDirPath + File.separator + version + ".data";
							String versionPath = fileDirPath + File.separator + TWPAY_VERSION_TXT;
							// cleanFiles runs on the folder before both writes. Writing
							// version.txt after the data file means a recorded version always has
							// its data written first.
							FileUtil.cleanFiles(fileDirPath);
					        FileUtil.writeSDFile(dataPath, result);
					        FileUtil.writeSDFile(versionPath, version + "");
							setTwPayConfig();
							onCallBack();
						} else {
							// A payload that fails checking is requested again, and this counts
							// toward SYNC_TWPAY_FILE_COUNT until the limit falls back to local
							// data.
							getTwpayFile(version);
						}
					} else {
		                getTwpayFile(version);
		            }
				}
            });
        }
	}
	//读取本地的twpay文件并解析
	public void setTwPayConfig() {
        File file = new File(fileDirPath);
        if(file.exists()) {
            LogUtils.i("filePath is exists:" + file.getName());
            //列出文件夹中全部文件
            String[] fileNames = file.list();
            if(fileNames != null) {
                int versionCode = 0;
                //遍历所有文件找到版本号最大的一个
                for(int i = 0; i < fileNames.length; i++) {
                    try {
                        // The text before the first dot is taken as the version. For 5.data and
                        // version.txt, "5" gives 5 and "version" throws and is skipped, so 5.data
                        // is loaded. A name with no dot makes substring throw, and that name is
                        // skipped too.
                        int fileVersion = Integer.parseInt((fileNames[i].substring(0, fileNames[i].indexOf("."))));
                        if(fileVersion > versionCode) versionCode = fileVersion;
                    } catch(Exception e) {
                        LogUtils.i("无法转换则跳过");
                    }
                }
                //根据版本号读取并解析本地twpay文件
                if(versionCode > 0) {
					// When versionCode stays 0, because no file name started with a number,
					// nothing is loaded and QualatecPayConfig keeps its current state.
					String payData =  FileUtil.readSDFile(fileDirPath + File.separator + versionCode + ".data");
					if(QualatecPayConfig.parsePayConfig(payData)){
    	                LogUtils.i("使用了本地存储的twpay文件");
					} else {
					    LogUtils.w("本地存储的twpay文件不正确");
					}
                }
            }else{
                LogUtils.w("无法转换 fileNames null");
            }
        }
    }
	
	//向服务器请求最新的twpay版本号
	public void syncTwpay(){
	    LogUtils.i("syncTwpay");
	    // Same fallback as the file download: load the local config and finish.
	    if(SYNC_TWPAY_COUNT > MAX_SYNC_COUNT) {
	        LogUtils.i("获取twpay版本号已经超过3次");
	        setTwPayConfig();
	        onCallBack();
	    } else {
	        SYNC_TWPAY_COUNT ++;
	        LogUtils.i("获取twpay版本号第：" + SYNC_TWPAY_COUNT + "次");
	        // Request type 2 with no argument. The reply is expected to be a plain decimal number.
	        HttpAsyncTaskUtil.doRequest(2,"", new HttpTaskCallback() {
    			@Override
    			public void responseData(String result) {
    			    if(result != null) {
    			        int versionCode = 0;
    	                try {
    	                    // A reply that isn't a number is retried at once and does not reach
    	                    // processResponse.
    	                    versionCode= Integer.parseInt(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            syncTwpay();
                            return;
                        }
    	    		    processResponse(versionCode);
    			    } else {
    			        LogUtils.i("syncTwpay responseData is null");
    			        syncTwpay();
    			    }
    			}
	        });
	    }
	}
	
}
