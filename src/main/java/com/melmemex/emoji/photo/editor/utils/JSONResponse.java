package com.melmemex.emoji.photo.editor.utils;

/**
 * Clip art descriptions for the sticker layer.
 */
public class JSONResponse {

    /**
     * What a clip art shows: the image's loader path, such as "assets://sticker_1/s1.png".
     */
    public static class ClipArtEntity {
        private String path;

        public ClipArtEntity(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    /**
     * Only wraps the path; nothing is parsed here.
     */
    public static ClipArtEntity getDefaultClipArt(String path) {
        return new ClipArtEntity(path);
    }
}
