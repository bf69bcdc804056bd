/*
 * Stand-in for App Indexing's Thing (play-services-appindexing, not served here): the content an
 * indexing Action is about. Only kept; nothing is sent (see AppIndex).
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {

    private Thing() {
    }

    public static final class Builder {

        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
