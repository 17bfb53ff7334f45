// Stand-in for the OkGo HTTP library (not served): transfer progress of a request.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
