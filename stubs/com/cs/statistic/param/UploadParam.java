// Stand-in for the maker's statistics upload parameter (com.cs.statistic.param.UploadParam): holds
// the two values the caller passes; an upload given one is sent at once.
package com.cs.statistic.param;

public class UploadParam {
    private final int option;
    private final boolean value;

    public UploadParam(int option, boolean value) {
        this.option = option;
        this.value = value;
    }
}
