// Stand-in for the Cocos analytics agent's event type (the agent is not served by any registry):
// an event name with its time, as the JSON that the event queue buffers.
package com.cocos.analytics.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c {
    private final String name;
    private final long time = System.currentTimeMillis();

    public c(String name) {
        this.name = name;
    }

    public JSONObject b() {
        JSONObject json = new JSONObject();
        try {
            json.put("event", name);
            json.put("time", time);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
