/*
 * Upgrades the schema one version step at a time. Each constant names the version it produces.
 * migrate picks the first constant, in declaration order, that accepts the current version,
 * applies it and returns that version. migrateRange repeats this until the target version is
 * reached.
 */
package com.prirovik.videomaker.database;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

enum DatabaseMigration {
    /**
     * Every constant overrides appliesTo with "version below mine". Because constants are tried in
     * declaration order, the lowest newer version wins; for example, version 1 is rejected by
     * MigrationLegacy and matched by Migration2.
     */
    MigrationLegacy(1) {
        @Override
        protected boolean appliesTo(final int version) {
            return version < 1;
        }

        @Override
        protected void applyMigration(final SQLiteDatabase database, final ConnectionSource connectionSource, final
        int version) {

        }
    },

    Migration2(2) {
        @Override
        protected boolean appliesTo(final int version) {
            return version < 2;
        }

        @Override
        protected void applyMigration(final SQLiteDatabase database, final ConnectionSource connectionSource, final
        int version) {

        }
    },

    Migration3(3) {
        @Override
        protected boolean appliesTo(final int version) {
            return version < 3;
        }

        @Override
        protected void applyMigration(final SQLiteDatabase database, final ConnectionSource connectionSource, final
        int version) {

        }
    },

    Migration4(4) {

        @Override
        protected boolean appliesTo(final int version) {
            return version < 4;
        }

        @Override
        protected void applyMigration(final SQLiteDatabase database, final ConnectionSource connectionSource, final
        int version) {

        }
    };


    protected final int version;

    DatabaseMigration(final int version) {
        this.version = version;
    }

    public static int migrate(final SQLiteDatabase database, final ConnectionSource connectionSource, final
    int version) {
        DatabaseMigration migration = null;
        // Declaration order matters here, since values() returns constants in that order and the
        // loop stops at the first match.
        for (DatabaseMigration current : values()) {
            if (current.appliesTo(version)) {
                migration = current;
                break;
            }
        }

        if (migration != null) {
            migration.applyMigration(database, connectionSource, version);
            return migration.version;
        }
        // When no constant matches, for example at version 4 or above, the version comes back
        // unchanged.
        return version;
    }

    public static void migrateRange(final SQLiteDatabase database, final ConnectionSource connectionSource, final
    int oldVersion, final int newVersion) {
        int version = oldVersion;
        // Example: oldVersion 1 and newVersion 3 run migrate(1), which returns 2 through
        // Migration2, then migrate(2), which returns 3 through Migration3, and the loop ends.
        while (version < newVersion) {
            version = migrate(database, connectionSource, version);
        }
    }

    protected boolean appliesTo(final int version) {
        return version == this.version - 1;
    }


    protected abstract void applyMigration(final SQLiteDatabase database,
                                           final ConnectionSource connectionSource,
                                           final int oldVersion);
}
