/*
 * Handles the submit button of the real-name dialog. If the trimmed account or password is empty,
 * it shows a toast and leaves the dialog open. Otherwise it stores the verified flag through
 * HttpUtil, queues RealNameCallbackTask and closes the dialog.
 */
package com.obvilor.towerdwellersgold;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatec.swzt.cm.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class RealNameLoginListener implements View.OnClickListener
{
	private final View layout;
	private final  Dialog dialog;
	RealNameLoginListener(View layout,Dialog dialog)
	{
		this.layout = layout;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v)
	{
		
		String  account  =  ((EditText)layout.findViewById(R.id.login_account)).getText().toString().trim();
		String  password  =  ((EditText)layout.findViewById(R.id.login_password)).getText().toString().trim();
		if("".equals(account))
		{
			Toast.makeText(TowerDwellers.mContext,"请填写全部内容在进行验证 ", Toast.LENGTH_LONG).show();
		}
		else if("".equals(password))
		{
			Toast.makeText(TowerDwellers.mContext,"请填写全部内容在进行验证 ", Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(TowerDwellers.mContext,"实名认证完成 ", Toast.LENGTH_LONG).show();
			HttpUtil.setUserRealName(TowerDwellers.mContext,true);
			try
			{
				// queueEvent runs the native callback on the Cocos2d-x GL thread instead of this
				// UI thread. If queueing throws, the error is only printed and the dialog still
				// closes.
				Cocos2dxGLSurfaceView.getInstance().queueEvent(new RealNameCallbackTask(this));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			dialog.dismiss();
		}
	}
}
