/*
 * Stand-in for Google Play services' Status (play-services-base, not served here): the outcome of
 * a call to a Google service. Code 0 is success; the stand-ins answer NETWORK_ERROR for services
 * on Google's servers, which cannot be reached here.
 */
package com.google.android.gms.common.api;

public final class Status implements Result {

    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public boolean isSuccess() {
        return mStatusCode == SUCCESS;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
