// Stand-in for the Matisse image picker (com.zhihu.matisse), which no registry serves: only the members this app calls.
package com.zhihu.matisse.internal.entity;

/**
 * Where a camera shot goes: the public Pictures folder (isPublic) or the app's own external
 * Pictures folder, in the sub-folder directory, shared through the FileProvider named authority.
 */
public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
