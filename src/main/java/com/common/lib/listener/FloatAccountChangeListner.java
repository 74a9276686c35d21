package com.common.lib.listener;

/**
 * Told when the user switches account from the float menu.
 */
public interface FloatAccountChangeListner {
    void onsuccess();

    void onfailed();
}
