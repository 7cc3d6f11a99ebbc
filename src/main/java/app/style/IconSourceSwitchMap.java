/*
 * Builds a table from QrTarget ordinals to case numbers 1 through 11, so a switch on the looked-up
 * number can pick per target. Each assignment has its own try: a constant missing at run time
 * raises NoSuchFieldError, which is caught, leaving that slot at 0 instead of failing class
 * initialization.
 */
package app.style;

import app.main.QrTarget;

public abstract class IconSourceSwitchMap {

    // Maps enum ordinals to switch case indices
    public static final int[] $SwitchMap$model$IconSource;

    public IconSourceSwitchMap() {
    }

    static {
        // Sized from values() so every ordinal has a slot; an ordinal not assigned below stays 0,
        // matching no case. For example, if IMPORT has ordinal 1, map[1] becomes 2.
        int[] map = new int[QrTarget.values().length];
        try {
            map[QrTarget.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.IMPORT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.YOUTUBE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.WHATSAPP.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.PINTEREST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.TWITTER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.FACEBOOK.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.INSTAGRAM.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.EMPTYLOGO.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.CHECK.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            map[QrTarget.REDTWITTER.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        // Published only after all eleven assignments have been tried, so readers see the finished
        // table.
        $SwitchMap$model$IconSource = map;
    }
}
