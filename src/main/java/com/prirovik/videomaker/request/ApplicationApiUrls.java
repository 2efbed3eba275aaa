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
      // Initialization runs between these two calls on ViewFinderRegistry, passing back the token the
      // first call returned.
      app.view.ViewFinderRegistry token = app.view.ViewFinderRegistry.setInstance((app.view.ViewFinderRegistry) null);
      instance = new ApplicationApiUrls(context.getApplicationContext());
      instance.initialize();
      app.view.ViewFinderRegistry.setInstance(token);
    }
    return instance;
  }

  private void initialize() {

  }

}
