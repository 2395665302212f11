/*
 * Stores the type and date every event shares, both fixed at construction; the self-bound E lets
 * getType return the subclass's own EventType.
 */
package com.valsafen.android.api.event;

import java.util.Date;

/**
 * Base of every event a player component dispatches.
 */
public abstract class Event<E extends Event> {
    private final EventType<E> type;
    private final Date date;

    protected Event(EventType<E> type, Date date) {
        this.type = type;
        this.date = date;
    }

    public EventType<E> getType() {
        return type;
    }

    public Date getDate() {
        return date;
    }
}
