/*
 * Wraps the app's video database. initialize subscribes this object to the event bus and opens the
 * database, and only after that do the other members work: getVideoDao returns the DAO cached at
 * open time, and DbTransaction events posted on the bus run inside one SQLite transaction. Both
 * depend on fields that openDatabase sets.
 */
package com.prirovik.videomaker.dao;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.api.beans.MyVideo;
import com.prirovik.videomaker.events.Bus;
import com.prirovik.zenutilis.SLogger;
import com.prirovik.zenutilis.error.ErrorReporter;

public class DatabaseHelper {
	private com.prirovik.videomaker.database.DatabaseHelper openHelper;
	private static int initCount = 0;

	private String dbName;

	/**
	 * Goes through AppDatabase.create, so every caller shares one lazily built instance bound to
	 * the application context.
	 */
	public static AppDatabase getInstance() {
		return AppDatabase.create(VideoMakerApplication.getAppContext());
	}

	protected DatabaseHelper() {

	}

	protected void initialize() {
		Bus.subscribe(this);

		openDatabase("videoMake.db");
	}

	private void openDatabase(String databaseName) {

		this.dbName = databaseName;
		SLogger.logVerbose("db name is %d, %s", 1, databaseName);

		openHelper = com.prirovik.videomaker.database.DatabaseHelper.create(databaseName);

		//Cache DAO
		dao = openHelper.getRuntimeExceptionDao(MyVideo.VideoRecord.class);
	}

	private RuntimeExceptionDao<MyVideo.VideoRecord, String> dao;

	public RuntimeExceptionDao<MyVideo.VideoRecord, String> getVideoDao() {
		return dao;
	}

	/**
	 * Receives DbTransaction events delivered by the bus once initialize has subscribed this
	 * object.
	 */
	public void onEventBackgroundThread(DbTransaction databaseTransaction) {
		runInTransaction(databaseTransaction);
	}

	public void runInTransaction(DbTransaction transaction) {
		try {
			SQLiteDatabase db = openHelper.getWritableDatabase();
			db.beginTransaction();
			try {
				// setTransactionSuccessful runs only when execute returns normally, and its
				// boolean result is not consulted; otherwise endTransaction in the finally rolls
				// the work back and the exception goes to the error reporter, not the caller.
				transaction.execute(this);
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

	}

}
