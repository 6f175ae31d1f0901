/*
 * Lists regular files directly inside one folder as absolute paths, skipping subfolders without
 * descending into them.
 */
package com.galnolix.app.jqsoftapp.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取指定目录下的文件
 */
public class GetFileFromTargetPath {

    /**
     * 返回目录下各文件的完整路径，目录不存在或无法读取时返回空列表
     */
    public static List<String> getFilePaths(String path) {
        List<String> list = new ArrayList<>();
        // Null here for a missing or unreadable folder gives the empty list; order is whatever
        // listFiles returns, unsorted.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }
}
