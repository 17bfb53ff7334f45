/*
 * Value object for one effect entry. Equality and hashing use only path, so two infos with the
 * same path are equal whatever their other fields. An info with a null or empty path equals only
 * itself and hashes to 0.
 */
package beauty2;

import android.text.TextUtils;

public class EffectInfo {

    public String bundleName;
    public int resId;
    public String path;
    public int maxFace;
    public int effectType;
    public int description;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || EffectInfo.class != o.getClass()) return false;
        EffectInfo info = (EffectInfo) o;
        // An empty path on this side returns false even when the other path is also empty. Such
        // infos therefore match in a list or set only by identity.
        if (TextUtils.isEmpty(path)) return false;
        return path.equals(info.path);
    }

    public EffectInfo(String bundleName, int resId, String path, int maxFace, int effectType, int description) {
        this.bundleName = bundleName;
        this.resId = resId;
        this.path = path;
        this.maxFace = maxFace;
        this.effectType = effectType;
        this.description  = description;
    }

    @Override
    public int hashCode() {
        return  TextUtils.isEmpty(path) ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return "Effect{" +
                "bundleName='" + bundleName + '\'' +
                ", resId=" + resId +
                ", path='" + path + '\'' +
                ", maxFace=" + maxFace +
                ", effectType=" + effectType +
                ", description="+description+
                '}';
    }
}
