// Stand-in for the share SDK's share dialog (share SDK, not served; its platform list adapter was
// copied into share/): the item being shared, and the callback its platform rows report to.
package sb;

import id.ShareItem;
import share.ShareAdapter;

public class ShareDialog {
    /** The item the dialog shares; null until one is set. */
    public ShareItem shareItem;

    /** The listener the dialog hands its ShareAdapter; a row's click reads the dialog through it. */
    public class ShareCallback implements ShareAdapter.ShareListener {
        public final ShareDialog dialog = ShareDialog.this;
    }
}
