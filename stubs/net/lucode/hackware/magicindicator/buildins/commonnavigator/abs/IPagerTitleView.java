/* Stand-in for net.lucode.hackware.magicindicator (MagicIndicator tab strip library, not available
 * from the build repositories): only the members this app calls, as a working tab strip. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);
    void onDeselected(int index, int totalCount);
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
