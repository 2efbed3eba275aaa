/*
 * Keeps a short, most-recent-first keyword history as a JSON string array in AppPreferences. Each
 * recorded search is also reported through ApiRequests.logRequest, and SearchHistoryListener
 * handles the result.
 */
package com.prirovik.videomaker.music.control;

import com.google.gson.Gson;
import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.api.beans.ItunesSearchLog;
import com.prirovik.videomaker.request.ApiRequests;
import com.prirovik.videomaker.preferences.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory {

    private AppPreferences preferences;

    public SearchHistory() {
        super();
        preferences = new AppPreferences(VideoMakerApplication.getAppContext());
    }

    public String[] loadHistory() {
        Gson gson = new Gson();
        return gson.fromJson(preferences.getSearchHistory().get(), String[].class);
    }

    public void recordSearch(String keyword, String country) {
        ApiRequests.logRequest(
                new ItunesSearchLog(
                        keyword,
                        country), new SearchHistoryListener(this))
                .execute();

        Gson gson = new Gson();
        String[] rawHistory = gson.fromJson(preferences.getSearchHistory().get(), String[].class);
        // newest keyword first, then up to five distinct earlier ones
        List<String> history = new ArrayList<>();
        history.add(keyword);
        int k = 0;
        // Trace: a stored array of a, b, a, c, d, e with keyword c gives c, a, b, d, e. The
        // repeats of a and c are skipped, and the loop stops at five entries or when the stored
        // array is null or used up.
        while (history.size() < 5 && rawHistory != null && k < rawHistory.length) {
            if (!history.contains(rawHistory[k])) {
                history.add(rawHistory[k]);
            }
            k++;
        }

        preferences.getSearchHistory().set(gson.toJson(history));
    }
}
