/*
 * An ORMLite SQLite helper for the app's video database. It is built on the application context,
 * with table configuration read from the raw ormlite_config resource. onCreate creates the
 * VideoRecord table, and schema upgrades are handed to DatabaseMigration one version at a time.
 */
package com.prirovik.videomaker.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prirovik.videomaker.R;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.api.beans.MyVideo;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static int dbVersion = 1;

    protected DatabaseHelper(final String name) {
        // The null cursor factory selects SQLite's default.
        super(VideoMakerApplication.getAppContext(), name, null, dbVersion, R.raw.ormlite_config);
    }

    /**
     * Each call builds a new helper; the class-level lock covers only the construction itself.
     */
    public static synchronized DatabaseHelper create(String name) {
        return new DatabaseHelper(name);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // An SQLException is printed and rethrown, so the database is not kept without its table.
        try {
            TableUtils.createTable(connectionSource, MyVideo.VideoRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Walks from oldVersion toward newVersion through DatabaseMigration's chain of steps.
        DatabaseMigration.migrateRange(database, connectionSource, oldVersion, newVersion);
    }
}
