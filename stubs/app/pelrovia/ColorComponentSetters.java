// Stands in for DivKit's colour channel writers: each takes an ARGB colour and a channel value (0-255) and gives the colour with that channel replaced.
package app.pelrovia;

import kotlin.jvm.functions.Function2;

public final class ColorComponentSetters {
    public static final Function2<Integer, Integer, Integer> alpha = (color, value) -> (color & 0x00FFFFFF) | ((value & 0xFF) << 24);
    public static final Function2<Integer, Integer, Integer> red = (color, value) -> (color & 0xFF00FFFF) | ((value & 0xFF) << 16);
    public static final Function2<Integer, Integer, Integer> green = (color, value) -> (color & 0xFFFF00FF) | ((value & 0xFF) << 8);
    public static final Function2<Integer, Integer, Integer> blue = (color, value) -> (color & 0xFFFFFF00) | (value & 0xFF);

    private ColorComponentSetters() {
    }
}
