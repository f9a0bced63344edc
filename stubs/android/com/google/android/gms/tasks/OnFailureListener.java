/*
 * Stand-in for Google Play services tasks (no Play services host here): failure listener.
 */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
