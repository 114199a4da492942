// Stand-in for the PowerMenu library (served only on AndroidX): the item click listener.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
