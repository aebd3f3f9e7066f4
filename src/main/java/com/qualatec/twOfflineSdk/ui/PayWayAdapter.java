/*
 * Fills a grid with one cell per PayWay, each showing an icon and in some cases a discount badge.
 * getView inflates a landscape or portrait cell layout and caches its views in a ViewHolder tag.
 * For pay ways whose operator is null or PayConfigUtil.OPERATOR_THIRD, it asks the SDK instance
 * for an icon id and shows the selloff badge. Every other pay way gets the tw_hfzf icon and no
 * badge. readBitMap decodes each icon from its resource id.
 */
package com.qualatec.twOfflineSdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PayWayAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * Held by reference, not copied, so getCount and getView read the caller's list directly.
	 */
	private List<PayWay> goodsPayList;

	public PayWayAdapter(final Context context, List<PayWay> list) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.goodsPayList = list;
	}

	/**
	 * 读取资源图片
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * A null or 100 selloff hides the badge, and INVISIBLE rather than GONE keeps its space in the
	 * layout. Other values that are a multiple of ten are shown divided by ten, so 80 shows 8
	 * while 85 shows 85. A non-numeric value throws NumberFormatException.
	 */
	private void setSellOff(String sellOff, ViewHolder holder) {
		if (sellOff == null) {
			LogUtils.w("sellOff is null");
		}
		
		if ((sellOff != null) && (!sellOff.equals("100"))) {
			int i = Integer.parseInt(sellOff);
			if (i % 10 == 0) {
				i /= 10;
				holder.mOffText.setText(String.valueOf(i));
			}else {
				holder.mOffText.setText(sellOff);
			}

			holder.mLayout.setVisibility(View.VISIBLE);
		} else {
			holder.mLayout.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public int getCount() {
		return goodsPayList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsPayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The orientation is checked only when a new cell is inflated, so a recycled view keeps the
	 * layout it was created with. Each branch below sets both the icon and the badge visibility,
	 * which a recycled holder needs because it still carries the previous cell's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			if(DeviceUtil.isLandScape(mContext))
				convertView = mInflater.inflate(Resource.getLayout(mContext,"tw_offline_paytype_item"),parent,false);
			else {
				convertView = mInflater.inflate(Resource.getLayout(mContext,"tw_offline_paytype_item_port"),parent,false);
			}
			holder = new ViewHolder();
		
				holder.mImageView = (ImageView) convertView.findViewById(Resource
						.getId(mContext, "imageView1"));
				holder.mLayout = (FrameLayout) convertView.findViewById(Resource
						.getId(mContext, "off_layout"));
				holder.mOffText = (TextView) convertView
						.findViewById(Resource.getId(mContext,"off_text"));
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PayWay payWay = goodsPayList.get(position);
		
		if (payWay.getOperators()==null || payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
			String sellOff = payWay.getSelloff();
			TwOfflineSDKImpl twOfflineSDK  = null;
			try {
				// If the SDK instance can't be obtained, the cell falls back to the tw_zxzf icon
				// with the badge hidden and returns early.
				twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(mContext);
			} catch (Exception e) {
				LogUtils.w("twOfflineSDK获取失败："+e.getMessage());
				
				int png_id = Resource.getDrawable(mContext, "tw_zxzf");
				Bitmap b = readBitMap(mContext,png_id);
				holder.mImageView.setImageBitmap(b);
				holder.mLayout.setVisibility(View.INVISIBLE);
				return convertView;
			}
			
			int imgID = twOfflineSDK.getPayIconByType(mContext,
					payWay.getId());
			// An id of 0 means the SDK has no icon for this pay way, so tw_zxzf is used instead.
			if (imgID != 0) {
				Bitmap b = readBitMap(mContext, imgID);
				holder.mImageView.setImageBitmap(b);
			}else {
				int png_id = Resource.getDrawable(mContext, "tw_zxzf");
				Bitmap b = readBitMap(mContext,png_id);
				holder.mImageView.setImageBitmap(b);
			}
			setSellOff(sellOff, holder);
		}else {
			int png_id = Resource.getDrawable(mContext, "tw_hfzf");
			Bitmap b = readBitMap(mContext,png_id);
			holder.mImageView.setImageBitmap(b);
			holder.mLayout.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private final class ViewHolder {
		ImageView mImageView;
		FrameLayout mLayout;
		TextView mOffText;
	}

}
