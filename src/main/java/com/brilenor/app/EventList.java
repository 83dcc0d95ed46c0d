package com.brilenor.app;

/**
 * EventBus events.
 */
public class EventList {

    /**
     * A text posted for display, e.g. the parameters of each heartbeat poll.
     */
    public static class returnStr {
        public final String str;

        public returnStr(String str) {
            this.str = str;
        }
    }
}
