package callback;

import com.galnovo.main.activity.UserHomeActivityV3;

import app.ui.list.UserHomeInfoAdapter;

/** The profile's side of the info list (voice intro row); the adapter binds its clicks itself. */
public final class UserHomeVoiceCallback implements UserHomeInfoAdapter.UserHomeInfoListener {
    public final UserHomeActivityV3 activity;

    public UserHomeVoiceCallback(UserHomeActivityV3 activity) {
        this.activity = activity;
    }
}
