/*
 * Single-method listener that receives each new whole-number percent value.
 */
package com.lanreto.networklib.upload;

/**
 * Progress of an upload, in percent of all its files, on the main thread.
 */
public interface UploadCallbacks {
    void onProgressUpdate(int percent);
}
