/*
 * Each write opens the file in append mode, adds one line prefixed with the local time, and closes
 * the file again. The method is synchronized, so lines from one logger never interleave. An
 * IOException goes to the caller.
 */
package com.welbefen.call.service;

import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends time-stamped lines to the call log file.
 */
final class FileLogger {

    private final String path;

    FileLogger(String path) {
        this.path = path;
    }

    final String getPath() {
        return path;
    }

    final synchronized void write(String line) throws IOException {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(time + " " + line + "\n");
        }
    }
}
