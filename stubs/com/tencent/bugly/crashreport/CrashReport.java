// Stand-in for Tencent Bugly's crash reporter (com.tencent.bugly:crashreport, served but not yet in
// the build): a caught exception that the code reports is printed. Remove once the library is added.
package com.tencent.bugly.crashreport;

public final class CrashReport {
    private CrashReport() {
    }

    public static void postCatchedException(Throwable thr) {
        System.err.println("CrashReport: caught exception reported");
        thr.printStackTrace();
    }
}
