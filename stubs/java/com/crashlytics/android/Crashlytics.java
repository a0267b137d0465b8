// Stand-in for the Crashlytics crash-reporting kit (analytics service, not served here): the app
// only registers it with Fabric, so it carries nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
