/*
 * Turns a decrypted XML pay configuration into a PayConfig. parsePayConfig reads the text with
 * entity loading disabled, then parsePayConfigByElement walks every element depth-first while
 * parseElement fills the shared payConfig field. Header elements copy their attributes onto
 * PayConfig, goods elements add Goods entries, and each paytype builds a PayWay template. That
 * template is cloned once per paygood and handed to PayConfigUtil for filtering and attachment.
 * Because paygood entries are matched to goods by position, goods elements must come before
 * paytype elements in document order.
 */
package com.qualatec.twOfflineSdk.paycfg;

import android.content.Context;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class PayConfigParser {

	/**
	 * parseElement writes into this field, and parsePayConfig sets it before the walk starts, so
	 * parseElement must not run before that.
	 */
	private PayConfig payConfig;

	private void parseElement(Element node) {
		if (node == null) {
			LogUtils.w("node is null");
			return;
		}

		// 解析标签对应的属性

		if (node.getName().equals("merchant") || node.getName().equals("application")
			|| node.getName().equals("channels") || node.getName().equals("portal")
			|| node.getName().equals("version")) {
			parseAttribute(payConfig, node);
		} else if (node.getName().equals("goods")) {
			Goods goods = new Goods();
			parseAttribute(goods, node);
			payConfig.getGoodsList().add(goods);
		} else if (node.getName().equals("paytype")) {
			final PayWay payWay = new PayWay();
			parseAttribute(payWay, node);

			// 解析paytype下的channelpropertys 第一层
			try {
				@SuppressWarnings("unchecked")
				Iterator<Element> it1 = node.element("channelpropertys").elementIterator();
				while (it1.hasNext()) {
					Element property = it1.next();
					PayConfigUtil.parseElement(property, payWay);
				}
			} catch (Exception e) {
				LogUtils.w("node.element catched exceptions:" + e.getMessage());
			}

			// 解析paytype下的pay goods 信息
			try {
				@SuppressWarnings("unchecked")
				Iterator<Element> it2 = node.element("paygoods").elementIterator(
					"paygood");
				// The n-th paygood is paired with the n-th Goods already in the list, not matched
				// by goodsId. With more paygood entries than goods, get throws and the outer catch
				// ends the loop.
				int index = 0;
				while (it2.hasNext()) {
					Element goods = it2.next();
					String goodsID = goods.attributeValue("goodsId");
					if (payConfig.getGoodsList().get(index) != null) {
						Goods good = payConfig.getGoodsList().get(index);
						String realPrice = goods.attributeValue("money");

						// Overwrites the matched good's price with this paygood's money, so a
						// later paytype replaces the value an earlier one set.
						good.setPrice(realPrice);

						String feeCode = "";
						if (goods.element("paypropertys") != null
								&& goods.element("paypropertys").element("property") != null
								&& goods.element("paypropertys").element("property")
									.attributeValue("value") != null) {
							feeCode = goods.element("paypropertys")
								.element("property").attributeValue("value");
						}

						// If money is not a number, price stays 0 and that 0 is what
						// getPriceByPayWay receives.
						float price = 0;
						try {
							price = Float.parseFloat(realPrice);
						} catch (Exception e) {
							LogUtils.w("价格转换float类型失败");
						}
						// realPrice and goodsID are written on the shared template before cloning,
						// so each clone keeps its own paygood's values, while the fee code is set
						// only on the clone.
						payWay.setRealPrice(String.valueOf(Tools.getPriceByPayWay(
							price, payWay, good.getGoodsId(), false)));
						payWay.setGoodsID(goodsID);

						PayWay way = payWay.clone();
						way.setFeeCode(feeCode);

						// Only clones that checkCarrierAndFeeCode accepts reach the good's pay way
						// list.
						if (PayConfigUtil.checkCarrierAndFeeCode(way, good, payConfig)) {
							PayConfigUtil.addPayWayToGood(good, way, payConfig);
						}

						index++;
					}
				}
			} catch (Exception e) {
				LogUtils.w("node.element catched exceptions:" + e.getMessage());
			}
		}
	}

	/**
	 * Decrypts the part before the first hyphen: for "ABC-xyz" it decrypts "ABC". With no hyphen,
	 * indexOf gives -1 and substring throws, so the whole string is decrypted instead; null is
	 * returned if that also fails.
	 */
	public static String decryptContent(String content) {
		String decryptString = null;
		try {
			int index = content.indexOf("-");
			decryptString = Des.decrypt(content.substring(0, index));

		} catch (Exception e) {
			try {
				decryptString = Des.decrypt(content);
			} catch (Exception ex) {
				decryptString = null;
			}
		}
		return decryptString;

	}

	private void parseAttribute(Object obj, Element node) {
		@SuppressWarnings("unchecked")
		List<Attribute> list = node.attributes();
		for (Attribute attribute : list) {
			if (obj != null)
				PayConfigUtil.parseAttribute(attribute, obj);
		}
	}

	// 不加载外部实体
	private static void disableExternalEntities(SAXReader reader) {
		// Every external entity or DTD reference resolves to empty input, so the reader never
		// fetches it.
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
	}

	/**
	 * Returns null when parsing fails; the error is logged, not thrown.
	 */
	public static Document read(InputStream is) {
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		Document doc = null;
		try {
			doc = reader.read(is);
		} catch (Exception e) {
			LogUtils.e("SAXReader catched exception:" + e.getMessage());
		}
		return doc;
	}

	public static Document read(String content) {
		// Encodes with the platform default charset before parsing; as in the stream overload, a
		// parse error yields null.
		InputStream is = new ByteArrayInputStream(content.getBytes());

		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		Document doc = null;
		try {
			doc = reader.read(is);
		} catch (Exception e) {
			LogUtils.e("SAXReader catched exception:" + e.getMessage());
		}
		return doc;
	}

	public PayConfig parsePayConfig(Context context, PayConfig payConfig,
			String content) {
		// On unreadable XML the given payConfig comes back untouched, so callers detect failure by
		// checking its fields, not by the return value.
		Document document = PayConfigParser.read(content);
		if (document == null) {
			return payConfig;
		}
		Element root = document.getRootElement();
		this.payConfig = payConfig;
		parsePayConfigByElement(root);
		LogUtils.i("解析完成");

		return payConfig;
	}

	/**
	 * Visits each element before its children, so document order decides which goods exist when a
	 * paytype is handled. Children of goods and paytype are visited too, but they take no branch
	 * unless they carry one of the handled names.
	 */
	public void parsePayConfigByElement(Element root) {

		// 解析当前标签
		parseElement(root);

		// 递归调用解析子标签
		for (Iterator<?> it = root.elementIterator(); it.hasNext();) {
			Element element = (Element) it.next();
			parsePayConfigByElement(element);
		}

	}
}
