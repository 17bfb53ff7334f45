// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid, not served): the result of
// FirebaseInstanceId.getInstanceId(), the installation's id and its push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
