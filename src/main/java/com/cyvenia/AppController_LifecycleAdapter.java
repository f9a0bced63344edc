/*
 * Passes lifecycle events to the AppController in mReceiver: ON_STOP calls appInPauseState, unless
 * a supplied MethodCallsLogger declines because that call was already made for this event. Every
 * other event, and any onAny pass, does nothing.
 */
package com.cyvenia;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppController_LifecycleAdapter implements GeneratedAdapter {
    final AppController mReceiver;

    AppController_LifecycleAdapter(AppController receiver) {
        this.mReceiver = receiver;
    }

    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("appInPauseState", 1)) {
                this.mReceiver.appInPauseState();
            }
        }
    }
}
