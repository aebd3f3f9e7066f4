/*
 * Decides which pay ways a good may use, and fills bean fields from XML through reflection.
 * checkCarrierAndFeeCode filters a candidate PayWay against the app operator in PayConfig, the
 * device SimState and the noFeeCode flag read from twOfflinePay.xml. addPayWayToGood then attaches
 * the accepted ways, keeping at most one way per carrier operator. Both methods read the game
 * context and SIM state from QualatecPayConfig, so those must be set before parsing. ChannelType
 * maps the configured operator text to the switch branch used.
 */
package com.qualatec.twOfflineSdk.paycfg;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.SimState;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.ObjectUtils;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.lang.reflect.Field;

import org.dom4j.Attribute;
import org.dom4j.Element;

public class PayConfigUtil {
	/**
	 * Operator code that marks third-party pay ways; such ways skip the per-operator limits below.
	 */
	public static String OPERATOR_THIRD = "99";
	public static String OPERATOR_CARRIER = "00";

	public static void addPayWayToGood(Goods goods, PayWay payWay, PayConfig payConfig) {

		// Third-party ways are appended with no duplicate check, so several can coexist on one
		// good.
		if (payWay.getOperators().equalsIgnoreCase(OPERATOR_THIRD)) {
			goods.getPayWayList().add(payWay);
		} else {
			boolean noFeeCode = Tools
				.getValueFromAssetsByParamName(
					QualatecPayConfig.getGameContext(), "twOfflinePay.xml",
					"noFeeCode").equals("true");

			// With noFeeCode set, a carrier way is dropped as soon as the good has any way,
			// third-party ones included.
			if (noFeeCode && goods.getPayWayList().size() > 0) {

				return;
			}

			// Otherwise a good holds one way per operator code, and a second paytype for the same
			// carrier is ignored.
			for (int i = 0; i < goods.getPayWayList().size(); i++) {
				if (goods.getPayWayList().get(i).getOperators()
					.equals(payWay.getOperators())) {
					return;
				}
			}

			if (noFeeCode) {
				// Under noFeeCode the way is added only when its operator equals the SIM operator,
				// or when SimUtils.getSimState reports false.
				if (payWay.getOperators().equalsIgnoreCase(
					QualatecPayConfig.getSimState().getOperator())
						|| !SimUtils
							.getSimState(QualatecPayConfig.getGameContext())) {
					goods.getPayWayList().add(payWay);
				}
			} else {
				goods.getPayWayList().add(payWay);
			}

			// Reached by every carrier way that passes the duplicate checks, including one the
			// noFeeCode branch did not add; the last such way becomes the current carrier way.
			if (!payWay.getOperators().equals(OPERATOR_THIRD)) {
				payConfig.setCurCarrierPayWay(payWay);
			}
		}

	}

