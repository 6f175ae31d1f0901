/*
 * Holds one picked file's path; the picker creates these on confirm and the show adapter reads the
 * path back.
 */
package com.galnolix.app.jqsoftapp.utils.FilePicker.model;

/**
 * 选中的文件
 */
public class FileEntity {
    private String path;

    public FileEntity(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
