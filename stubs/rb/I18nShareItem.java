// Stand-in for the share SDK's item of one kind (share SDK, not served; its list adapter was copied
// into share/): a text in the user's language to share.
package rb;

public class I18nShareItem extends id.ShareItem {
}
