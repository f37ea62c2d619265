/*
 * Stand-in for Google Play services app indexing, which no registry here serves: it indexes
 * nothing and only lets the screen's onStart and onStop run.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    /**
     * Connects to nothing, unlike Play services, which binds to its service and then calls back.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
