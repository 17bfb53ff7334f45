/*
 * Holds a makeup intensity level. Its toString prints that level next to fixed null and zero
 * values for the other listed fields.
 */
package beauty2;

public class MakeupItemInfo {
    public float level;

    @Override
    public String toString() {
        return "MakeupItem{" +
                "name='" + null + '\'' +
                ", path='" + null + '\'' +
                ", type=" + 0 +
                ", iconId=" + 0 +
                ", strId=" + 0 +
                ", level=" + level +
                ", defaultLevel=" + 0f +
                '}';
    }
}
