// Stand-in for the share SDK's item of one kind (share SDK, not served; its list adapter was copied
// into share/): a photo or video to share.
package rb;

public class MediaShareItem extends id.ShareItem {
}
