/*
 * Stand-in for Google Play services app indexing, which no registry here serves: it indexes
 * nothing and only lets the screen's onStart and onStop run.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public class Thing {
    public static class Builder {
        /**
         * Drops the name, unlike Play services, which keeps it in the thing.
         */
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
