// Stand-in for Google Play services' Api token (host service of the device, not served here).
package com.google.android.gms.common.api;

public class Api {
}
