// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): no registry serves it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A view drawn over the title row; CommonNavigator adds it when the adapter gives one. */
public interface IPagerIndicator {
}
