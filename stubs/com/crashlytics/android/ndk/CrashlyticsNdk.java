// Stand-in for CrashlyticsNdk (com.crashlytics.android.ndk), which is no longer served: a kit with no work.
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
