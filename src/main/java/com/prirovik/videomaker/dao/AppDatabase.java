package com.prirovik.videomaker.dao;

import android.content.Context;

import app.view.ViewFinderRegistry;

/**
 * AppDatabase is a singleton.
 * 
 */
public final class AppDatabase extends DatabaseHelper {

	private static AppDatabase instance;
	private Context appContext;

	private AppDatabase(Context context) {
		appContext = context;
	}

	/**
	 * Lazy singleton, locked so that two threads calling at once build and initialize one instance.
	 */
	public static synchronized AppDatabase create(Context context) {
		if (instance == null) {
			// The current registry is swapped out during setup and put back afterwards.
			ViewFinderRegistry previous = ViewFinderRegistry.setInstance(null);

			//The application context is used to avoid holding a reference to an Activity Context.
			instance = new AppDatabase(context.getApplicationContext());
			instance.setup();

			ViewFinderRegistry.setInstance(previous);
		}

		return instance;
	}

	/**
	 * Opens the database and subscribes this instance to the bus.
	 */
	private void setup() {
		initialize();
	}
}
