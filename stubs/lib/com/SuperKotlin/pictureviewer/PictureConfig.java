// Stand-in for the picture viewer's PictureConfig: which image URLs ImagePagerActivity shows.
package com.SuperKotlin.pictureviewer;

import java.util.ArrayList;
import java.util.List;

public class PictureConfig {
    final ArrayList<String> listData;
    final int position;
    final String downloadPath;
    final boolean needDownload;
    final int placeHolder;

    private PictureConfig(Builder builder) {
        listData = builder.listData;
        position = builder.position;
        downloadPath = builder.downloadPath;
        needDownload = builder.needDownload;
        placeHolder = builder.placeHolder;
    }

    public static class Builder {
        private ArrayList<String> listData = new ArrayList<>();
        private int position;
        private String downloadPath = "pictureviewer";
        private boolean needDownload;
        private int placeHolder;

        public Builder setListData(List<String> listData) {
            this.listData = new ArrayList<>(listData);
            return this;
        }

        /** Index of the picture shown first. */
        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        /** Folder under the pictures directory that downloads go into. */
        public Builder setDownloadPath(String downloadPath) {
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            this.needDownload = needDownload;
            return this;
        }

        /** Drawable shown while a picture loads. */
        public Builder setPlacrHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return new PictureConfig(this);
        }
    }
}
