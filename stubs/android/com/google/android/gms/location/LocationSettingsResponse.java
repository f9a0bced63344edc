/*
 * Stand-in for Google Play services' LocationSettingsResponse (no Play services host here): the
 * answer of a successful settings check.
 */
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
