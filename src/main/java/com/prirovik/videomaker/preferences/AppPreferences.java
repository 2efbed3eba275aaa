/*
 * Gives typed access to a private SharedPreferences file; each getter returns a wrapper bound to
 * one key and its default value, through which that setting is read or written.
 */
package com.prirovik.videomaker.preferences;

import android.content.Context;

import app.prefs.BooleanPrefs;
import app.prefs.PrefsStore;
import app.prefs.StringPrefs;

public final class AppPreferences extends PrefsStore {

	/**
	 * MODE_PRIVATE keeps the preference file readable only by this app.
	 */
	public AppPreferences(Context context) {
		super(context.getSharedPreferences("VideoMakerPreference", Context.MODE_PRIVATE));
	}

	//Props defined here.
	public StringPrefs getServerAddress() {
		return getStringPrefs("serverAddress", "http://prod.server.example/");
	}

	/**
	 * LocalVideoCountEvents reads and sets this flag so the local video count is reported only
	 * once.
	 */
	public BooleanPrefs getHasReportLocalVideoCount() {
		return getBooleanPrefs("hasReportLocalVideoCount", false);
	}

	public StringPrefs getSearchHistory(){
		return getStringPrefs("searchHistory","");
	}
	/**
	 * Defaults to true, as does getAppFirstOpened; every other boolean flag here defaults to
	 * false.
	 */
	public BooleanPrefs getFaceFront(){
		return getBooleanPrefs("isFaceFront",true);
	}
	public BooleanPrefs getEditVideoMusicClicked(){
		return  getBooleanPrefs("editVideoMusicClicked",false);
	}
	public BooleanPrefs getAutoShowShare(){
		return getBooleanPrefs("autoShowShare",false);
	}
	public BooleanPrefs getAppFirstOpened(){
		return getBooleanPrefs("isAppFirstOpened",true);
	}
	public BooleanPrefs getPickUpClicked(){
		return getBooleanPrefs("isPickUpClicked",false);
	}
	public BooleanPrefs getShareClicked(){
		return getBooleanPrefs("isShareClicked",false);
	}
	public BooleanPrefs getDeleteClicked(){
		return getBooleanPrefs("isDeleteClicked",false);
	}

}
