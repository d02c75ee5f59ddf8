// Stand-in for the Cocos analytics agent's upload run (the agent and its server are not to be
// had): it drains the event store and keeps what it took as sent.
package com.cocos.analytics.b;

import java.util.ArrayList;
import java.util.List;

final class d implements Runnable {
    static final List<String> sent = new ArrayList<String>();

    d(a owner) {
    }

    @Override
    public void run() {
        List<String> records = f.d();
        synchronized (sent) {
            sent.addAll(records);
        }
        com.cocos.analytics.c.b.c("uploaded " + records.size() + " records");
    }
}
