/*
 * Provides one shared xUtils DbUtils handle for the app's local database, opened with the
 * application context the first time getDb, save or findAll finds it null. initDB opens the
 * database at version 5, drops four entity tables when the upgrade listener sees different
 * versions, and creates three of them if absent. One ReentrantLock is held around opening, saving
 * and querying, so those calls run one at a time. Errors are printed rather than thrown, so
 * callers learn of failure only through false returns.
 */
package com.brilenor.app.db;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.brilenor.app.app.MyApplication;
import com.brilenor.app.chatkeyboard.opertionnew.bean.SendUrlBean;
import com.brilenor.app.constant.ConstantUtil;
import com.brilenor.app.db.bean.ConfigBean;
import com.brilenor.app.db.bean.LoginPassword;
import com.brilenor.app.db.bean.SiteXmlBean;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DBHelper {
    /**
     * Created on the first getInstance call; that method is synchronized, so concurrent first
     * calls still get one instance.
     */
    private static DBHelper dbhelper;
    public DbUtils db = null;
    Lock lock = new ReentrantLock();

    public synchronized static DBHelper getInstance() {
        if (dbhelper == null) dbhelper = new DBHelper();
        return dbhelper;
    }

    /**
     * This check runs without the lock, and a failed open leaves db null, so the returned handle
     * can be null.
     */
    public DbUtils getDb() {
        if (db == null) initDB(MyApplication.getInstance().getApplicationContext());
        return db;
    }

    public void initDB(Context mContext) {
        lock.lock();
        try {
            //数据库名字 lrDb   版本号5
            db = DbUtils.create(mContext, "lrDb", 5, new DbUtils.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbUtils dbUtils, int oldVersion, int newVersion) {
                    if (oldVersion != newVersion) {
                        Log.i("dbVersion", "v" + oldVersion);
                        try {
                            dbUtils.dropTable(SiteXmlBean.class);
                            dbUtils.dropTable(ConfigBean.class);
                            dbUtils.dropTable(SendUrlBean.class);
                            dbUtils.dropTable(LoginPassword.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
            //开启事务
            db.configAllowTransaction(true);
            //开启调式模式
            db.configDebug(ConstantUtil.DEBUG);

            // SendUrlBean is dropped on upgrade but is not among the tables created here.
            db.createTableIfNotExist(SiteXmlBean.class);
            db.createTableIfNotExist(ConfigBean.class);
            db.createTableIfNotExist(LoginPassword.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public boolean save(Object object) {
        // If opening failed, db is still null; the NullPointerException from saveOrUpdate is
        // caught below and the method returns false.
        if (db == null) initDB(MyApplication.getInstance().getApplicationContext());
        lock.lock();
        try {
            db.saveOrUpdate(object);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Runs the selector's query and reports only whether it finished without an exception; the
     * rows found are not returned.
     */
    public boolean findAll(Selector selector) {
        if (db == null) initDB(MyApplication.getInstance().getApplicationContext());
        lock.lock();
        try {
            db.findAll(selector);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            lock.unlock();
        }
        return true;
    }
}
