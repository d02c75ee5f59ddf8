/*
 * Initialises CAAgent, queues one event named "level_up" through a new a, and waits until d.sent
 * holds exactly one entry. It then checks that this entry is a userEvent line whose JSON begins
 * with that event name, and that f.c() returns 0.
 */
package com.cocos.analytics.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.analytics.CAAgent;
import com.normerex.sdk.SdkTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {

    @Test
    public void eventIsBufferedStoredAndUploaded() {
        CAAgent.init(RuntimeEnvironment.getApplication());
        a queue = new a();
        queue.a(new com.cocos.analytics.a.c("level_up"));
        SdkTestCase.waitFor(() -> {
            // Reads the size while holding the list's own monitor, so the check does not race a
            // writer that also locks it.
            synchronized (d.sent) {
                return d.sent.size() == 1;
            }
        });
        assertTrue(d.sent.get(0).startsWith("userEvent:{\"event\":\"level_up\""));
        assertEquals(0, f.c());
    }
}
