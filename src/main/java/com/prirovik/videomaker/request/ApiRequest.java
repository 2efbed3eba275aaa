/*
 * Extends HttpRequest with API-level hooks: analytics timing around each call, a response-policy
 * check after the local listeners, an event on 401 responses, and optional delayed execution.
 * Every instance starts with retries disabled and the shared static default policy.
 */
package com.prirovik.videomaker.request;

import com.prirovik.videomaker.analytics.impl.DefaultEventTracker;
import com.prirovik.videomaker.api.event.ResponseEvent;
import com.prirovik.videomaker.request.interceptor.BodyTypeChecker;

public class ApiRequest extends HttpRequest {
  protected DefaultEventTracker eventTracker;
  private static BodyTypeChecker defaultPolicy = new BodyTypeChecker();
  private BodyTypeChecker policy;
  private int delayMillis;

  /**
   * Package-private so requests are built by ApiRequests; max retries 0 means any failure is
   * delivered without a second attempt.
   */
  ApiRequest() {
    super();
    setMaxRetries(0);
    policy = defaultPolicy;
  }

  public ApiRequest setPolicy(BodyTypeChecker policy) {
    this.policy = policy;
    return this;
  }

  @Override
  public void execute() {
    if (delayMillis < 1) {
      super.execute();
    } else {
      // Without a Looper handler the delay blocks the calling thread; with one, the delayed start
      // is skipped if cancel() ran in the meantime.
      if (handler == null) {
        try {
          Thread.sleep(delayMillis);
        } catch (Exception ignored) {

        }
        super.execute();
      } else {
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (!isCanceled()) {
              ApiRequest.super.execute();
            }
          }
        }, delayMillis);
      }
    }
  }

  @Override
  protected void onPrepare() {
    super.onPrepare();
    if (eventTracker != null) {
      eventTracker.start();
    }
  }

  @Override
  protected void onDeliver(HttpResponse response) {
    super.onDeliver(response);
    if (eventTracker != null) {
      eventTracker.finish(response.isDeliverable(), response.getStatus().getCode());
    }
    if (response.isUnauthorized()) {
      new ResponseEvent(this).post();
    }
  }

  @Override
  protected void notifyLocalListeners(HttpRequest request, HttpResponse response) {
    super.notifyLocalListeners(request, response);

    // The policy runs after all local listeners, so it sees whatever body they left; logRequest
    // sets it to null to skip this step.
    if (policy != null) {
      policy.onComplete(request, response);
    }
  }

}
