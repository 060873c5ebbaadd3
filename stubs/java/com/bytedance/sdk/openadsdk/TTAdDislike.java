// Stand-in for the TT ad SDK's TTAdDislike: only its callback for the user's "dislike" choice on an ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
