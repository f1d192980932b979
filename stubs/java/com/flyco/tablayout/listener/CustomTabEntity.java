// Stands in for FlycoTabLayout's CustomTabEntity: no registry serves the library.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
