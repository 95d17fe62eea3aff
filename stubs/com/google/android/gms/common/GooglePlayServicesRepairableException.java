// Stand-in for Play services' GooglePlayServicesRepairableException (com.google.android.gms:play-services-basement).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
