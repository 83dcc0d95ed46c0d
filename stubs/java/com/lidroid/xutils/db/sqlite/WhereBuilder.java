// Stand-in for xUtils 2 WhereBuilder (not served): an SQL condition whose values stay bind parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().add(null, column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return add("AND", column, op, value);
    }

    private WhereBuilder add(String join, String column, String op, Object value) {
        // Operators are limited here to comparisons and LIKE or NOT LIKE, so IN and BETWEEN, which
        // the xUtils 2 builder accepts, throw IllegalArgumentException.
        if (!op.trim().matches("[=<>!]{1,2}|(?i)(not )?like")) throw new IllegalArgumentException("operator: " + op);
        if (join != null) sql.append(' ').append(join).append(' ');
        sql.append('"').append(column.replace("\"", "\"\"")).append('"');
        if (value == null) {
            sql.append("=".equals(op.trim()) ? " IS NULL" : " IS NOT NULL");
        } else {
            sql.append(' ').append(op.trim()).append(" ?");
            args.add(value);
        }
        return this;
    }

    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
