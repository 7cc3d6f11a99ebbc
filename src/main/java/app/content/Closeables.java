package app.content;

import java.io.Closeable;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Closeables {
    public static final Logger logger = Logger.getLogger(Closeables.class.getName());
    
    /**
     * Closes the given {@code closeable}, logging instead of throwing any {@link IOException}.
     * Does nothing if {@code closeable} is null.
     */
    public static void closeQuietly(Closeable closeable) {
        Logger log = logger;
        // Only IOException is caught, so runtime exceptions from close still propagate.
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            try {
                // With the flag fixed to true, an IOException is only logged at WARNING level.
                boolean swallowIOException = true;
                if (!swallowIOException) {
                    throw e;
                }
                log.log(Level.WARNING, "IOException thrown while closing Closeable.", (Throwable) e);
            } catch (IOException e2) {
                log.log(Level.SEVERE, "IOException should not have been thrown.", e2);
            }
        }
    }
}
