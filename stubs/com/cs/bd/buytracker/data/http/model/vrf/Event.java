// Stand-in for the maker's attribution model (com.cs.bd.buytracker.data.http.model.vrf.Event): one
// tracked event (a name and when it happened), Parcelable so that it can ride in an Intent.
package com.cs.bd.buytracker.data.http.model.vrf;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable {
    private String name;
    private long eventTime;

    public Event(String name, long eventTime) {
        this.name = name;
        this.eventTime = eventTime;
    }

    public String getName() {
        return name;
    }

    public long getEventTime() {
        return eventTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(eventTime);
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in.readString(), in.readLong());
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public String toString() {
        return "Event{name=" + name + ", eventTime=" + eventTime + "}";
    }

    public static class Builder {
        private final String mName;
        private long mEventTime = System.currentTimeMillis();

        public Builder(String name) {
            mName = name;
        }

        public Builder eventTime(long eventTime) {
            mEventTime = eventTime;
            return this;
        }

        public Event build() {
            return new Event(mName, mEventTime);
        }
    }
}
