// Stand-in for PictureSelector's LocalMedia: one picked file, copied into the app's own storage.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * In this stub the path is fixed at construction. The library's LocalMedia also has setPath, a
 * duration and a crop path.
 */
public class LocalMedia implements Serializable {
    private final String path;
    private String compressPath;
    private boolean compressed;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getPictureType() {
        return pictureType;
    }
}
