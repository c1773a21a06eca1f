package com.dortabex.EventBus.bridge;

/**
 * An event name with its payload, posted on the EventBus.
 */
public class BroadcastEvent<T> {

    private final String event;
    private final T data;

    /**
     * Subscribers tell events apart by name, e.g. "EVENT_Webview_Seturl" carrying a URL string.
     */
    public BroadcastEvent(String event, T data) {
        this.event = event;
        this.data = data;
    }

    public String getEvent() {
        return event;
    }

    public T getData() {
        return data;
    }
}
