/*
 * Reads, writes and clears plain files by path. Failures are logged instead of thrown, and streams
 * are closed in finally.
 */
package com.qualatec.twOfflineSdk.tools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件读写，内容都按UTF-8处理
 */
public class FileUtil {

	/**
	 * 读取整个文件内容，文件不存在或读取失败时返回null
	 */
	public static String readSDFile(String path) {
		File file = new File(path);
		// Both a missing path and a directory give null, with nothing logged.
		if (!file.isFile()) {
			return null;
		}
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Reads in 4 KB chunks and holds the whole file in memory before decoding it as UTF-8.
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			LogUtils.w("读取文件失败:" + path + " " + e.getMessage());
			return null;
		} finally {
			close(is);
		}
	}

	/**
	 * 写入文件（覆盖原内容），父目录不存在时自动创建
	 */
	public static void writeSDFile(String path, String content) {
		OutputStream os = null;
		try {
			File file = new File(path);
			File parent = file.getParentFile();
			// Parent folders are created first, because FileOutputStream does not create them.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			os = new FileOutputStream(file, false);
			// null content writes an empty file, which wipes any old content.
			os.write((content == null ? "" : content).getBytes("UTF-8"));
			os.flush();
		} catch (Exception e) {
			LogUtils.w("写入文件失败:" + path + " " + e.getMessage());
		} finally {
			close(os);
		}
	}

	/**
	 * 删除文件夹下的所有文件（不删除子文件夹及文件夹本身）
	 */
	public static void cleanFiles(String dir) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return;
		}
		// Only plain files at the top level are deleted, and failed deletes are ignored.
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}

	/**
	 * Errors on close are swallowed, so they cannot replace the method's result.
	 */
	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
