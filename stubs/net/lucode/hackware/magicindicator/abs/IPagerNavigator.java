/* Stand-in for net.lucode.hackware.magicindicator (MagicIndicator tab strip library, not available
 * from the build repositories): only the members this app calls, as a working tab strip. */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();
    void onDetachFromMagicIndicator();
    void notifyDataSetChanged();
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
}
