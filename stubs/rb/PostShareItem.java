// Stand-in for the share SDK's item of one kind (share SDK, not served; its list adapter was copied
// into share/): a post (a story) with its link to share.
package rb;

public class PostShareItem extends id.ShareItem {
}
