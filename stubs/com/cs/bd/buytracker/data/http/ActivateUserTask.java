// Stand-in for the maker's activation task (com.cs.bd.buytracker.data.http.ActivateUserTask): one
// activation request; a status other than 0 (not activated) is a failed try.
package com.cs.bd.buytracker.data.http;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;
import com.cs.bd.buytracker.util.net.UntilSuccessExecutor;

import java.io.IOException;

public class ActivateUserTask implements UntilSuccessExecutor.Task<UserInfoResponse> {
    private final TrackHttpRequest mRequest;

    public ActivateUserTask(TrackHttpRequest request) {
        mRequest = request;
    }

    @Override
    public UserInfoResponse execute() throws IOException {
        UserInfoResponse response = mRequest.activateUser();
        if (response.getStatus() != 0) {
            throw new IOException("activation refused, status " + response.getStatus());
        }
        return response;
    }
}
