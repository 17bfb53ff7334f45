/*
 * Decides once, in the constructor, whether automatic data collection is on. A stored preference
 * wins; without one, the manifest meta-data entry with the same key decides; with neither, the
 * answer is true.
 */
package datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import settings.CollectionSettings;

public class DataCollectionState {

  public boolean dataCollectionEnabled;
  public final SharedPreferences preferences;

  public final CollectionSettings config;
  public final Context context;

  public DataCollectionState(Context context, String persistenceKey, CollectionSettings config) {
    // on API 24+ the preferences are kept in device-protected storage
    if (Build.VERSION.SDK_INT >= 24) {
      context = context.createDeviceProtectedStorageContext();
    }
    this.context = context;
    // Each persistenceKey gets its own preferences file, so instances with different keys keep
    // separate flags.
    this.preferences = this.context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, Context.MODE_PRIVATE);
    this.config = config;
    // dataCollectionEnabled is read only here and is not refreshed later in this class.
    this.dataCollectionEnabled = this.readAutoDataCollectionEnabled();
  }

  private boolean readAutoDataCollectionEnabled() {
    if(this.preferences.contains("firebase_data_collection_default_enabled")) {
      return this.preferences.getBoolean("firebase_data_collection_default_enabled", true);
    } else {
      try {
        PackageManager packageManager = this.context.getPackageManager();
        if(packageManager != null) {
          // Flag 128 is PackageManager.GET_META_DATA. Without it metaData is not filled in, and
          // the manifest value cannot be read.
          ApplicationInfo ai = packageManager.getApplicationInfo(this.context.getPackageName(), 128);
          if(ai != null && ai.metaData != null && ai.metaData.containsKey("firebase_data_collection_default_enabled")) {
            return ai.metaData.getBoolean("firebase_data_collection_default_enabled");
          }
        }
      } catch (PackageManager.NameNotFoundException e) {
        // fall back to the default below
      }

      return true;
    }
  }

}
