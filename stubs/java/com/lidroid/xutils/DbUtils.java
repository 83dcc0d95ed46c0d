// Stand-in for xUtils 2 DbUtils (not served): keeps beans in SQLite, one table per class, one column per field.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) the database; a version change is handed to the listener. */
    public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        DbUtils db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
        int old = db.database.getVersion();
        if (old != dbVersion) {
            // With no listener this stub only stores the new version and keeps every table,
            // whereas xUtils drops all tables of the database when the version changes and no
            // upgrade listener is given.
            if (listener != null) listener.onUpgrade(db, old, dbVersion);
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        Table t = Table.of(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(q(t.name)).append(" (");
        sql.append(q(t.id.getName())).append(t.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " " + sqlType(t.id.getType()) + " PRIMARY KEY");
        for (Field f : t.columns) {
            if (f != t.id) sql.append(", ").append(q(f.getName())).append(' ').append(sqlType(f.getType()));
        }
        exec(sql.append(')').toString());
    }

    public void dropTable(Class<?> type) throws DbException {
        exec("DROP TABLE IF EXISTS " + q(Table.of(type).name));
    }

    /** Inserts a new row; an auto-increment id left at 0 is filled in on the bean. */
    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        Table t = Table.of(entity.getClass());
        try {
            boolean newId = t.isNew(entity);
            long rowId = database.insertOrThrow(q(t.name), null, t.values(entity, !newId));
            if (newId) t.setId(entity, rowId);
            log("insert " + t.name);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts the bean, or replaces the row that has its id. */
    public void saveOrUpdate(Object entity) throws DbException {
        Table t = Table.of(entity.getClass());
        if (t.isNew(entity)) {
            save(entity);
            return;
        }
        createTableIfNotExist(entity.getClass());
        try {
            database.replaceOrThrow(q(t.name), null, t.values(entity, true));
            log("replace " + t.name);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        begin();
        try {
            // A null list throws NullPointerException here, whereas xUtils returns at once for a
            // null or empty list.
            for (Object entity : entities) saveOrUpdate(entity);
            success();
        } finally {
            end();
        }
    }

    /** Rewrites every column of the rows with the beans' ids. */
    public void updateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty() || !tableExists(entities.get(0).getClass())) return;
        begin();
        try {
            for (Object entity : entities) {
                Table t = Table.of(entity.getClass());
                database.update(q(t.name), t.values(entity, false), q(t.id.getName()) + "=?", new String[]{String.valueOf(toSql(t.get(t.id, entity)))});
                log("update " + t.name);
            }
            success();
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            end();
        }
    }

    public void delete(Object entity) throws DbException {
        if (!tableExists(entity.getClass())) return;
        Table t = Table.of(entity.getClass());
        exec("DELETE FROM " + q(t.name) + " WHERE " + q(t.id.getName()) + "=?", toSql(t.get(t.id, entity)));
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        if (!tableExists(type)) return;
        List<Object> args = new ArrayList<>();
        for (Object a : where.getArgs()) args.add(toSql(a));
        exec("DELETE FROM " + q(Table.of(type).name) + " WHERE " + where.getSql(), args.toArray());
    }

    /** The matching rows as beans; an empty list when the table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        List<T> result = new ArrayList<>();
        // xUtils returns null rather than an empty list when the table does not exist, so callers
        // written for it may null-check a list that this stub never leaves null.
        if (!tableExists(type)) return result;
        Table t = Table.of(type);
        String sql = "SELECT * FROM " + q(t.name);
        String[] args = null;
        WhereBuilder where = selector.getWhere();
        if (where != null) {
            sql += " WHERE " + where.getSql();
            args = new String[where.getArgs().size()];
            for (int i = 0; i < args.length; i++) args[i] = String.valueOf(toSql(where.getArgs().get(i)));
        }
        log(sql);
        try (Cursor c = database.rawQuery(sql, args)) {
            while (c.moveToNext()) result.add((T) t.read(c));
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    public <T> T findFirst(Class<T> type) throws DbException {
        if (!tableExists(type)) return null;
        String sql = "SELECT * FROM " + q(Table.of(type).name) + " LIMIT 1";
        log(sql);
        try (Cursor c = database.rawQuery(sql, null)) {
            return c.moveToFirst() ? type.cast(Table.of(type).read(c)) : null;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private boolean tableExists(Class<?> type) throws DbException {
        String[] name = {Table.of(type).name};
        try (Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", name)) {
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object... args) throws DbException {
        log(sql);
        try {
            database.execSQL(sql, args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void begin() {
        if (allowTransaction) database.beginTransaction();
    }

    private void success() {
        if (allowTransaction) database.setTransactionSuccessful();
    }

    private void end() {
        if (allowTransaction) database.endTransaction();
    }

    private void log(String sql) {
        if (debug) Log.d("DbUtils", sql);
    }

    private static String q(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    private static Object toSql(Object v) {
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        if (v instanceof Date) return ((Date) v).getTime();
        return v;
    }

    private static String sqlType(Class<?> c) {
        if (c == String.class) return "TEXT";
        if (c == byte[].class) return "BLOB";
        if (c == float.class || c == double.class || c == Float.class || c == Double.class) return "REAL";
        if (c == int.class || c == long.class || c == short.class || c == byte.class || c == boolean.class
                || c == Integer.class || c == Long.class || c == Short.class || c == Byte.class || c == Boolean.class
                || c == Date.class) return "INTEGER";
        return null;
    }

    /** The storable fields of a bean class and its id field. */
    private static class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<>();
        Field id;
        boolean autoId;

        private Table(Class<?> type) throws DbException {
            this.type = type;
            // This stub names the table after the class's simple name, whereas xUtils uses the
            // @Table annotation's name or the full class name with dots replaced by underscores,
            // so a database written by the library has other table names.
            name = type.getSimpleName();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) continue;
                    f.setAccessible(true);
                    columns.add(f);
                    if (f.isAnnotationPresent(Id.class) || (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName())))) id = f;
                }
            }
            if (id == null) throw new DbException("no id field in " + type.getName());
            Class<?> t = id.getType();
            autoId = t == int.class || t == long.class || t == Integer.class || t == Long.class;
        }

        static Table of(Class<?> type) throws DbException {
            return new Table(type);
        }

        Object get(Field f, Object entity) throws DbException {
            try {
                return f.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        boolean isNew(Object entity) throws DbException {
            Object v = get(id, entity);
            return autoId && (v == null || ((Number) v).longValue() == 0);
        }

        void setId(Object entity, long rowId) throws IllegalAccessException {
            Class<?> t = id.getType();
            id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }

        ContentValues values(Object entity, boolean withId) throws DbException {
            ContentValues cv = new ContentValues();
            for (Field f : columns) {
                if (f == id && !withId) continue;
                Object v = toSql(get(f, entity));
                String k = f.getName();
                if (v == null) cv.putNull(k);
                else if (v instanceof Float || v instanceof Double) cv.put(k, ((Number) v).doubleValue());
                else if (v instanceof Number) cv.put(k, ((Number) v).longValue());
                else if (v instanceof byte[]) cv.put(k, (byte[]) v);
                else cv.put(k, v.toString());
            }
            return cv;
        }

        Object read(Cursor c) throws Exception {
            Constructor<?> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object entity = ctor.newInstance();
            for (Field f : columns) {
                int i = c.getColumnIndex(f.getName());
                if (i < 0 || (c.isNull(i) && !f.getType().isPrimitive())) continue;
                Class<?> t = f.getType();
                Object v;
                if (t == String.class) v = c.getString(i);
                else if (t == byte[].class) v = c.getBlob(i);
                else if (t == boolean.class || t == Boolean.class) v = c.getLong(i) != 0;
                else if (t == int.class || t == Integer.class) v = c.getInt(i);
                else if (t == long.class || t == Long.class) v = c.getLong(i);
                else if (t == short.class || t == Short.class) v = c.getShort(i);
                else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
                else if (t == float.class || t == Float.class) v = c.getFloat(i);
                else if (t == double.class || t == Double.class) v = c.getDouble(i);
                else v = new Date(c.getLong(i));
                f.set(entity, v);
            }
            return entity;
        }
    }
}
