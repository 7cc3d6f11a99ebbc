// Stands in for DivKit's colour channel readers: each takes an ARGB colour and gives that channel (0-255).
package app.pelrovia;

import kotlin.jvm.functions.Function1;

public final class ColorComponentGetters {
    public static final Function1<Integer, Integer> alpha = color -> color >>> 24;
    public static final Function1<Integer, Integer> red = color -> (color >> 16) & 0xFF;
    public static final Function1<Integer, Integer> green = color -> (color >> 8) & 0xFF;
    public static final Function1<Integer, Integer> blue = color -> color & 0xFF;

    private ColorComponentGetters() {
    }
}
