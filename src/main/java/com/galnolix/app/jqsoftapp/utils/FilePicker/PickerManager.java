/*
 * Single process-wide holder for picked files: FilePickerActivity refills files on confirm, and
 * other screens read or edit that same list object.
 */
package com.galnolix.app.jqsoftapp.utils.FilePicker;

import com.galnolix.app.jqsoftapp.utils.FilePicker.model.FileEntity;

import java.util.ArrayList;

/**
 * 文件选择结果，选择页确定后写入，调用页从这里读取
 */
public class PickerManager {

    private static PickerManager instance;

    /**
     * 当前选中的文件，始终是同一个列表对象
     */
    public final ArrayList<FileEntity> files = new ArrayList<>();

    private PickerManager() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get one instance.
     */
    public static synchronized PickerManager getInstance() {
        if (instance == null) {
            instance = new PickerManager();
        }
        return instance;
    }
}
