/*
 * Stand-in for Google Play services tasks (no Play services host here): success listener.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
