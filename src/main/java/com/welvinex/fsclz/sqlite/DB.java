package com.welvinex.fsclz.sqlite;

import android.content.Context;

import net.tsz.afinal.FinalDb;

/**
 * 应用的本地数据库（采样记录等），整个应用共用一个 FinalDb
 */
public class DB {

	private static final String DB_NAME = "fsclz.db";

	private static FinalDb db = null;

	/**
	 * 第一次调用时打开（或创建）数据库文件，之后返回同一个实例
	 */
	public static synchronized FinalDb getDb(Context context) {
		if (db == null) {
			db = FinalDb.create(context.getApplicationContext(), DB_NAME);
		}
		return db;
	}
}
