/*
 * Stand-in for the Facebook SDK's CallbackManager (no Facebook sign-in service here): an
 * activity hands its results here; the log-in result (request code LOGIN_REQUEST_CODE) goes to
 * the callback LoginManager.registerCallback registered with this manager.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    int LOGIN_REQUEST_CODE = 0xface;

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Called by LoginManager.registerCallback (the real SDK's is internal). */
    void registerCallback(int requestCode, ResultHandler handler);

    interface ResultHandler {
        boolean onActivityResult(int resultCode, Intent data);
    }

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                private final Map<Integer, ResultHandler> handlers = new HashMap<>();

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    ResultHandler handler = handlers.get(requestCode);
                    return handler != null && handler.onActivityResult(resultCode, data);
                }

                @Override
                public void registerCallback(int requestCode, ResultHandler handler) {
                    handlers.put(requestCode, handler);
                }
            };
        }
    }
}
