// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a query on one entity
// table, its conditions joined with AND; values are bound as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	final Class<?> entityType;
	final StringBuilder where = new StringBuilder();
	final List<Object> args = new ArrayList<Object>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public Selector where(String columnName, String op, Object value) {
		where.setLength(0);
		args.clear();
		return and(columnName, op, value);
	}

	public Selector and(String columnName, String op, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append('"').append(columnName).append("\" ").append(op).append(" ?");
		args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
		return this;
	}

	public String getWhere() {
		return where.toString();
	}

	public String[] getArgs() {
		String[] a = new String[args.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = String.valueOf(args.get(i));
		}
		return a;
	}
}
