// Stand-in for the switch map that compiled code builds over a library enum (a synthetic
// "$SwitchMap" class in the first commit): tells whether an enum constant is the one at a 1-based
// position of its enum.
package enums;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    public static boolean same(Enum<?> value, int position) {
        return value != null && value.ordinal() + 1 == position;
    }
}
