// Stand-in for Firebase Installations (com.google.firebase:firebase-installations, not served): the
// id of this app installation.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;

public interface FirebaseInstallationsApi {
    Task<String> getId();
}
