// Stand-in for the share SDK's shareable item (share SDK, not served; its list adapter was copied
// into share/): what the share dialog hands to a platform.
package id;

public abstract class ShareItem {
}
