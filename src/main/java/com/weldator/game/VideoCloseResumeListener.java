package com.weldator.game;

/**
 * A closed video, or the resume after it, ends in one Lua close callback.
 */
final class VideoCloseResumeListener implements AdUtils.VideoCloseListener {
    @Override
    public void onVideoClosed() {
        AdUtils.doVideoCloseCall();
    }

    @Override
    public void onVideoResume() {
        AdUtils.doVideoCloseCall();
    }
}
