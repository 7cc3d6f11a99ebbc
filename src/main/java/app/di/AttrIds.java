/*
 * Holds six static int arrays grouped by field name, each listing its values in ascending order.
 */
package app.di;

public abstract class AttrIds {
    /**
     * Code reading these arrays selects entries by position, so inserting or removing a value
     * shifts every later position in that array.
     */
    public static final int[] styleableAttrs = new int[]{
            2130968648, 2130968649,
            2130969182, 2130969183,
            2130969234, 2130969235, 2130969236, 2130969237,
            2130969238, 2130969240, 2130969241, 2130969492};

    public static final int[] groupAttrs = new int[]{
            2130969017, 2130969018, 2130969019};

    /**
     * 2130969017 appears in both chipAttrs and groupAttrs.
     */
    public static final int[] chipAttrs = new int[]{
            2130969015, 2130969016, 2130969017, 2130969020};

    public static final int[] cardAttrs = new int[]{
            2130969258, 2130969259, 2130969260, 2130969261, 2130969262};

    public static final int[] dividerAttrs = new int[]{
            2130969685};

    public static final int[] toolbarAttrs = new int[]{
            2130969746, 2130969747, 2130969748, 2130969749,
            2130969750, 2130969751, 2130969752, 2130969753,
            2130969754, 2130969755, 2130969756, 2130969757,
            2130969758, 2130969759, 2130969760, 2130969761,
            2130969762, 2130969763, 2130969764};
}
