package com.prirovik.videomaker.dao;

/**
 * Database Transaction interface.
 */
public interface DbTransaction {
	/**
	 * Returns a success flag, but runInTransaction ignores it; only a thrown exception rolls back.
	 */
	boolean execute(DatabaseHelper databaseHelper);
}
