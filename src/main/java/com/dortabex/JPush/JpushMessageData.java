/*
 * Holds a push message as Gson fills it: an event type, MESSAGE or NOTIFICATION, and a content
 * object with a title and text. There are no setters, so Gson sets the fields by reflection.
 */
package com.dortabex.JPush;

/**
 * A custom push message, parsed by Gson from the cn.jpush.android.EXTRA JSON.
 */
public class JpushMessageData {

    public enum EventType {
        MESSAGE, NOTIFICATION
    }

    /**
     * Gson matches the JSON key event_type by field name; an absent or unrecognised value leaves
     * the field null.
     */
    private EventType event_type;
    private msg_content msg_content;

    public EventType getEvent_type() {
        return event_type;
    }

    public msg_content getMsg_content() {
        return msg_content;
    }

    public static class msg_content {
        private String notifyTitle;
        private String notifyMsg;

        public String getNotifyTitle() {
            return notifyTitle;
        }

        public String getNotifyMsg() {
            return notifyMsg;
        }
    }
}
