/*
 * Shrinks an image file to fit a maximum width and height and writes it in a chosen format and
 * quality, configured through Builder. compressToFile first reads only the bounds, then decodes
 * with a power-of-two sample size and scales the rest of the way exactly. It writes the result to
 * the destination directory under a name from getOutFileName. The defaults are 720 by 960, JPEG at
 * quality 80, into a CompressHelper folder under the app cache.
 */
package com.galnolix.app.jqsoftapp.utils.CompressHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按最大宽高等比缩小，以指定格式和质量写到目标目录
 */
public class CompressHelper {

    private float maxWidth = 720.0f;
    private float maxHeight = 960.0f;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;
    private String fileName;

    private CompressHelper(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "CompressHelper";
    }

    /**
     * 压缩图片文件，返回压缩后的文件；原图读不出或写入失败时返回原文件
     */
    public File compressToFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels. A file that is not a
        // readable image leaves the size at zero or below and is returned unchanged.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return file;
        }
        // 先按2的倍数采样，再精确缩放到最大宽高以内
        int sampleSize = 1;
        // Sampling doubles only while both halved sides still reach the limits, so the decoded
        // image never falls below them and the exact scale does the rest. For example, 4000x3000
        // with limits of 720x960 stops at 2 because 3000/4 = 750 is under 960, and about 2000x1500
        // is decoded.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return file;
        }
        // Taking the smaller ratio keeps the aspect ratio, and the cap at 1 keeps small images
        // from being enlarged. For 2000x1500 the scale is min(0.36, 0.64) = 0.36, giving 720x540;
        // each side is at least 1 pixel.
        float scale = Math.min(1.0f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1.0f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same bitmap, which must not be recycled while
            // it is still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }

        File dir = new File(destinationDirectoryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File outFile = new File(dir, getOutFileName(file));
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outFile);
            bitmap.compress(compressFormat, quality, fos);
            fos.flush();
            // The finally block still recycles the bitmap after this return; the caller receives
            // only the file.
            return outFile;
        } catch (IOException e) {
            e.printStackTrace();
            return file;
        } finally {
            bitmap.recycle();
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * 文件名加上压缩格式的后缀，已带后缀的不再重复添加；未设置文件名时沿用原图名称
     */
    private String getOutFileName(File source) {
        // JPEG gives ".jpg", and other formats give their lower-cased enum name, e.g. ".png".
        // Without a set name, "IMG_1.jpeg" becomes "IMG_1.jpg", and a name whose only dot is its
        // first character is kept whole. A set name "a.JPG" already ends in the suffix, ignoring
        // case, and is kept as it is.
        String suffix = "." + (compressFormat == Bitmap.CompressFormat.JPEG ? "jpg" : compressFormat.name().toLowerCase());
        String name = fileName;
        if (name == null) {
            name = source.getName();
            int index = name.lastIndexOf('.');
            if (index > 0) {
                name = name.substring(0, index);
            }
        }
        return name.toLowerCase().endsWith(suffix) ? name : name + suffix;
    }

    public static class Builder {
        private final CompressHelper mCompressHelper;

        public Builder(Context context) {
            mCompressHelper = new CompressHelper(context);
        }

        public Builder setMaxWidth(float maxWidth) {
            mCompressHelper.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            mCompressHelper.maxHeight = maxHeight;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            mCompressHelper.compressFormat = compressFormat;
            return this;
        }

        public Builder setQuality(int quality) {
            mCompressHelper.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            mCompressHelper.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            mCompressHelper.fileName = fileName;
            return this;
        }

        public CompressHelper build() {
            return mCompressHelper;
        }
    }
}
