/*
 * Creates and deletes files and folders by path; deleteFiles removes a whole tree through
 * RecursionDeleteFile and then checks whether the path still exists.
 */
package com.welvinex.fsclz.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * 文件与文件夹工具
 */
public class FileUtil {

	/**
	 * 创建文件夹（含上级文件夹），已存在时不做处理
	 * @return 文件夹存在或创建成功时为 true
	 */
	public static boolean MakeDirs(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File dir = new File(path);
		// An existing folder gives true; if the path is an existing file, both checks fail and the
		// result is false.
		return dir.isDirectory() || dir.mkdirs();
	}

	/**
	 * 删除一个文件（不删除文件夹）
	 * @return 删除成功时为 true
	 */
	public static boolean delFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		// A folder or a missing path gives false and nothing is deleted.
		return file.isFile() && file.delete();
	}

	/**
	 * 删除 path 指向的文件，或文件夹及其中的全部内容
	 * @return 删除了东西时为 true
	 */
	public static boolean deleteFiles(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (!file.exists()) {
			return false;
		}
		RecursionDeleteFile(file);
		// Success means the path no longer exists, because RecursionDeleteFile ignores the result
		// of each delete.
		return !file.exists();
	}

	/**
	 * 递归删除文件或文件夹
	 */
	public static void RecursionDeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error or when access is denied; the children are
			// then skipped, and the delete below fails if the folder is not empty.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					RecursionDeleteFile(child);
				}
			}
		}
		// Children go first, so a folder is empty by the time it is deleted; failed deletes are
		// ignored.
		file.delete();
	}
}
