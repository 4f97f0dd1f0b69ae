// Plain stand-in for the Firebase Cloud Messaging SDK: a message built from intent extras.
package com.google.firebase.messaging;

import android.os.Bundle;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
        this.extras = extras != null ? extras : new Bundle();
    }

    public String getFrom() {
        Object from = extras.get("from");
        return from == null ? null : String.valueOf(from);
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        for (String key : extras.keySet()) {
            if (key.equals("from") || key.startsWith("google.") || key.startsWith("gcm.")) continue;
            Object value = extras.get(key);
            data.put(key, value == null ? null : String.valueOf(value));
        }
        return data;
    }

    public Notification getNotification() {
        if (!extras.containsKey("gcm.notification.body")) return null;
        Object body = extras.get("gcm.notification.body");
        return new Notification(body == null ? null : String.valueOf(body));
    }

    /**
     * Carries only the body, unlike the SDK's Notification, which also gives the title, icon, tag
     * and other fields.
     */
    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
