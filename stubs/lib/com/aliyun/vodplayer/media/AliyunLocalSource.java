/* Stand-in for the Aliyun VOD player SDK 3.x (com.aliyun.vodplayer.media.AliyunLocalSource): a plain
   stand-in for a video player, which is not rebuilt. */
package com.aliyun.vodplayer.media;

/**
 * A video to play by its address, with a cover image.
 */
public class AliyunLocalSource {

    private final String source;
    private final String coverPath;

    private AliyunLocalSource(String source, String coverPath) {
        this.source = source;
        this.coverPath = coverPath;
    }

    public String getSource() {
        return source;
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * Builds an {@link AliyunLocalSource}.
     */
    public static class AliyunLocalSourceBuilder {
        private String source;
        private String coverPath;

        public void setSource(String source) {
            this.source = source;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(source, coverPath);
        }
    }
}
