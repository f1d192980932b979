// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): no registry serves it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One title in the row (a View), told when its page is selected, left or entered. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
