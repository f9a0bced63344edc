/*
 * Stand-in for the Facebook SDK's GraphRequest (no Facebook Graph service here): the "me"
 * request answers, from the stand-in access token, the asked "fields" (default id,name) among
 * id, name and email; email only when the token was granted the email permission. The answer
 * reaches the callback on the main looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            String token = accessToken.getToken();
            JSONObject profile = new JSONObject(new String(Base64.decode(
                    token.substring(token.indexOf('.') + 1), Base64.URL_SAFE), StandardCharsets.UTF_8));
            String fields = parameters.getString("fields", "id,name");
            for (String field : fields.split(",")) {
                String name = field.trim();
                if (profile.has(name) && !name.equals("permissions")) {
                    me.put(name, profile.get(name));
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            throw new FacebookException("not a stand-in access token");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
