package com.prirovik.videomaker.preferences;

import android.content.Context;

import lib.support.core.prefs.BooleanPreference;
import lib.support.core.prefs.PreferenceStore;
import lib.support.core.prefs.StringPreference;

/**
 * Typed accessors over the private "VideoMakerPreference" shared preferences file.
 */
public final class AppPreferences extends PreferenceStore {

	/**
	 * Each call opens its own store over that same file, so values are shared across instances.
	 */
	public AppPreferences(Context context) {
		super(context.getSharedPreferences("VideoMakerPreference", Context.MODE_PRIVATE));
	}

	//Props defined here.
	public StringPreference getServerAddress() {
		return stringPreference("serverAddress", "http://prod.server.example/");
	}

	/**
	 * Once true, LocalVideoCountEvents skips reporting for good.
	 */
	public BooleanPreference getHasReportLocalVideoCount() {
		return booleanPreference("hasReportLocalVideoCount", false);
	}

	/**
	 * An empty string means no search history has been saved yet.
	 */
	public StringPreference getSearchHistory(){
		return stringPreference("searchHistory","");
	}
	public BooleanPreference getFaceFront(){
		return booleanPreference("isFaceFront",true);
	}
	public BooleanPreference getEditVideoMusicClicked(){
		return  booleanPreference("editVideoMusicClicked",false);
	}
	public BooleanPreference getAutoShowShare(){
		return booleanPreference("autoShowShare",false);
	}
	/**
	 * Defaults to true, so a fresh install reads as first opened until set to false.
	 */
	public BooleanPreference getAppFirstOpened(){
		return booleanPreference("isAppFirstOpened",true);
	}
	public BooleanPreference getPickUpClicked(){
		return booleanPreference("isPickUpClicked",false);
	}
	public BooleanPreference getShareClicked(){
		return booleanPreference("isShareClicked",false);
	}
	public BooleanPreference getDeleteClicked(){
		return booleanPreference("isDeleteClicked",false);
	}

}
