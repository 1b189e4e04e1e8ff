// Stand-in for Matisse (com.zhihu.matisse): where camera captures would be stored (file provider
// authority and directory). The system picker used here offers no capture, so it is only kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    private final boolean isPublic;
    private final String authority;
    private final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
