// Stand-in for the PowerMenu library (served only on AndroidX): one menu row, its title and selection.
package com.skydoves.powermenu;

public class PowerMenuItem {
    private final CharSequence title;
    private final boolean isSelected;

    public PowerMenuItem(CharSequence title, boolean isSelected) {
        this.title = title;
        this.isSelected = isSelected;
    }

    public CharSequence getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
