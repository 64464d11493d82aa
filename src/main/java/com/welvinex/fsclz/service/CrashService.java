/*
 * Writes each uncaught exception to a log file under the app's files directory, then passes it on.
 * start installs one instance as the default handler for all threads and keeps whatever handler
 * was there before; a later start only swaps the Context in the installed instance. On a crash,
 * uncaughtException writes the report through save and logs where it went. It then hands the crash
 * to the earlier handler or, if there was none, ends the process itself.
 */
package com.welvinex.fsclz.service;

import android.content.Context;
import android.os.Build;

import com.welvinex.fsclz.utils.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃记录：未捕获的异常写到应用 files 目录下的 crash 文件夹，然后交给原来的处理器
 */
public class CrashService implements Thread.UncaughtExceptionHandler {
	private static final String TAG = CrashService.class.getSimpleName();
	/** 崩溃日志所在的文件夹名（在 context.getFilesDir() 下） */
	public static final String CRASH_DIR = "crash";

	/**
	 * Not final so that start can replace it; save reads it at crash time to reach getFilesDir().
	 */
	private Context context;
	/**
	 * The handler that was the default before installation; may be null, and then
	 * uncaughtException ends the process itself.
	 */
	private final Thread.UncaughtExceptionHandler previous;

	private CrashService(Context context, Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.previous = previous;
	}

	/**
	 * 安装处理器；已安装时只更换所用的 Context
	 */
	public static synchronized void start(Context context) {
		// With the application context, a process-wide handler does not keep a short-lived
		// Activity referenced.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Without this check, a second start would wrap a CrashService in another CrashService and
		// write every crash twice.
		if (current instanceof CrashService) {
			((CrashService) current).context = app;
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(new CrashService(app, current));
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Any failure while writing, even an Error, is caught so that the handoff below still
		// runs.
		try {
			File file = save(thread, ex);
			LogUtils.e(TAG, "crash written to " + file);
		} catch (Throwable e) {
			LogUtils.e(TAG, "cannot write crash log: " + e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			// Reached only if killProcess returns.
			System.exit(10);
		}
	}

	private File save(Thread thread, Throwable ex) throws IOException {
		File dir = new File(context.getFilesDir(), CRASH_DIR);
		// Throws only when the folder is absent and cannot be made; uncaughtException catches it.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		Date now = new Date();
		// The timestamp goes down to milliseconds, so two crashes in the same second get separate
		// files; the time line inside uses the same now.
		File file = new File(dir, "crash-"
				+ new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log");
		PrintWriter pw = new PrintWriter(new FileWriter(file));
		try {
			pw.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
			pw.println("thread: " + thread.getName());
			pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", SDK " + Build.VERSION.SDK_INT);
			pw.println();
			ex.printStackTrace(pw);
		} finally {
			// Closing in finally flushes the writer, so what was printed reaches the file even if
			// printing throws.
			pw.close();
		}
		return file;
	}
}
