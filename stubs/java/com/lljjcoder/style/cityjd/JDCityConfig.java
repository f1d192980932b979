// Stand-in for CityPicker (com.lljjcoder): no registry serves it.
package com.lljjcoder.style.cityjd;

public class JDCityConfig {
    /** Which levels the picker asks for; province, city and district is the one the code uses. */
    public enum ShowType { PRO_CITY_DIS }

    /** PRO_CITY_DIS is the only type, and the picker always works that way. */
    public void setShowType(ShowType showType) {
    }

    public static class Builder {
        public JDCityConfig build() {
            return new JDCityConfig();
        }
    }
}
