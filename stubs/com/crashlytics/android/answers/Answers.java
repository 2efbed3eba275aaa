// Stand-in for Answers (com.crashlytics.android.answers), which is no longer served: logged events are kept in memory.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers instance = new Answers();

    public final List<CustomEvent> logged = new ArrayList<>();

    public static Answers getInstance() {
        return instance;
    }

    public void logCustom(CustomEvent event) {
        logged.add(event);
    }
}
