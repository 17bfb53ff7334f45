// Stand-in for Google Play services' configuration content loader (its phenotype flags, obfuscated
// inside the library): where key/value configuration rows are queried from, a content provider's
// URI through a resolver, two columns each.
package core;

import android.content.ContentResolver;
import android.net.Uri;

public class ContentConfigLoader {
    public static final String[] PROJECTION = {"key", "value"};

    public final ContentResolver resolver;
    public final Uri uri;

    public ContentConfigLoader(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }
}
