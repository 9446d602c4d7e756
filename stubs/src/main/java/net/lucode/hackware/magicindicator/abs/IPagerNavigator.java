// Stand-in for MagicIndicator (not served here): a small working title strip written for this app.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator drives: it is told when it is attached or detached and receives the
 * pager's page callbacks.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** Rebuilds the navigator's content from its data. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
