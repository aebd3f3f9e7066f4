/*
 * Tests how the parsed pay config depends on the SIM. Operator and province decide whether CMCC
 * appears among a goods' pay ways, and the sell-off rules set the WXPAY price. The sim() helper
 * sets the IMSI and ICCID on the shadow TelephonyManager, then reparses the SIM state and the
 * assets config and clears the channel instance, so each later lookup sees the new SIM. Other
 * tests cover refusing a malformed config, a carrier pay with no adapter answering 1000, and the
 * SimUtils code mapping.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.test.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

public class PayConfigTest extends SdkTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowTelephonyManager sim = shadowOf(app.getSystemService(TelephonyManager.class));

	/**
	 * Order matters here: the SIM state is parsed before the pay config is reparsed.
	 */
	private void sim(String imsi, String iccid) {
		sim.setSubscriberId(imsi);
		sim.setSimSerialNumber(iccid);
		QualatecPayConfig.parseSimState(app);
		QualatecPayConfig.parseAssetsPayConfig(app);
		SDKConfig.setmITwOfflineSDK(null);
	}

	private static String ways(String goodsId) {
		List<String> ids = new ArrayList<String>();
		for (PayWay payWay : TwOfflineSDK.getGoodsById(goodsId).getPayWayList()) {
			ids.add(payWay.getId());
		}
		return String.join(",", ids);
	}

	private static String price(String goodsId, int way) {
		return TwOfflineSDK.getGoodsById(goodsId).getPayWayList().get(way).getRealPrice();
	}

	@Test
	public void payWaysFollowOperatorProvinceAndFeeCode() {
		// With no SIM, goods 40020404 offers only ALIPAY and WXPAY.
		assertEquals("ALIPAY,WXPAY", ways("40020404"));
		// IMSI 46000 with ICCID province 19 adds CMCC to 40020404 but not to 40020405, and sets
		// the carrier pay type.
		sim("460001234567890", "89860012190000000001");
		assertEquals("ALIPAY,WXPAY,CMCC", ways("40020404"));
		assertEquals("ALIPAY", ways("40020405"));
		assertEquals("CMCC", TwOfflineSDK.getCarrierPayType());
		// Province 22 drops CMCC, and so does IMSI 46001 with province 19, so both operator and
		// province must match.
		sim("460001234567890", "89860012220000000001");
		assertEquals("ALIPAY,WXPAY", ways("40020404"));
		sim("460011234567890", "89860012190000000001");
		assertEquals("ALIPAY,WXPAY", ways("40020404"));
	}

	@Test
	public void discountAppliesToWxpayExceptNoSellOffGoods() {
		assertEquals("10.0", price("40020404", 0));
		// Index 1 is WXPAY: 40020404 drops from 10 to 8.0, while 40020408 stays at 30.0.
		assertEquals("8.0", price("40020404", 1));
		assertEquals("30.0", price("40020408", 1));
		PayWay way = new PayWay();
		way.setSelloff("80");
		way.setNoselloffgoods("10,11");
		way.setGoodsID("1");
		assertEquals("80", way.clone().getSelloff());
		// Goods "1" is not among the tokens 10 and 11, so the 80 sell-off applies and 10 becomes
		// 8.
		assertEquals(8f, Tools.getPriceByPayWay(10, way, "1", false), 0);
	}

	@Test
	public void payConfigThatIsNotXmlIsRefused() throws Exception {
		// An encrypted config that is not well-formed XML must be refused.
		assertFalse(QualatecPayConfig.parsePayConfig(Des.encryption("<twpay>")));
	}

	@Test
	public void carrierPayWithoutAdapterAnswers1000() throws Exception {
		sim("460001234567890", "89860012190000000001");
		MainActivity activity = start(MainActivity.class);
		TwOfflineSDK.pay("40020404", "c" + System.nanoTime(), activity, "CMCC", callback);
		PayResultBean bean = result(1, PayResultBean.class);
		// With no carrier adapter, pay answers 1000, and the stored record keeps payStat 1000.
		assertEquals(1000, bean.code);
		assertEquals("1000", PayTest.record(bean.orderId).getString("payStat"));
	}

	@Test
	public void simUtilsReadsOperatorFromImsiAndProvinceFromIccid() {
		sim.setSubscriberId("460011234567890");
		sim.setSimSerialNumber("89860012190000000001");
		// 46001 maps to "02", and ICCID 8986... with 19 at indices 8 and 9 gives area "19".
		assertEquals("02", new SimUtils(app).getOperator());
		assertEquals("19", new SimUtils(app).getArea());
		sim.setSubscriberId("460031234567890");
		// 46003 maps to "03", and an ICCID without the 8986 prefix falls back to "00".
		sim.setSimSerialNumber("89014103211118510720");
		assertEquals("03", new SimUtils(app).getOperator());
		assertEquals("00", new SimUtils(app).getArea());
		sim.setSubscriberId("310260000000000");
		// A foreign IMSI has no operator code.
		assertNull(new SimUtils(app).getOperator());
		sim.setSimOperator("46000");
		QualatecPayConfig.parseSimState(app);
		// parseSimState yields "01" from the SIM operator string 46000 even though the IMSI maps
		// to nothing.
		assertEquals("01", QualatecPayConfig.getSimState().getOperator());
	}
}
