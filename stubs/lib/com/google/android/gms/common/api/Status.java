// Stand-in for Google Play services' Status (needs Google Play services).
package com.google.android.gms.common.api;

public final class Status {
    private final String message;

    public Status(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "Status{statusMessage=" + message + "}";
    }
}
