/*
 * Runs one HTTP call through OkHttp asynchronously and hands its outcome back through listeners.
 * Callers configure it with the fluent setters and then call execute(), which prepares on the
 * client's dispatcher executor, notifies global listeners, builds the OkHttp request and enqueues
 * it with this object as the callback. onResponse or onFailure then stores an HttpResponse and
 * runs local listeners on deliverable results. The request is then either re-enqueued for a retry
 * or deliver() is posted to the creating thread's Handler. The canceled flag, guarded by this
 * object's monitor, stops any later enqueue or delivery.
 */
package com.prirovik.videomaker.request;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.prirovik.videomaker.VideoMakerApplication;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Asynchronous HTTP request built on OkHttp's Callback, with listeners, retry and
 * cancellation.
 */
public class HttpRequest implements Callback {

  /**
   * Collects the URL and headers from the setters; execute() adds the method and body, then builds
   * request from it.
   */
  Request.Builder requestBuilder;
  Request request;
  private HttpResponse response;
  /**
   * Holds the latest snapshot of headersBuilder so getHeader can read back what was set; it stays
   * null until setHeader is first called.
   */
  private Headers headers;
  private Headers.Builder headersBuilder;
  boolean canceled;
  private String url;
  Object tag;
  String method;
  /**
   * retryCount counts failed attempts; maxRetries is how many re-enqueues are allowed, so 0 means
   * a single attempt.
   */
  private int retryCount;
  private int maxRetries;
  private ResultListener listener;
  private List<RequestListener> globalListeners;
  protected List<RequestListener> listeners;

  protected Handler handler;
  private Runnable completeTask;

  Call call;
  private OkHttpClient client;
  private static OkHttpClient sharedClient;
  private ExecutorService executor;

  public HttpRequest() {
    requestBuilder = new Request.Builder();
    headersBuilder = new Headers.Builder();

    listeners = new ArrayList<>();
    globalListeners = new ArrayList<>();
    // The handler binds to the constructing thread's Looper if it has one; without it, results are
    // delivered on the network callback thread.
    Looper looper = Looper.myLooper();
    if(looper != null) {
       handler = new Handler(looper);
    }

    // A single fixed Runnable is used so cancel() can remove a delivery already posted to the
    // handler.
    completeTask = new Runnable() {
      @Override
      public void run() {
        deliver();
      }
    };

    get();
  }

  public HttpRequest get() {
    this.method = "GET";
    return this;
  }

  public HttpRequest post() {
    method = "POST";
    return this;
  }

  public HttpRequest setUrl(String url) {
    this.url = url;
    requestBuilder.url(url);
    return this;
  }

  public HttpRequest setTag(Object object) {
    this.tag = object;
    return this;
  }

  public HttpRequest setHeader(String name, String value) {
    headers = headersBuilder.set(name, value).build();
    requestBuilder.header(name, value);
    return this;
  }

  public HttpRequest setListener(ResultListener listener) {
    this.listener = listener;
    return this;
  }

  public HttpRequest setMaxRetries(int maxRetries) {
    this.maxRetries = maxRetries;
    return this;
  }

  public HttpRequest setClient(OkHttpClient client) {
    this.client = client;
    addInterceptor();
    return this;
  }

  public <T> T getTag() {
    return (T)tag;
  }

