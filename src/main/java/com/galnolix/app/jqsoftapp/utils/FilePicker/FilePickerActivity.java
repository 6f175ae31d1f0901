/*
 * Lets the user browse external storage from its root, tick files and confirm, which copies the
 * ticked paths into PickerManager's shared files list and returns RESULT_OK. selectedPaths is
 * seeded from that list on open, so earlier picks stay ticked, and it survives moves between
 * folders. openDir refills fileList, which the inner adapter reads, and each tap on a file row
 * toggles its path and refreshes the count on the confirm button. Back climbs one folder at a time
 * until the root, then leaves without writing anything.
 */
package com.galnolix.app.jqsoftapp.utils.FilePicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnolix.app.jqsoftapp.R;
import com.galnolix.app.jqsoftapp.utils.FilePicker.model.FileEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件选择：浏览存储卡上的文件夹，勾选文件后点确定，结果放在PickerManager.files
 */
public class FilePickerActivity extends AppCompatActivity {
    /**
     * Where browsing starts and where the back key stops climbing.
     */
    private File rootDir;
    /**
     * The folder now listed; set by openDir and read by onBackPressed to find the parent.
     */
    private File currentDir;
    private TextView tv_path;
    private TextView tv_empty;
    private TextView tv_right;
    /**
     * Rows the adapter shows; openDir refills this same list in place, so the adapter never needs
     * a new reference.
     */
    private final List<File> fileList = new ArrayList<>();
    /**
     * Absolute paths of ticked files in tick order; the toggle checks contains first, so a path is
     * never held twice, and nothing leaves this list until confirm.
     */
    private final List<String> selectedPaths = new ArrayList<>();
    private FileListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        tv_path = findViewById(R.id.tv_path);
        tv_empty = findViewById(R.id.tv_empty);
        tv_right = findViewById(R.id.tv_right);
        RecyclerView recycle_file_picker = findViewById(R.id.recycle_file_picker);
        // 打开时带上已选的文件
        for (FileEntity entity : PickerManager.getInstance().files) {
            selectedPaths.add(entity.getPath());
        }
        // The adapter must exist before openDir at the end of onCreate, because openDir calls
        // notifyDataSetChanged on it.
        adapter = new FileListAdapter();
        recycle_file_picker.setLayoutManager(new LinearLayoutManager(this));
        recycle_file_picker.setAdapter(adapter);
        findViewById(R.id.layout_back).setOnClickListener(v -> onBackPressed());
        tv_right.setOnClickListener(v -> {
            // The shared field is final, so its contents are replaced in place; anyone holding
            // that list sees the new picks, in the order they were ticked.
            ArrayList<FileEntity> files = PickerManager.getInstance().files;
            files.clear();
            for (String path : selectedPaths) {
                files.add(new FileEntity(path));
            }
            setResult(Activity.RESULT_OK);
            finish();
        });
        // Browsing starts at the external storage root, and that root becomes the ceiling for back
        // navigation.
        rootDir = Environment.getExternalStorageDirectory();
        openDir(rootDir);
    }

    /**
     * 列出文件夹内容：文件夹在前，按名称排序，隐藏文件不显示
     */
    private void openDir(File dir) {
        // Set before listing so onBackPressed knows the parent even when the folder turns out
        // empty or unreadable.
        currentDir = dir;
        fileList.clear();
        // Names starting with "." are dropped; listFiles gives null for an unreadable path or a
        // non-folder, which leaves fileList empty and shows the empty hint.
        File[] files = dir.listFiles(file -> !file.getName().startsWith("."));
        if (files != null) {
            // Folders sort before files, then names compare ignoring case; for a file "b.txt", a
            // folder "Z" and a file "a.jpg" the order is Z, a.jpg, b.txt.
            Arrays.sort(files, (a, b) -> {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            });
            fileList.addAll(Arrays.asList(files));
        }
        tv_path.setText(dir.getAbsolutePath());
        tv_empty.setVisibility(fileList.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        // On the first open this already shows the count of files carried over from PickerManager.
        updateCount();
    }

    private void updateCount() {
        // With three paths ticked the label reads "确定(3)"; with none it is the bare word.
        tv_right.setText(selectedPaths.isEmpty() ? "确定" : "确定(" + selectedPaths.size() + ")");
    }

    @Override
    public void onBackPressed() {
        // 不在根目录时返回上一级
        if (currentDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
            openDir(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private class FileListAdapter extends RecyclerView.Adapter<FileViewHolder> {

        @Override
        public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FileViewHolder(LayoutInflater.from(FilePickerActivity.this)
                    .inflate(R.layout.item_file_picker, parent, false));
        }

        @Override
        public void onBindViewHolder(final FileViewHolder holder, int position) {
            // Holders are recycled, so every bind resets the text, checkbox visibility and click
            // listener left over from whatever row used the holder before.
            final File file = fileList.get(position);
            holder.tv_file_name.setText(file.getName());
            if (file.isDirectory()) {
                holder.tv_file_info.setText("文件夹");
                holder.cb_file_select.setVisibility(View.GONE);
                // Replaces any file-toggle listener the recycled holder may carry, so a folder row
                // only navigates.
                holder.itemView.setOnClickListener(v -> openDir(file));
            } else {
                holder.tv_file_info.setText(Formatter.formatFileSize(FilePickerActivity.this, file.length()));
                holder.cb_file_select.setVisibility(View.VISIBLE);
                // Checkbox state comes from selectedPaths, not from the view, so ticks survive
                // scrolling and folder changes.
                holder.cb_file_select.setChecked(selectedPaths.contains(file.getAbsolutePath()));
                holder.itemView.setOnClickListener(v -> {
                    String path = file.getAbsolutePath();
                    if (selectedPaths.contains(path)) {
                        selectedPaths.remove(path);
                    } else {
                        selectedPaths.add(path);
                    }
                    // Re-reads the list after the toggle, so the checkbox always matches
                    // selectedPaths.
                    holder.cb_file_select.setChecked(selectedPaths.contains(path));
                    updateCount();
                });
            }
        }

        @Override
        public int getItemCount() {
            return fileList.size();
        }
    }

    private static class FileViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_file_name;
        private TextView tv_file_info;
        private CheckBox cb_file_select;

        FileViewHolder(View itemView) {
            super(itemView);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            tv_file_info = itemView.findViewById(R.id.tv_file_info);
            cb_file_select = itemView.findViewById(R.id.cb_file_select);
        }
    }
}
