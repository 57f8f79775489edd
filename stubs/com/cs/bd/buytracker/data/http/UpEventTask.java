// Stand-in for the maker's event task (com.cs.bd.buytracker.data.http.UpEventTask): uploads one event;
// a status other than 0 is a failed try.
package com.cs.bd.buytracker.data.http;

import com.cs.bd.buytracker.data.http.model.vrf.Event;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;
import com.cs.bd.buytracker.util.net.UntilSuccessExecutor;

import java.io.IOException;

public class UpEventTask implements UntilSuccessExecutor.Task<EventUpResponse> {
    private final Event mEvent;
    private final TrackHttpRequest mRequest;

    public UpEventTask(Event event, TrackHttpRequest request) {
        mEvent = event;
        mRequest = request;
    }

    @Override
    public EventUpResponse execute() throws IOException {
        EventUpResponse response = mRequest.upEvent(mEvent);
        if (response.getStatus() != 0) {
            throw new IOException("event refused, status " + response.getStatus());
        }
        return response;
    }
}
