/*
 * The type is fixed at construction, while data is set afterwards and may stay null when the type
 * alone says enough.
 */
package com.obvalia.utils;

/**
 * A message on the app's event bus; its type says what happened.
 */
public class EventMessage {
    private final Object type;
    private Object data;

    public EventMessage(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }

    /**
     * What the event carries, e.g. the new ExpInfo with RewardEvent.ExpChanged.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
