// Stand-in for the maker's dislike callback (com.cs.bd.ad.manager.extend.DislikeCallback): called
// when the user closes an ad shown in a NativeAdContainer.
package com.cs.bd.ad.manager.extend;

public interface DislikeCallback {
    void onDislikeClicked();
}
