/*
 * Stand-in for Google Play services' ConnectionResult (play-services-base, not served here).
 * The app only names it as the parameter of GoogleApiClient.OnConnectionFailedListener; the
 * stand-in client never fails to connect, so nothing creates one.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
