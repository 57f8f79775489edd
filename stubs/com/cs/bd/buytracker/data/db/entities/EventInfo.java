// Stand-in for the maker's stored-event entity (com.cs.bd.buytracker.data.db.entities.EventInfo): one
// row of the event_info table.
package com.cs.bd.buytracker.data.db.entities;

import com.cs.bd.buytracker.data.http.model.vrf.Event;

public class EventInfo {
    /** the row id; null until inserted */
    private Long id;
    private final String name;
    private final long eventTime;

    public EventInfo(Event event) {
        this(null, event.getName(), event.getEventTime());
    }

    public EventInfo(Long id, String name, long eventTime) {
        this.id = id;
        this.name = name;
        this.eventTime = eventTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public long getEventTime() {
        return eventTime;
    }

    public Event toEvent() {
        return new Event(name, eventTime);
    }
}
