/*
 * Resets the voice playback controls on the user home screen when playback ends, stops or fails.
 * Each of these three callbacks rewinds the adapter's voiceAnimation to frame 0, stops it, and
 * rewrites the duration label from the "length" value in userInfo. End and stop also clear the
 * activity's voicePlayer; an error leaves it set. Pause and start change nothing.
 */
package app.callback;

import com.galnovo.main.activity.UserHomeActivityV3;

import voice.VoicePlayCallback;

public final class UserHomeMediaCallback implements VoicePlayCallback {
   public final UserHomeActivityV3 activity;

   public UserHomeMediaCallback(UserHomeActivityV3 activity) {
      this.activity = activity;
   }

   @Override
   public void onPlayEnd() {
      // infoAdapter and each of its views are checked before every step, so any of them may be
      // null and the remaining steps still run.
      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceAnimation != null) {
         this.activity.infoAdapter.voiceAnimation.selectDrawable(0);
      }

      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceAnimation != null) {
         this.activity.infoAdapter.voiceAnimation.stop();
      }

      Integer length;
      if (this.activity.userInfo != null) {
         // getIntValue returns 0 for a missing key, so the label then reads "0s"; a length of 12
         // reads "12s".
         length = this.activity.userInfo.getIntValue("length");
      } else {
         length = null;
      }

      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceLengthView != null) {
         this.activity.infoAdapter.voiceLengthView.setText(length + "s");
      }

      // Clearing voicePlayer here and in onPlayStop drops the activity's reference once playback
      // is over.
      this.activity.voicePlayer = null;
   }

   @Override
   public void onPlayError() {
      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceAnimation != null) {
         this.activity.infoAdapter.voiceAnimation.selectDrawable(0);
      }

      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceAnimation != null) {
         this.activity.infoAdapter.voiceAnimation.stop();
      }

      Integer length;
      // Same reset as onPlayEnd, except that voicePlayer is left as it was.
      if (this.activity.userInfo != null) {
         length = this.activity.userInfo.getIntValue("length");
      } else {
         length = null;
      }

      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceLengthView != null) {
         this.activity.infoAdapter.voiceLengthView.setText(length + "s");
      }

   }

   @Override
   public void onPlayPause() {
   }

   @Override
   public void onPlayStart() {
   }

   @Override
   public void onPlayStop() {
      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceAnimation != null) {
         this.activity.infoAdapter.voiceAnimation.selectDrawable(0);
      }

      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceAnimation != null) {
         this.activity.infoAdapter.voiceAnimation.stop();
      }

      Integer length;
      if (this.activity.userInfo != null) {
         length = this.activity.userInfo.getIntValue("length");
      } else {
         length = null;
      }

      if (this.activity.infoAdapter != null && this.activity.infoAdapter.voiceLengthView != null) {
         this.activity.infoAdapter.voiceLengthView.setText(length + "s");
      }

      this.activity.voicePlayer = null;
   }
}
