// Stand-in for Crashlytics (com.crashlytics.android), which is no longer served: logged exceptions are kept in memory.
package com.crashlytics.android;

import java.util.ArrayList;
import java.util.List;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final Crashlytics instance = new Crashlytics();

    public final Core core = new Core();

    public static Crashlytics getInstance() {
        return instance;
    }

    public static class Core {
        public final List<Throwable> logged = new ArrayList<>();

        public void logException(Throwable throwable) {
            logged.add(throwable);
        }
    }
}
