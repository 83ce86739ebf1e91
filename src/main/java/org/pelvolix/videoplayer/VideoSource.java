/*
 * Holds one video address with its display texts, built fluently: of(url) fixes the address, the
 * setters fill the optional texts, and build returns the result.
 */
package org.pelvolix.videoplayer;

/**
 * One playable address of a video with its title and the short and long names of its quality.
 */
public class VideoSource {
    public final String url;
    public String title;
    public String shortName;
    public String longName;

    private VideoSource(String url) {
        this.url = url;
    }

    public static Builder of(String url) {
        return new Builder(url);
    }

    public static class Builder {
        private final VideoSource source;

        /**
         * The instance exists from the start and each setter writes into it, so build returns that
         * same object every time and later setter calls still change it.
         */
        Builder(String url) {
            source = new VideoSource(url);
        }

        public Builder setTitle(String title) {
            source.title = title;
            return this;
        }

        public Builder setShortName(String shortName) {
            source.shortName = shortName;
            return this;
        }

        public Builder setLongName(String longName) {
            source.longName = longName;
            return this;
        }

        public VideoSource build() {
            return source;
        }
    }
}
