package com.prirovik.videomaker.request;

import android.content.Context;

public final class ApplicationApiUrls extends ApiUrls {

  private static ApplicationApiUrls instance;
  private Context context;

  private ApplicationApiUrls(Context context) {
    this.context = context;
  }


  /**
   * Lazily creates one instance, keeping the application context so no activity is retained; not
   * synchronized.
   */
  public static ApplicationApiUrls getInstance(Context context) {
    if (instance == null) {
      // Initialization runs between these two calls on d.a.a.c.c_2, passing back the token the
      // first call returned.
      d.a.a.c.c_2 token = d.a.a.c.c_2.a((d.a.a.c.c_2) null);
      instance = new ApplicationApiUrls(context.getApplicationContext());
      instance.initialize();
      d.a.a.c.c_2.a(token);
    }
    return instance;
  }

  private void initialize() {

  }

}
