// Stand-in for the maker's attribution task (com.cs.bd.buytracker.data.http.UserInfoTask): one user-info
// request; a status other than 0 is a failed try.
package com.cs.bd.buytracker.data.http;

import com.cs.bd.buytracker.data.http.model.vrf.UserInfoResponse;
import com.cs.bd.buytracker.util.net.UntilSuccessExecutor;

import java.io.IOException;

public class UserInfoTask implements UntilSuccessExecutor.Task<UserInfoResponse> {
    private final TrackHttpRequest mRequest;

    public UserInfoTask(TrackHttpRequest request) {
        mRequest = request;
    }

    @Override
    public UserInfoResponse execute() throws IOException {
        UserInfoResponse response = mRequest.fetchUserInfo();
        if (response.getStatus() != 0) {
            throw new IOException("user info refused, status " + response.getStatus());
        }
        return response;
    }
}
