// Stand-in for Firebase common's event publisher handed to its data-collection settings storage
// (com.google.firebase:firebase-common internals, not served; copied into datacollection/): the
// settings object that datacollection/DataCollectionState keeps; nothing of it is used.
package settings;

public class CollectionSettings {
}
