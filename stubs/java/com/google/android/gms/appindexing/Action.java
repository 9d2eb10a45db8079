// Stand-in for Action of Google Play services App Indexing: a user action reported to AppIndexApi,
// which the stand-in ignores.
package com.google.android.gms.appindexing;

public final class Action {
    private Action() {
    }

    public static final class Builder {
        public Builder(String actionType) {
        }

        public Builder setObject(Thing thing) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
