package com.obvalia.utils;

/**
 * A message on the app's event bus; its type says what happened.
 */
public class EventMessage {
    private final Object type;

    public EventMessage(Object type) {
        this.type = type;
    }

    public Object getType() {
        return type;
    }
}
