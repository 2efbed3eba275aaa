/*
 * Builds the server URLs for audio search, top songs, categories, dubs and logs. Each one starts
 * from buildBaseUrl, which reads the configured server address from AppPreferences on every call.
 * Most also append the default locale's country code as a query parameter. getDefault returns the
 * application-wide ApplicationApiUrls singleton.
 */
package com.prirovik.videomaker.request;

import android.net.Uri;

import com.prirovik.videomaker.VideoMakerApplication;
import com.prirovik.videomaker.preferences.AppPreferences;

import java.util.Locale;

public class ApiUrls {
  public static ApiUrls getDefault() {
    return ApplicationApiUrls.getInstance(VideoMakerApplication.getAppInstance());
  }

  public String getTopSongsUrl() {
    StringBuilder sb = buildBaseUrl("/vm/v1/audios/itunes/topsongs?count=5");
    sb.append("&country=").append(getCountryCode());

    return sb.toString();
  }

  public String getSearchUrl(String searchKey) {
    StringBuilder sb = buildBaseUrl("/vm/v1/audios/itunes");
    // The search term is encoded with Uri.encode so spaces or & in it cannot split the query; the
    // country code is appended unencoded.
    sb.append("?term=").append(Uri.encode(searchKey)).append("&country=").append(getCountryCode());

    return sb.toString();
  }

  public String getCategoriesUrl() {
    StringBuilder sb = buildBaseUrl("/vm/v1/audios/itunes/categories");
    sb.append("?country=").append(getCountryCode());
    return sb.toString();
  }

  public String getCategoryUrl(String category) {
    StringBuilder sb = buildBaseUrl("/vm/v1/audios/itunes/categories/");
    sb.append(Uri.encode(category)).append("?country=").append(getCountryCode());
    return sb.toString();
  }

  public String getDubCategoriesUrl() {
    StringBuilder sb = buildBaseUrl("/vm/v1/audios/dubs/categories");
    sb.append("?country=").append(getCountryCode());
    return sb.toString();
  }

  public String getDubCategoryUrl(String category) {
    StringBuilder sb = buildBaseUrl("/vm/v1/audios/dubs/categories/");
    sb.append(Uri.encode(category)).append("?country=").append(getCountryCode());
    return sb.toString();
  }

  public StringBuilder buildBaseUrl(String pathAndQuery) {
    String baseApiUrl = getBaseApiUrl();
    Uri uri = Uri.parse(baseApiUrl);

    StringBuilder sb = new StringBuilder(uri.getScheme());
    sb.append("://").append(uri.getHost());
    if (uri.getPort() != -1) {
      sb.append(":").append(uri.getPort());
    }
    sb.append(pathAndQuery);
    return sb;
  }

  public static String getBaseApiUrl() {
    return new AppPreferences(VideoMakerApplication.getAppContext()).getServerAddress().get();
  }

  private String getCountryCode() {
    return Locale.getDefault().getCountry();
  }

  public String getLogsUrl() {
    return buildBaseUrl("/vm/v1/logs").toString();
  }
}
