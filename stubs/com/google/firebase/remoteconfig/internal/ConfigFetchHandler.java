// Stand-in for Firebase Remote Config's fetch handler (firebase-config internals, not served): a
// fetch asks no server here, so it answers that the backend has no updates, or that the last fetch
// is still fresh when the minimum fetch interval has not passed.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;

public class ConfigFetchHandler {
    private long lastFetchTimeMillis = -1;

    public synchronized Task<FetchResponse> fetch(long minimumFetchIntervalInSeconds) {
        long now = System.currentTimeMillis();
        if (lastFetchTimeMillis >= 0 && now - lastFetchTimeMillis < minimumFetchIntervalInSeconds * 1000L) {
            return Tasks.forResult(new FetchResponse(new Date(lastFetchTimeMillis), FetchResponse.Status.LOCAL_STORAGE_USED));
        }
        lastFetchTimeMillis = now;
        return Tasks.forResult(new FetchResponse(new Date(now), FetchResponse.Status.BACKEND_HAS_NO_UPDATES));
    }

    /** The outcome of one fetch. */
    public static class FetchResponse {
        private final Date fetchTime;
        private final int status;

        public FetchResponse(Date fetchTime, int status) {
            this.fetchTime = fetchTime;
            this.status = status;
        }

        public Date getFetchTime() {
            return fetchTime;
        }

        public int getStatus() {
            return status;
        }

        public static final class Status {
            public static final int BACKEND_UPDATES_FETCHED = 0;
            public static final int BACKEND_HAS_NO_UPDATES = 1;
            public static final int LOCAL_STORAGE_USED = 2;

            private Status() {
            }
        }
    }
}
