/*
 * Gender choice for matching. Each constant carries an id, a label and a price, and every price is
 * 0; only the id is exposed, through getGenderId.
 */
package app.feed;

import org.jetbrains.annotations.NotNull;

public enum MatchGender {
    Both(0, "Both", 0),
    Male(1, "Male", 0),
    Female(2, "Female", 0);
    
    private int genderId;
    @NotNull
    private String decription;
    private int matchPrice;

    private MatchGender(int i, String str, int i2) {
        this.genderId = i;
        this.decription = str;
        this.matchPrice = i2;
    }

    public final int getGenderId() {
        return this.genderId;
    }
}
