// Stand-in for ML Kit's internal barcode-scanner task (obfuscated there): its use count, engine, model type, logger and options.
package app.barcode;

import com.google.android.gms.internal.mlkit_vision_barcode.zzwp;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BitmapProcessor {
    /** Whether the scanner has been closed. */
    public static boolean closed;
    /** How many users hold the scanner open. */
    public final AtomicInteger activeUsers = new AtomicInteger();
    public final AtomicBoolean loaded = new AtomicBoolean();
    public Engine engine;
    public boolean thickModel;
    public zzwp eventLogger;
    public Object options;

    /** The native decoder: zzb releases it. */
    public interface Engine {
        void zzb();
    }
}
