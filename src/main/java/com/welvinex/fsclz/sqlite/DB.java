/*
 * Gives every caller the app-wide FinalDb backed by the database file fsclz.db.
 */
package com.welvinex.fsclz.sqlite;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * 应用的本地数据库（采样记录等），整个应用共用一个 FinalDb
 */
public class DB {

	private static final String DB_NAME = "fsclz.db";

	/**
	 * 应用数据库目录下的 DB_NAME；FinalDb.create 对同一文件只打开一次（文件已关闭或已不在时才重新打开），
	 * 所以每次调用都返回同一个实例
	 */
	public static synchronized FinalDb getDb(Context context) {
		// With the application context, the cached database does not keep the calling Activity
		// referenced.
		return FinalDb.create(context.getApplicationContext(), DB_NAME);
	}
}