  protected void addInterceptor() {
    client.interceptors().add(new Interceptor() {
      @Override public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
      }
    });
  }

  public HttpRequest addGlobalListener(RequestListener l) {
    globalListeners.add(l);
    return this;
  }

  public HttpRequest addListener(RequestListener l) {
    listeners.add(l);
    return this;
  }

  public String getHeader(String name) {
    return headers.get(name);
  }

  public OkHttpClient getClient() {
    if (client == null) {
      // Cloning the shared client keeps the interceptor added by setClient on a per-request copy
      // instead of the shared instance.
      setClient(getSharedClient().clone());
    }
    return client;
  }

  /**
   * Shares the monitor with the enqueue steps, so once canceled is set no new Call is created; an
   * in-flight call is cancelled and any posted delivery is removed.
   */
  public synchronized void cancel() {
    try {
      if(!canceled) {
        canceled = true;
        if(call != null) {
          call.cancel();
          call = null;
        }
        if(handler != null) {
          handler.removeCallbacks(completeTask);
        }
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  public synchronized boolean isCanceled() { return canceled;}

  public void execute() {
    if(executor == null) {
      executor = getClient().getDispatcher().getExecutorService();
    }
    // Work goes to the client's dispatcher executor, so execute() returns at once and all
    // preparation runs off the caller's thread.
    executor.submit(new Runnable() {
      @Override public void run() {
        try {
          onPrepare();

          // Global listeners run before the body is built, so headers or a tag they set are used
          // in this request; they receive a null response.
          notifyStart();
          if (hasBody()){
            // For body methods the tag must be a byte array; a null tag gives an empty body, and
            // the Content-Type header set earlier becomes its media type.
            byte[] bytes = (byte[]) tag;
            if (bytes == null) {
              bytes = new byte[0];
            }
            String contentType = getHeader("Content-Type");
            requestBuilder.method(method, RequestBody.create(MediaType.parse(contentType), bytes));
          } else {
            requestBuilder.method(method, null);
          }
          request = requestBuilder.build();
          // Checked under the lock so that a cancel() during preparation prevents the call from
          // being created.
          synchronized (HttpRequest.this) {
            if(!canceled) {
              call = getClient().newCall(request);
              call.enqueue(HttpRequest.this);
            }
          }
        } catch (Exception e) {
          // Any failure during preparation becomes an INTERNAL_ERROR result and takes the normal
          // retry-or-deliver path.
          handleException(e);
        }
      }
    });
  }

  protected void onPrepare() {

  }

  protected void onDeliver(HttpResponse response) {

  }

  /**
   * POST, PUT, SEARCH and PATCH carry a body; every other method, including the default GET, is
   * sent with a null body.
   */
  final boolean hasBody() {
    return method.equals("POST")
        || method.equals("PUT")
        || method.equals("SEARCH")
        || method.equals("PATCH");
  }

  private synchronized void enqueue() {
    if(!canceled) {
      // A retry starts a fresh Call from the same request, since an OkHttp Call can run only once.
      request = request.newBuilder().build();
      call = getClient().newCall(request);
      call.enqueue(this);
    }
  }

  private void handleException(Exception e) {
    e.printStackTrace();
    response = new HttpResponse(null, PageInfo.INTERNAL_ERROR);
    deliverOrRetry();
  }

  @Override public void onFailure(Request failedRequest, IOException e) {
    e.printStackTrace();
    // Network failures are mapped by toErrorCode and go through retry like any other unsuccessful
    // result.
    response = new HttpResponse(null, toErrorCode(e));
    deliverOrRetry();
  }

  @Override public void onResponse(Response response) {
    int code =  response.code();

    PageInfo pageInfo = new PageInfo(code, response.message());
    this.response = new HttpResponse(response, pageInfo);
    // Only a 200 reads the body; other codes keep a null body and close it unread.
    if(200 == code) {
      try {
        byte[] bytes = response.body().bytes();
        this.response.setBody(bytes);
      } catch (IOException e) {
        e.printStackTrace();
        this.response = new HttpResponse(response, toErrorCode(e));
      } catch (Exception e) {
        e.printStackTrace();
        this.response = new HttpResponse(response, PageInfo.INTERNAL_ERROR);
      }
    } else {
      try {
        response.body().close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Local listeners run on the OkHttp callback thread; an exception from any of them replaces
    // the result with PROCESSING_ERROR, which may then be retried.
    try {
      notifyListeners();
    } catch (Exception e) {
      e.printStackTrace();
      this.response = new HttpResponse(response, PageInfo.PROCESSING_ERROR);
    }

    deliverOrRetry();
  }

  /**
   * Only failed responses are passed to retry; successes go straight to delivery.
   */
  private void deliverOrRetry() {
    if (!isCanceled()) {
      if (response.isSuccess() || !retry()) {
        postResult();
      }
    }
  }

  /**
   * Example with maxRetries 2: failures one and two re-enqueue, and the third makes retryCount 3 >
   * 2 and returns false, so that failure is delivered. With ApiRequest's 0, the first failure is
   * delivered.
   */
  private boolean retry() {
    ++retryCount;
    boolean success;
    if (retryCount > maxRetries) {
      success = false;
    } else {
      enqueue();
      success = true;
    }
    return success;
  }

  private void postResult() {
    // With no handler, delivery happens synchronously on the current callback thread.
    if(handler == null) {
      deliver();
    }else {
      handler.post(completeTask);
    }
  }

  /**
   * Synchronized and rechecks canceled, so a cancel racing with a posted task suppresses delivery;
   * exceptions from onDeliver are printed so the result listener still runs.
   */
  final synchronized void deliver() {
    if(!canceled) {
      try {
        onDeliver(response);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (listener != null) {
        listener.onComplete(this, response);
      }
    }
  }

  final void notifyStart() {
    notifyGlobalListeners(this, null);
  }

  protected void notifyGlobalListeners(HttpRequest request, HttpResponse response) {
    for (RequestListener l : globalListeners) {
      l.onComplete(request, response);
    }
  }

  private void notifyListeners() {
    // Only responses that PageInfo marks deliverable reach the local listeners.
    if(response.isDeliverable()) {
      notifyLocalListeners(this, response);
    }
  }

  protected void notifyLocalListeners(HttpRequest request, HttpResponse response) {
    for (RequestListener l : listeners) {
      l.onComplete(request, response);
    }
  }

  /**
   * The shared client is created lazily on first use and serves as the template that each request
   * clones.
   */
  public static OkHttpClient getSharedClient() {
    if(sharedClient == null) {
      sharedClient = createClient();
    }
    return sharedClient;
  }

  /**
   * UnknownHostException maps to UNKNOWN_HOST, SocketTimeoutException to TIMEOUT, and every other
   * IOException to NETWORK_ERROR.
   */
  private static PageInfo toErrorCode(IOException e) {
    return (e instanceof UnknownHostException) ? PageInfo.UNKNOWN_HOST : (e instanceof SocketTimeoutException) ? PageInfo.TIMEOUT : PageInfo.NETWORK_ERROR;
  }

  /**
   * Sets 15 s connect and 20 s read timeouts. The response cache lives in apiCache under the app's
   * external Downloads dir, or under the internal files dir when external storage is unavailable,
   * and is capped at 10,000,000 bytes.
   */
  public static OkHttpClient createClient(){
    OkHttpClient client = new OkHttpClient();
    client.setConnectTimeout(15000, TimeUnit.MILLISECONDS);
    client.setReadTimeout(20000, TimeUnit.MILLISECONDS);
    client.setFollowSslRedirects(true);

    VideoMakerApplication application = VideoMakerApplication.getAppInstance();
    File downloadsDir = application.getExternalFilesDir(
        Environment.DIRECTORY_DOWNLOADS);
    if (downloadsDir == null) {
      downloadsDir = application.getFilesDir();
    }
    File cachedDir = new File(downloadsDir, "apiCache");
    cachedDir.getParentFile().mkdirs();
    client.setCache(new Cache(cachedDir, 10 * 1000 * 1000));// 10M

    return client;

  }
}
