package com.galnovo.flipchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Process;

import com.galnovo.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import app.config.CrashHandler;
import app.res2.StringRes;

/**
 * An error that nothing catches reaches the crash handler the application installed: the
 * user is told the app stops, every open screen is closed and the process ends.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {
    /** Thrown instead of ending the test's JVM. */
    private static final class ProcessExit extends SecurityException {
        final int status;

        ProcessExit(int status) {
            this.status = status;
        }
    }

    @Test
    public void uncaughtErrorClosesTheAppWithANotice() {
        Backend.freshApp();
        MainActivity main = Screens.launch(Backend.start().addUser("5556601", 1, "Ann"));
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof CrashHandler);

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ProcessExit(status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            // What the runtime hands the default handler: the thread and its uncaught error.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the process goes on");
        } catch (ProcessExit exit) {
            assertEquals(0, exit.status);
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Backend.await(() -> ShadowToast.showedToast(main.getString(StringRes.app_crash_tip)));
    }
}
