/*
 * Caches users and patients in the ORMLite database visit.db. Every public method is synchronized
 * on the one instance. They reach the database through dao or source, which create the listed
 * tables on first access. SQL errors are printed and swallowed, and selectAll then returns an
 * empty list.
 */
package com.rennevan.visit.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.model.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地数据缓存(ORMLite, 数据库visit.db)
 */
public class DataCacheManager {

	/** 缓存的表, 新的表类加在这里; 第一次使用时建表(已有的不重建) */
	private static final Class<?>[] TABLES = { UserInfo.class, PatientListInternalResponseBean.class };

	/**
	 * One instance per Application context; it is replaced if getInstance sees a different one.
	 */
	private static DataCacheManager instance;
	private final Context mContext;
	private final Helper mHelper;
	/**
	 * Set once the tables exist, so table creation runs once per instance.
	 */
	private boolean mTablesReady;

	private DataCacheManager(Context context) {
		mContext = context;
		mHelper = new Helper(context);
	}

	/** 每个Application一个实例 */
	public static synchronized DataCacheManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Compared by reference against the application context, so any activity context maps to
		// the same instance.
		if (instance == null || instance.mContext != app) {
			instance = new DataCacheManager(app);
		}
		return instance;
	}

	/** 保存登录用户, 替换已缓存的用户 */
	public void saveUserInfo(UserInfo userInfo) {
		insert(UserInfo.class, Collections.singletonList(userInfo), true);
	}

	public synchronized void clearTableDataCache(Class<?> clazz) {
		try {
			TableUtils.clearTable(source(), clazz);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** 清空所有缓存的表(退出登录时) */
	public synchronized void clearAllDataCache() {
		for (Class<?> clazz : TABLES) {
			// Each table is cleared on its own; a failure on one is printed and the rest are still
			// cleared.
			clearTableDataCache(clazz);
		}
	}

	/** 出错时为空列表 */
	public synchronized <T> List<T> selectAll(Class<T> clazz) {
		try {
			return dao(clazz).queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}

	/** clearFirst为true时先清空该表 */
	public synchronized <T> void insert(Class<T> clazz, List<T> list, boolean clearFirst) {
		try {
			Dao<T, ?> dao = dao(clazz);
			if (clearFirst) {
				// If an exception occurs, the loop stops and the rows created so far are left in
				// the table.
				TableUtils.clearTable(source(), clazz);
			}
			for (T t : list) {
				dao.create(t);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private ConnectionSource source() throws SQLException {
		ConnectionSource cs = mHelper.getConnectionSource();
		if (!mTablesReady) {
			for (Class<?> clazz : TABLES) {
				// Creates only the missing tables; existing ones and their rows are kept.
				TableUtils.createTableIfNotExists(cs, clazz);
			}
			mTablesReady = true;
		}
		return cs;
	}

	private <T> Dao<T, ?> dao(Class<T> clazz) throws SQLException {
		// Called for its side effect: the tables must exist before a DAO is used.
		source();
		return mHelper.getDao(clazz);
	}

	private static class Helper extends OrmLiteSqliteOpenHelper {

		Helper(Context context) {
			super(context, "visit.db", null, 1);
		}

		/**
		 * Left empty because source creates the tables on demand.
		 */
		@Override
		public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		}
	}
}
