// Stand-in for the maker's stored-event task (com.cs.bd.buytracker.data.http.UpEventInfoTask): uploads
// stored events one by one, telling the callback about each.
package com.cs.bd.buytracker.data.http;

import com.cs.bd.buytracker.data.db.entities.EventInfo;
import com.cs.bd.buytracker.data.http.model.vrf.EventUpResponse;
import com.cs.bd.buytracker.util.net.UntilSuccessExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A try sends the events not yet sent; each sent event leaves the list. The try fails (and is
 * retried by the executor) while any event is left.
 */
public class UpEventInfoTask implements UntilSuccessExecutor.Task<EventUpResponse> {

    public interface Callback {
        void onEventUploaded(boolean isSuccess, EventInfo lastEvent);
    }

    private final List<EventInfo> mPending;
    private final TrackHttpRequest mRequest;
    private Callback mCallback;

    public UpEventInfoTask(List<EventInfo> data, TrackHttpRequest request) {
        mPending = new ArrayList<>(data);
        mRequest = request;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public EventUpResponse execute() throws IOException {
        EventUpResponse last = null;
        for (EventInfo eventInfo : new ArrayList<>(mPending)) {
            boolean success;
            try {
                last = mRequest.upEvent(eventInfo.toEvent());
                success = last.getStatus() == 0;
            } catch (IOException e) {
                success = false;
            }
            if (success) {
                mPending.remove(eventInfo);
            }
            if (mCallback != null) {
                mCallback.onEventUploaded(success, eventInfo);
            }
        }
        if (!mPending.isEmpty()) {
            throw new IOException(mPending.size() + " events not uploaded");
        }
        return last != null ? last : new EventUpResponse();
    }
}
