/*
 * Lists the files found in the folder 008 on external storage and lets the user open or delete
 * them. Storage permission is requested on start and the list loads straight away, then loads
 * again once the permission is granted. Each load rebuilds three lists from the folder and
 * attaches a fresh adapter that shows names without extension. A tap opens the matching path in
 * the file viewer, and a long press asks for confirmation before deleting the file and reloading.
 */
package com.galnolix.app.jqsoftapp.ui.property.mainUI;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.adapter.LookWordAdapter;
import com.galnolix.app.jqsoftapp.base.activity.BaseActivity;
import com.galnolix.app.jqsoftapp.utils.FileDisplayUtils;
import com.galnolix.app.jqsoftapp.utils.GetFileFromTargetPath;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：查看验收word文档
 */

public class LookCheckWordActivity extends BaseActivity {

    /**
     * Fixed folder read on every load; the trailing slash is part of the path passed to
     * GetFileFromTargetPath.
     */
    private final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/008/";
    private LookWordAdapter adapter;
    /**
     * filepath and fileName are filled in the same loop, so an adapter position maps to the same
     * index in filepath.
     */
    private List<String> filepath;
    private List<String> fileName;
    private List<File> files;
    private RecyclerView recycle_word;
    private boolean isDelete;
    private static final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    @Override
    protected int getFragmentContentId() {
        return 0;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_look_word;
    }

    @Override
    public void initView() {
        super.initView();
        ImmersionBar.with(this).statusBarColor(R.color.recommendTitleColor).fitsSystemWindows(true).init();
        TextView tvCenter = (TextView) getView(R.id.tv_center);
        LinearLayout layoutBack = (LinearLayout) getView(R.id.layout_back);
        recycle_word = (RecyclerView) getView(R.id.recycle_word);
        tvCenter.setText("查看文档");

        // The permission request does not block, so getFile runs at once; if access was not yet
        // granted, onRequestPermissionsResult loads the list again after the user allows it.
        verifyStoragePermissions(LookCheckWordActivity.this); // 检查sdcard权限
        filepath = new ArrayList<>();
        fileName = new ArrayList<>();
        files = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(LookCheckWordActivity.this);
        recycle_word.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        getFile();
        layoutBack.setOnClickListener(v -> finish());
    }

    private void getFile() {
        filepath.clear();
        fileName.clear();
        files.clear();
        // The clear above empties the old list, and this line replaces it with the new list that
        // the click handlers then read.
        filepath = GetFileFromTargetPath.getFilePaths(path);
        for (int i = 0; i < filepath.size(); i++) {
            fileName.add(getFileName(filepath.get(i)));
            files.add(new File(filepath.get(i)));
        }
        adapter = new LookWordAdapter(LookCheckWordActivity.this, fileName, new LookWordAdapter.OnItemCilck() {
            @Override
            public void cilck(int position) {
                FileDisplayUtils.getInstance().show(LookCheckWordActivity.this, filepath.get(position));
            }

            @Override
            public void longcilck(int position) {
                showNormalDialog(filepath.get(position));
            }
        });
        recycle_word.setAdapter(adapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getFile();
        }
    }

    /**
     * 获取读取sdcard的权限
     */
    public static void verifyStoragePermissions(Activity activity) {
        try {
            // Only the write permission is checked, but both entries of perms are requested
            // together; any exception is printed and the activity carries on.
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        activity,
                        perms,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：获取指定路径的文件名
     */
    public String getFileName(String pathandname) {
        // Example: "/sdcard/008/report.docx" gives "report"; a path with no slash or no dot gives
        // null.
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1, end);
        } else {
            return null;
        }
    }

    /**
     * 功能：删除指定位置的文件
     */
    private boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        // Returns false for a missing path or a directory, so the caller does not reload the list.
        return false;
    }

    /**
     * 功能：长按操作，删除文件
     */
    private void showNormalDialog(final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LookCheckWordActivity.this);
        builder.setIcon(R.drawable.icon_delete);
        builder.setTitle("删除");
        builder.setMessage("是否确定删除?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            isDelete = deleteSingleFile(filePath);
            if (isDelete) {
                // The list is rebuilt and a new adapter attached only after a successful delete; a
                // failed delete leaves the list unchanged.
                getFile();
                adapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("关闭", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * 功能：模糊查询
     */
    private List<File> searchFile(final String regex, File dir) {
        // Walks dir recursively: a plain file passed as dir is added itself, directories are
        // always descended into, and files are kept when their lower-cased name contains regex as
        // plain text. Example: regex "ys" keeps "YS_01.doc", and a regex with upper-case letters
        // never matches.
        List<File> files = new ArrayList<>();
        if (dir.isFile()) {
            files.add(dir);
        }
        File[] listFiles = dir.listFiles(file -> {
            if (file.isDirectory()) {
                return true;
            }
            if (file.getName().toLowerCase().contains(regex)) {
                return true;
            }
            return false;
        });
        // listFiles returns null for a plain file or an unreadable directory, so the loop is
        // skipped and only the file added above is returned.
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file.isFile()) {
                    files.add(file);
                } else {
                    files.addAll(searchFile(regex, file));
                }
            }
        }
        return files;
    }
}
