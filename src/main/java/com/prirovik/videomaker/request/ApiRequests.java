/*
 * Factory methods that assemble ApiRequest objects for the audio endpoints and the log upload.
 * baseRequest fixes the shared pipeline: a platform-header global listener that runs at start,
 * then local listeners for gzip, typed entity decoding and link-header paging. Each factory then
 * appends its ResponseType listener, URL and result listener.
 */
package com.prirovik.videomaker.request;

import com.prirovik.videomaker.api.beans.Audio;
import com.prirovik.videomaker.api.beans.AudioCategory;
import com.prirovik.videomaker.api.beans.BaseLog;
import com.prirovik.videomaker.api.beans.ListResponse;
import com.prirovik.videomaker.api.session.SessionResponse;
import com.prirovik.videomaker.request.interceptor.EntityTypeDecoder;
import com.prirovik.videomaker.request.interceptor.GzipResponseDecoder;
import com.prirovik.videomaker.request.interceptor.JsonRequestEncoder;
import com.prirovik.videomaker.request.interceptor.LinkHeaderPaging;
import com.prirovik.videomaker.request.interceptor.PlatformHeaderInterceptor;
import com.prirovik.videomaker.request.interceptor.ResponseType;

public class ApiRequests {

  public static ApiRequest audioPageList(String url, ResultListener resultListener) {
    // The anonymous TypeToken subclass keeps the generic type SessionResponse<Audio> available at
    // runtime for the entity decoder.
    ApiRequest request = baseRequest(new com.google.gson.reflect.TypeToken<SessionResponse<Audio>>() {
    });
    request.setUrl(url).setListener(resultListener)
        .addListener(ResponseType.AUDIO_PAGE_LIST);

    // max-stale=7200 (2 * 3600 seconds) lets a cached page that is up to two hours stale satisfy
    // the request.
    request.setHeader("Cache-Control", cacheControl(2 * 3600));

    return request;
  }

  public static ApiRequest audioCategoryPageList(String url, ResultListener resultListener) {
    ApiRequest request = baseRequest(new com.google.gson.reflect.TypeToken<SessionResponse<AudioCategory>>() {
    });
    request.setUrl(url).setListener(resultListener)
        .addListener(ResponseType.AUDIO_CATEGORY_PAGE_LIST);

    request.setHeader("Cache-Control", cacheControl(2 * 3600));

    return request;
  }


  private static String cacheControl(int secondAge) {
    return "max-stale=" + secondAge;
  }


  /**
   * Search results are typed as ListResponse and send no max-stale header, unlike the paged lists.
   */
  public static ApiRequest audioList(String searchKey, ResultListener resultListener) {
    String url = ApiUrls.getDefault().getSearchUrl(searchKey);
    ApiRequest request = baseRequest(new com.google.gson.reflect.TypeToken<ListResponse<Audio>>() {
    });
    request.setUrl(url).addListener(ResponseType.AUDIO_LIST)
        .setListener(resultListener);
    return request;
  }

  /**
   * Casting back is valid because the chain starts on a new ApiRequest; local listeners run in the
   * order they are added.
   */
  public static <T> ApiRequest baseRequest(com.google.gson.reflect.TypeToken<T> type) {
    return (ApiRequest) new ApiRequest()
        .addGlobalListener(new PlatformHeaderInterceptor())
        .addListener(new GzipResponseDecoder()).addListener(new EntityTypeDecoder(type))
        .addListener(new LinkHeaderPaging());
  }

  public static ApiRequest logRequest(BaseLog log, ResultListener resultListener) {
    String url = ApiUrls.getDefault().getLogsUrl();
    // Log uploads skip baseRequest. They are a POST with a JSON content type and the log object as
    // tag. A JsonRequestEncoder global listener runs before the body is built, and the null policy
    // disables BodyTypeChecker.
    ApiRequest request = new ApiRequest();
        request.post()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .addGlobalListener(new PlatformHeaderInterceptor())
        .addGlobalListener(new JsonRequestEncoder());
    request.setPolicy(null)
        .setUrl(url).setTag(log).setListener(resultListener);
    return request;
  }

}
