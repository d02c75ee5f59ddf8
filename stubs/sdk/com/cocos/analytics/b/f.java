// Stand-in for the Cocos analytics agent's event store (the agent is not served by any registry):
// it keeps the stored records in memory instead of a database.
package com.cocos.analytics.b;

import java.util.ArrayList;
import java.util.List;

public final class f {
    private static List<String> records;

    /** Opens the store. */
    static synchronized void a() {
        if (records == null) {
            records = new ArrayList<String>();
        }
    }

    /** Whether the store is open. */
    static synchronized boolean b() {
        return records != null;
    }

    /** How many records wait for upload. */
    static synchronized int c() {
        return records == null ? 0 : records.size();
    }

    /** Stores one record. */
    static synchronized void a(String event, byte[] data) {
        records.add(event + ":" + (data == null ? "" : new String(data)));
    }

    /** Takes every stored record out of the store. */
    static synchronized List<String> d() {
        List<String> taken = new ArrayList<String>(records);
        records.clear();
        return taken;
    }
}
