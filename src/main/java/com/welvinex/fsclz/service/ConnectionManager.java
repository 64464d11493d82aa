/*
 * Runs queued Runnables on new threads, at most three at a time. push appends an entry, and
 * startNext starts waiting entries while slots are free. A slot is held until didComplete removes
 * that Runnable; the request must call it itself when done, or the worker's uncaught-exception
 * handler calls it. The queue and the active list change only under the instance lock.
 */
package com.welvinex.fsclz.service;

import android.content.Context;

import com.welvinex.fsclz.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 请求队列：push 进来的请求排队，最多 MAX_CONNECTIONS 个同时在各自的工作线程上运行；
 * 请求结束时须调用 didComplete 让出位置，下一个才会开始。
 */
public class ConnectionManager {
	private static final String TAG = ConnectionManager.class.getSimpleName();
	/** 同时运行的请求数 */
	public static final int MAX_CONNECTIONS = 3;
	private static ConnectionManager instance;

	private final LinkedList<Waiting> queue = new LinkedList<Waiting>();
	/**
	 * Runnables now holding a slot. Removal is by equals, so pushing the same Runnable twice takes
	 * two entries and each didComplete frees one.
	 */
	private final List<Runnable> active = new ArrayList<Runnable>();

	private static class Waiting {
		final Runnable runnable;
		final int waitTime;

		Waiting(Runnable runnable, int waitTime) {
			this.runnable = runnable;
			this.waitTime = waitTime;
		}
	}

	private ConnectionManager() {
	}

	public static synchronized ConnectionManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	/**
	 * 请求入队
	 * @param runnable 请求
	 * @param waitTime 开始运行前在工作线程上等待的毫秒数，0 为不等待
	 */
	public synchronized void push(Runnable runnable, int waitTime) {
		queue.add(new Waiting(runnable, waitTime));
		startNext();
	}

	/**
	 * 请求结束，让出位置给排队的下一个
	 */
	public synchronized void didComplete(Runnable runnable) {
		active.remove(runnable);
		startNext();
	}

	private void startNext() {
		// With four pushes in a row, three start at once and the fourth waits in the queue until
		// one didComplete.
		while (active.size() < MAX_CONNECTIONS && !queue.isEmpty()) {
			final Waiting next = queue.removeFirst();
			active.add(next.runnable);
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					// The delay runs on the worker thread and counts against the slot, so a long
					// wait holds one of the three places.
					if (next.waitTime > 0) {
						try {
							Thread.sleep(next.waitTime);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
					}
					next.runnable.run();
				}
			}, "connection");
			worker.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					// 请求自身出错退出时也让出位置，避免队列卡死
					LogUtils.e(TAG, "request failed: " + e);
					didComplete(next.runnable);
				}
			});
			worker.start();
		}
	}
}
