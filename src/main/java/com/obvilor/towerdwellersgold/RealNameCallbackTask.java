/*
 * Runnable that reports a completed real-name check to native code by calling
 * getRealNameCallBack(1) on whatever thread runs it.
 */
package com.obvilor.towerdwellersgold;

import android.util.Log;

class RealNameCallbackTask implements Runnable
{
	final RealNameLoginListener loginListener;
  	RealNameCallbackTask(RealNameLoginListener loginListener)
  	{ 
  		this.loginListener = loginListener;
  	}
  	public void run()
  	{
  		Log.i("bug1","getRealNameCallBack" );
		TowerDwellers.getRealNameCallBack(1);
		Log.i("bug1","if come here" );
  	}
}
