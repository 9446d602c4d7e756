// Stand-in for MagicIndicator (not served here): a small working title strip written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** An indicator drawn under the titles of a CommonNavigator; implementations are Views. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
