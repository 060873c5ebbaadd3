/*
 * Stand-in for the GDT ad SDK's VideoOption: how a video ad plays (autoplay policy, muted),
 * built with its Builder.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public enum AutoPlayPolicy {
        WIFI
    }

    final AutoPlayPolicy autoPlayPolicy;
    final boolean autoPlayMuted;

    VideoOption(Builder builder) {
        autoPlayPolicy = builder.autoPlayPolicy;
        autoPlayMuted = builder.autoPlayMuted;
    }

    public static class Builder {
        private AutoPlayPolicy autoPlayPolicy = AutoPlayPolicy.WIFI;
        private boolean autoPlayMuted = true;

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            autoPlayMuted = muted;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
