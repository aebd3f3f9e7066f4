/*
 * Keeps the SDK's process-wide pay state in static fields: the active PayConfig, the SIM state,
 * the game context and a few flags. parsePayConfig(String) decrypts the content, parses it with
 * PayConfigParser into a fresh PayConfig, validates it and publishes it only on success;
 * verifyPayConfig runs the same steps without publishing. Parsing reads gameContext and simState
 * through PayConfigUtil, so setGameContext and parseSimState must run first. The lookup methods
 * then search the published config by goods id.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.List;

public class QualatecPayConfig {

    /**
     * Replaced only by a config that passed validation in parsePayConfig, or directly through
     * setPayConfig.
     */
    private static PayConfig payConfig;
    private static boolean isPaying = false;
    /**
     * Has no setter, so parseSimState is its only source here.
     */
    private static SimState simState;
    private static Context gameContext;
    private static String gameBak;

    public static String getGameBak() {
        return gameBak;
    }

    public static void setGameBak(String gameBak) {
        QualatecPayConfig.gameBak = gameBak;
    }

    public static Context getGameContext() {
        return gameContext;
    }

    public static void setGameContext(Context gameContext) {
        QualatecPayConfig.gameContext = gameContext;
    }

    public static PayConfig getPayConfig() {
        return payConfig;
    }

    public static void setPayConfig(PayConfig payConfig) {
        QualatecPayConfig.payConfig = payConfig;
    }

    public static boolean isPaying() {
        return isPaying;
    }

    public static void setPaying(boolean isPaying) {
        QualatecPayConfig.isPaying = isPaying;
    }

    public static SimState getSimState() {
        return simState;
    }

    /**
     * 获取本地assets下的twpay.xml内容并解析
     * 
     * @param context
     */
    public static void parseAssetsPayConfig(Context context) {
        // Reads the encrypted twpay.xml from assets and sends it through the same decrypt and
        // validate path, so a bad file leaves the previous config in place.
        QualatecPayConfig.parsePayConfig(Tools.getContentFromAssetsByFileName(
                context, "twpay.xml"));
    }

    public static boolean verifyPayConfig(String content) {
        boolean flag = true;

        String payConfigString = PayConfigParser.decryptContent(content);
        if (!StringUtils.isStrValid(payConfigString)) {
            flag = false;
            LogUtils.w("解密失败");
        } else {
            // 解析payConfig
            PayConfigParser parser = new PayConfigParser();
            // A throwaway config: its contents are discarded once the check is done.
            PayConfig payConfig = new PayConfig();

            parser.parsePayConfig(gameContext, payConfig, payConfigString);

            // A config counts as parsed only with a non-null application id and at least one goods
            // entry. On XML failure the empty PayConfig fails this test.
            if (payConfig == null || payConfig.getApplicationId() == null
                    || (payConfig.getGoodsList() == null | payConfig
                            .getGoodsList().size() <= 0)) {
                flag = false;
                LogUtils.w("payConfig解析失败");
            }
        }

        return flag;
    }

    public static boolean parsePayConfig(String content) {
        // 第一步解密
        boolean flag = true;

        String payConfigString = PayConfigParser.decryptContent(content);
        if (!StringUtils.isStrValid(payConfigString)) {
            flag = false;
            LogUtils.w("解密失败");
        } else {
            // 解析payConfig
            PayConfigParser parser = new PayConfigParser();
            PayConfig payConfig = new PayConfig();

            parser.parsePayConfig(gameContext, payConfig, payConfigString);

            if (payConfig == null || payConfig.getApplicationId() == null
                    || (payConfig.getGoodsList() == null | payConfig
                            .getGoodsList().size() <= 0)) {
                flag = false;
                LogUtils.w("payConfig解析失败");
            } else {
                // Publication comes last, so the old config stays active whenever decryption,
                // parsing or validation fails.
                QualatecPayConfig.setPayConfig(payConfig);
            }
        }

        return flag;
    }

    /**
     * Matches the id case-insensitively and returns the good's own list, or null when no good
     * matches; payConfig must already be set.
     */
    public static List<PayWay> getPayWay(String goodsCode) {
        List<PayWay> lists = null;
        for (Goods good : payConfig.getGoodsList()) {
            if (good.getGoodsId().equalsIgnoreCase(goodsCode)) {
                lists = good.getPayWayList();
                break;
            }
        }
        return lists;
    }

    public static List<PayWay> getPayWay(String goodsCode, String operatorCode,
            int type) {

        return null;
    }

    /**
     * Same search as getPayWay, but returns the Goods itself, or null.
     */
    public static Goods getPayGood(String goodsCode) {
        Goods payGood = null;
        for (Goods good : payConfig.getGoodsList()) {
            if (good.getGoodsId().equalsIgnoreCase(goodsCode)) {
                payGood = good;
                break;
            }
        }

        return payGood;
    }

    public static void parseSimState(Context context) {
        SimUtils simUtils = new SimUtils(context);
        simState = new SimState();
        simState.setProvince(simUtils.getArea());
        simState.setOperator(simUtils.getOperator());
        simState.setIccid(simUtils.getIccid());
        LogUtils.i("sim卡信息解析完成，当前的省份是:" + simUtils.getArea());
        LogUtils.i("sim卡信息解析完成，当前的运营商是:" + simUtils.getOperator());
        LogUtils.i("sim卡信息解析完成，当前的Iccid是:" + simUtils.getIccid());
        // Falls back to SimUtils.getOperatorCode when the ICCID is null or six characters or
        // shorter (a five-character ICCID, for example), or when no operator was found. Province
        // and ICCID keep the values set above.
        if (simUtils.getIccid() == null || simUtils.getIccid().length() <= 6
                || simUtils.getOperator() == null) {
            String carrier = SimUtils.getOperatorCode(context);
            LogUtils.i("iccid異常，sim卡信息解析完成，当前的运营商是:" + carrier);
            simState.setOperator(carrier);
        }
    }

    /**
     * 联网解析购买项列表
     * 
     * @param context
     * @param syncTwpayCallback
     */
    public static void parsePayConfig(Context context,
            SyncTwpayCallback syncTwpayCallback) {
        // Network sync of the purchase list is delegated to TwpayManager, built with the given
        // callback; setTwPayConfig is called before syncTwpay.
        TwpayManager twpayManager = new TwpayManager(syncTwpayCallback);
        twpayManager.setTwPayConfig();
        twpayManager.syncTwpay();
    }
}