	/**
	 * An unknown or missing app operator gives false, and so does a blank fee code unless
	 * noFeeCode is true.
	 */
	public static boolean checkCarrierAndFeeCode(PayWay payWay, Goods good,
			PayConfig payConfig) {

		SimState simState = QualatecPayConfig.getSimState();

		if (payConfig == null || payConfig.getOperator() == null) {
			LogUtils.w("payConfig operator 配置错误");
		} else {
			ChannelType appOperatorType = ChannelType.getEnum(payConfig
				.getOperator());
			if (appOperatorType == null) {
				LogUtils.w("payConfig operator 配置错误");
			} else {
				boolean noFeeCode = Tools
					.getValueFromAssetsByParamName(
						QualatecPayConfig.getGameContext(),
						"twOfflinePay.xml", "noFeeCode").equals("true");

				if (!StringUtils.isStrValid(payWay.getFeeCode())
						&& noFeeCode == false) {
					return false;
				}

				switch (appOperatorType) {
				case CHANNEL:
					if (payWay.getOperators().equalsIgnoreCase(OPERATOR_THIRD)) {
						if (StringUtils.isStrValid(payWay.getUsethirdpay())) {
							float useThirdPayPrice = 0;
							float price = 0;
							try {
								useThirdPayPrice = Float.parseFloat(payWay
									.getUsethirdpay());
								price = Float.parseFloat(good.getPrice());
							} catch (Exception e) {
								LogUtils.w("useThirdPayPrice不正确");
							}
							// With usethirdpay "6", a good priced "10" is accepted and one priced
							// "2" is rejected. If usethirdpay fails to parse, both values stay 0
							// and the way is accepted; if only the price fails, it is 0 and passes
							// only for a threshold of 0 or less.
							if (price >= useThirdPayPrice) {
								return true;
							}
							return false;
						} else {
							// Without a threshold the way is accepted unless the goods id is in
							// nothirdpay. A listed id falls through to the carrier check, which
							// excludes third-party ways, so the result is false.
							if (!StringUtils.isInList(payWay.getNothirdpay(),
								good.getGoodsId())) {
								return true;
							}
						}
					}
					// A carrier way needs the SIM operator (or noFeeCode) and a non-blank province
					// list. That list must contain the SIM province, equal the unknown-area code,
					// or, under noFeeCode, merely contain that code.
					if ((payWay.getOperators().equalsIgnoreCase(simState
						.getOperator()) || noFeeCode == true)
							&& !payWay.getOperators().equalsIgnoreCase(
								OPERATOR_THIRD)) {

						if (StringUtils.isStrValid(payWay.getProvince())) {
							if (payWay.getProvince().contains(
								simState.getProvince())
									|| payWay.getProvince().equals(
										SimUtils.AREA.UNKNOWN.getCode())
									|| (payWay.getProvince().contains(
										SimUtils.AREA.UNKNOWN.getCode()) && noFeeCode == true)) {
								return true;
							}
						}

					}
					break;

				// CM has no body and falls through, so CMCC and MM apps both accept only China
				// Mobile ways.
				case CM:

				case MM:
					if (payWay.getOperators().equalsIgnoreCase(
						SimUtils.OPERATOR.CHINAMOBILE.getCode())) {
						return true;
					}
					break;
				case CU:
					if (payWay.getOperators().equalsIgnoreCase(
						SimUtils.OPERATOR.CHINAUNICOM.getCode())) {
						return true;
					}
					break;
				case CT:
					if (payWay.getOperators().equalsIgnoreCase(
						SimUtils.OPERATOR.CHINATELECOM.getCode())) {
						return true;
					}
					break;

				default:
					break;
				}
			}
		}

		return false;
	}

	/**
	 * Accepts a carrier way whose mcccprovince contains the SIM province or equals the
	 * unknown-area code; a third-party way or a blank value gives false.
	 */
	static public boolean checkMcccProvince(PayWay payWay) {
		if (!payWay.getOperators().equalsIgnoreCase(OPERATOR_THIRD)
				&& StringUtils.isStrValid(payWay.getMcccprovince())) {
			if (payWay.getMcccprovince().contains(
				QualatecPayConfig.getSimState().getProvince())
					|| payWay.getMcccprovince().equals(SimUtils.AREA.UNKNOWN.getCode())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A usable config needs a valid application id and at least one goods entry.
	 */
	public static boolean checkPayConfig(PayConfig payConfig) {
		if (StringUtils.isStrValid(payConfig.getApplicationId())
				&& payConfig.getGoodsList() != null
				&& payConfig.getGoodsList().size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the attribute onto the field of the same name; a missing field or a non-String field
	 * is skipped without notice.
	 */
	public static void parseAttribute(Attribute attribute, Object object) {
		Field f = ObjectUtils.getFieldByName(object, attribute.getName());
		if (f != null && f.getType().equals(String.class))
			ObjectUtils.setFieldValue(f, object, attribute.getValue());
	}

	/**
	 * The element's name attribute picks the field and its value attribute supplies the content;
	 * only String fields are written.
	 */
	public static void parseElement(Element property, Object object) {
		Field f = ObjectUtils.getFieldByName(object,
			property.attributeValue("name"));
		if (f != null && f.getType().equals(String.class))
			ObjectUtils.setFieldValue(f, object, property.attributeValue("value"));
	}

	// 运营商的代号
	public enum ChannelType {
		/* MM-中国移动MM CM-中国移动 CU-中国联通 CT-中国电信 */
		CHANNEL("NONE"), MM("MM"), CM("CMCC"), CU("CUCC"), CT("CTCC");
		private final String text;

		private ChannelType(String text) {
			this.text = text;
		}

		/**
		 * Matches on the text, not the constant name: "CMCC" yields CM, while "CM" or null yields
		 * null.
		 */
		public static ChannelType getEnum(String text) {
			if (text != null) {
				for (ChannelType type : ChannelType.values()) {

					if (type.toString().equals(text)) {
						return type;
					}
				}
				return null;
			}
			return null;
		}

		public String toString() {
			return text;
		}
	}

}
