// Stand-in for afinal's DbModel: one result row of FinalDb.findDbModelBySQL, column name to value.
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

public class DbModel {
	private final HashMap<String, Object> values = new HashMap<String, Object>();

	/** 列的值：Long、Double、String、byte[]，或 null（空值或无此列） */
	public Object get(String column) {
		return values.get(column);
	}

	public void set(String column, Object value) {
		values.put(column, value);
	}
}
