package app.callback;

import android.view.View;

import com.galnovo.main.activity.MatchAudienceActivity;

import app.NoDoubleClickListener;

import org.jetbrains.annotations.Nullable;

public final class MatchAudienceBackClickListener extends NoDoubleClickListener {
    public final MatchAudienceActivity activity;

    public MatchAudienceBackClickListener(MatchAudienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNoDoubleClick(@Nullable View view) {
        // Opens the beauty dialog rather than leaving the screen.
        activity.showBeautyDialog();
    }
}
