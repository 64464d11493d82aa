/*
 * Stores the logged-in user's roles in a SQLite database of their own, role.db, apart from the
 * FinalDb file. The helper creates the role table on first open and drops and recreates it when
 * DB_VERSION changes. saveRoles replaces all rows in one transaction, and getRoleList reads one
 * role type back in insertion order. Each method opens the database and closes it again before it
 * returns.
 */
package com.welvinex.fsclz.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvinex.fsclz.model.RoleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录用户的角色，存在本地的 role 表（roleType, subId）
 */
public class RoleDAOImpl extends SQLiteOpenHelper {

	private static final String DB_NAME = "role.db";
	private static final int DB_VERSION = 1;

	public RoleDAOImpl(Context context) {
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE role (roleType TEXT, subId TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all saved roles, so after a DB_VERSION change getRoleList returns empty lists
		// until saveRoles runs again.
		db.execSQL("DROP TABLE IF EXISTS role");
		onCreate(db);
	}

	/**
	 * 某一类型的全部角色，按保存的先后顺序
	 */
	public ArrayList<RoleModel> getRoleList(String roleType) {
		ArrayList<RoleModel> list = new ArrayList<RoleModel>();
		SQLiteDatabase db = getReadableDatabase();
		// The type is bound as an argument and not pasted into the SQL. Ordering by rowid follows
		// insertion order because saveRoles only inserts after deleting every row.
		Cursor cursor = db.rawQuery("SELECT roleType, subId FROM role WHERE roleType = ? ORDER BY rowid",
				new String[] { roleType });
		try {
			while (cursor.moveToNext()) {
				RoleModel role = new RoleModel();
				role.setRoleType(cursor.getString(0));
				role.setSubId(cursor.getString(1));
				list.add(role);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	/**
	 * 用新的角色替换本地保存的全部角色（null 即清空）
	 */
	public void saveRoles(List<RoleModel> roles) {
		SQLiteDatabase db = getWritableDatabase();
		// The delete and the inserts share one transaction: if anything throws before
		// setTransactionSuccessful, endTransaction rolls back and the old roles stay.
		db.beginTransaction();
		try {
			db.delete("role", null, null);
			if (roles != null) {
				for (RoleModel role : roles) {
					ContentValues values = new ContentValues();
					values.put("roleType", role.getRoleType());
					values.put("subId", role.getSubId());
					db.insert("role", null, values);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
