// Stand-in for the update library's UpdateAppManager: asks the version address through the app's
// HttpManager, lets the caller parse the answer, and on "update" shows a dialog that downloads the APK
// with progress and opens the installer.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final Builder builder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateAppBean updateApp;

    private UpdateAppManager(Builder builder) {
        this.builder = builder;
    }

    public void checkNewApp(final UpdateCallback callback) {
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(final String result) {
                main.post(() -> {
                    callback.onAfter();
                    try {
                        updateApp = callback.parseJson(result);
                    } catch (Exception e) {
                        callback.noNewApp(String.valueOf(e.getMessage()));
                        return;
                    }
                    if (updateApp != null && updateApp.isUpdate()) {
                        callback.hasNewApp(updateApp, UpdateAppManager.this);
                    } else {
                        callback.noNewApp("没有新版本");
                    }
                });
            }

            @Override
            public void onError(final String error) {
                main.post(() -> {
                    callback.onAfter();
                    callback.noNewApp(error);
                });
            }
        };
        if (builder.post) {
            builder.httpManager.asyncPost(builder.updateUrl, builder.params, answer);
        } else {
            builder.httpManager.asyncGet(builder.updateUrl, builder.params, answer);
        }
    }

    public void showDialogFragment() {
        final Activity activity = builder.activity;
        // This stub shows a plain AlertDialog instead of the library's update DialogFragment. It
        // reads updateApp, which is filled in only when a checkNewApp answer arrives.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setIcon(builder.topPic)
                .setTitle("是否升级到" + updateApp.getNewVersion() + "版本？")
                .setMessage(updateApp.getUpdateLog())
                .setCancelable(!updateApp.isConstraint())
                .setPositiveButton("升级", (d, which) -> download());
        if (!updateApp.isConstraint()) {
            dialog.setNegativeButton("取消", null);
        }
        AlertDialog shown = dialog.show();
        if (builder.themeColor != 0) {
            shown.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, builder.themeColor));
        }
    }

    private void download() {
        final Activity activity = builder.activity;
        // This stub shows download progress in a modal ProgressDialog and downloads through the
        // app's HttpManager. The library downloads through its own DownloadService and shows
        // progress in a notification.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载新版本");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        String url = updateApp.getApkFileUrl();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        builder.httpManager.download(url, builder.targetPath, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                main.post(progressDialog::show);
            }

            @Override
            public void onProgress(final float progress, long total) {
                main.post(() -> progressDialog.setProgress(Math.round(progress * 100)));
            }

            @Override
            public void onError(final String error) {
                main.post(() -> {
                    progressDialog.dismiss();
                    Toast.makeText(activity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(final File file) {
                main.post(() -> {
                    progressDialog.dismiss();
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    try {
                        activity.startActivityForResult(install, 99);
                    } catch (RuntimeException e) {
                        Toast.makeText(activity, "安装包已下载：" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    public static class Builder {

        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private String targetPath;
        private int themeColor;
        private int topPic;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setTopPic(int topPic) {
            this.topPic = topPic;
            return this;
        }

        /**
         * This stub neither checks nor fills in anything. The library's build() throws if the
         * activity, HttpManager or update URL is missing, and it picks a cache folder when no
         * target path was set. Here a null targetPath goes straight to download().
         */
        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
