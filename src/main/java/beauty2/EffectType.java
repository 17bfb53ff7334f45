/*
 * Catalog of built-in effects, each constant holding the fields later copied into an EffectInfo.
 * These are the name, icon resource, bundle path, max face count, type and description.
 * filterByType turns the constants of one type into a new list of EffectInfo that starts with the
 * EffectNone entry.
 */
package beauty2;

import java.util.ArrayList;

import app.resource.ResourceIds;

public enum EffectType {
    /**
     * EffectNone has type 0 and path "none", and it is copied to the head of every filtered list.
     */
    EffectNone("none",  ResourceIds.ic_delete_all , "none", 1, 0, 0),
    Effect_bluebird("bluebird", ResourceIds.bluebird, "normal/bluebird.bundle", 4, 1, 0),
    Effect_fenhudie("fenhudie", ResourceIds.fenhudie, "normal/fenhudie.bundle", 4, 1, 0),
    Effect_tiger_huang("tiger_huang", ResourceIds.tiger_huang, "normal/tiger_huang.bundle", 4, 1, 0),
    Effect_Arale_hat("眼镜猪", ResourceIds.arale_hat, "normal/Arale_hat.bundle", 4, 1, 0),
    Effect_chmaomi_ztt_fu("chmaomi_ztt_fu", ResourceIds.chmaomi_ztt_fu, "normal/chmaomi_ztt_fu.bundle", 4, 1, 0),
    Effect_evil("evil", ResourceIds.evil, "normal/evil.bundle", 4, 1, 0),
    Effect_ffmao_zh_fu("ffmao_zh_fu", ResourceIds.ffmao_zh_fu, "normal/ffmao_zh_fu.bundle", 4, 1, 0),
    Effect_juanhuzi_lm_fu("juanhuzi_lm_fu", ResourceIds.juanhuzi_lm_fu, "normal/juanhuzi_lm_fu.bundle", 4, 1, 0),
    Effect_kulou_lm_fu("kulou_lm_fu", ResourceIds.kulou_lm_fu, "normal/kulou_lm_fu.bundle", 4, 1, 0);

    private String bundleName;
    private int resId;
    private String path;
    private int maxFace;
    private int effectType;
    private int description;

    EffectType(String bundleName, int resId, String path, int maxFace, int effectType, int description) {
        this.bundleName = bundleName;
        this.resId = resId;
        this.path = path;
        this.maxFace = maxFace;
        this.effectType = effectType;
        this.description = description;
    }

    /**
     * For type 1 the result is EffectNone plus the nine type-1 constants in declaration order, ten
     * items in all. For type 0, EffectNone appears twice, prepended and again from the loop, and
     * the two entries are equal because their paths match. For any other type the list holds only
     * EffectNone.
     */
    public static ArrayList<EffectInfo> filterByType(int effectType) {
        ArrayList<EffectInfo> effectList = new ArrayList<>(16);
        effectList.add(new EffectInfo(EffectNone.bundleName,
                EffectNone.resId, EffectNone.path, EffectNone.maxFace, EffectNone.effectType, EffectNone.description));
        for (EffectType e : EffectType.values()) {
            if (e.effectType == effectType) {
                EffectInfo effect = new EffectInfo(e.bundleName, e.resId, e.path, e.maxFace, e.effectType, e.description);
                effectList.add(effect);
            }
        }
        return effectList;
    }
}
