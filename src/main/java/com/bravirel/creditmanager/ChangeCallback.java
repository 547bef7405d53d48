/*
 * Lets a caller set a checked flag and an index, read a count and request a refresh.
 */
package com.bravirel.creditmanager;

public interface ChangeCallback {
    void setChecked(boolean value);
    
    void setIndex(int index);
    
    int getCount();
    
    void refresh();
}
