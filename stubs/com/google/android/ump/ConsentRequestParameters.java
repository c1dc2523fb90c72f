// Stand-in for the User Messaging Platform consent SDK (no network, no real form): see README, "Stand-ins".
package com.google.android.ump;

public final class ConsentRequestParameters {
    ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
