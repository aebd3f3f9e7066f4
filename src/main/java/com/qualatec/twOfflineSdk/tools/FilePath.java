/*
 * The paths are built once, at class load, from the external storage directory, so a later change
 * to that directory is not picked up.
 */
package com.qualatec.twOfflineSdk.tools;

import android.os.Environment;

import java.io.File;

/**
 * SD卡上SDK使用的文件路径，都在 外部存储/qualatec/ 下
 */
public class FilePath {
	private static final String ROOT_Path = Environment.getExternalStorageDirectory()
			+ "/qualatec/";
	/** twpay计费配置文件夹，以分隔符结尾 */
	public static final String TWPAY_Path = ROOT_Path + "twpay" + File.separator;
	/** 首次使用日期文件 */
	public static final String DATE_Path = ROOT_Path + "date.txt";
	/** 设备唯一标识文件 */
	public static final String UUID_Path = ROOT_Path + "uuid.txt";
}
