/*
 * A tile's drawable id is fixed at construction while its selected flag may change; the
 * one-argument constructor makes an unselected tile.
 */
package app.style2;

/**
 * One template tile of the style editor: its preview drawable and whether it is the chosen one.
 * The field is public and also reachable as isSelected/setSelected, as the screens use both.
 */
public final class ThemeItem {
    public final int image;
    /**
     * Flipped in place, so the tiles stay the same objects as a list moves the mark.
     */
    public boolean selected;

    public ThemeItem(int image, boolean selected) {
        this.image = image;
        this.selected = selected;
    }

    public ThemeItem(int image) {
        this(image, false);
    }

    public int getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
