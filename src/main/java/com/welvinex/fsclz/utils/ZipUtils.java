/*
 * Writes every regular file under a folder into one zip archive. zip checks the source, creates
 * the target's parent folders and opens a single ZipOutputStream. It hands the stream to addDir,
 * which walks the tree recursively, and the stream is closed when the walk ends or fails.
 */
package com.welvinex.fsclz.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩工具
 */
public class ZipUtils {

	/**
	 * 把文件夹中的所有文件（含子文件夹）压缩到 zipFile，条目名为相对 srcDir 的路径；已有的 zipFile 被覆盖
	 * @throws FileNotFoundException srcDir 不是文件夹时
	 */
	public static void zip(String srcDir, String zipFile) throws IOException {
		File src = new File(srcDir);
		if (!src.isDirectory()) {
			throw new FileNotFoundException(srcDir);
		}
		File out = new File(zipFile);
		// getAbsoluteFile comes first so that a bare name such as out.zip still yields its working
		// folder as parent instead of null.
		File parent = out.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(out));
		try {
			addDir(zos, src, "");
		} finally {
			zos.close();
		}
	}

	private static void addDir(ZipOutputStream zos, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		// listFiles gives null for a folder that cannot be read, and that folder is skipped
		// without error. An empty subfolder writes no entry at all.
		if (files == null) {
			return;
		}
		byte[] buf = new byte[8192];
		for (File f : files) {
			String name = prefix + f.getName();
			if (f.isDirectory()) {
				addDir(zos, f, name + "/");
				continue;
			}
			zos.putNextEntry(new ZipEntry(name));
			InputStream in = new FileInputStream(f);
			try {
				int len;
				while ((len = in.read(buf)) > 0) {
					zos.write(buf, 0, len);
				}
			} finally {
				in.close();
			}
			zos.closeEntry();
		}
	}
}
