/*
 * Stand-in for Google Play services' Api (play-services-base, not served here): the key of one
 * service added to a GoogleApiClient; O is the type of the options that service takes.
 */
package com.google.android.gms.common.api;

public final class Api<O> {
}
