// Stand-in for Firebase Remote Config's realtime HTTP client internals (not served): the open
// connection and its update stream, retries with backoff, and failure bookkeeping.
package config;

import com.google.android.gms.common.util.Clock;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class RealtimeConnection {
    public HttpURLConnection connection;
    public ConfigStream stream;
    public int retriesRemaining = 8;
    public boolean running;
    public boolean inBackground;
    public final FetchMetadata fetchMetadata;
    public final Clock clock;
    /** Told, with the server's error, when the server refused the connection for good. */
    public final List<Consumer<Exception>> errorListeners = new ArrayList<>();

    private final ScheduledExecutorService scheduler;
    private final Runnable reconnect;
    private int failures;
    private long backoffEndMillis;

    public RealtimeConnection(FetchMetadata fetchMetadata, Clock clock, ScheduledExecutorService scheduler, Runnable reconnect) {
        this.fetchMetadata = fetchMetadata;
        this.clock = clock;
        this.scheduler = scheduler;
        this.reconnect = reconnect;
    }

    public ConfigStream openStream(HttpURLConnection connection) throws IOException {
        return new ConfigStream(connection.getInputStream());
    }

    public void closeStreams(InputStream input, InputStream error) {
        for (InputStream s : new InputStream[] {input, error}) {
            if (s == null) continue;
            try {
                s.close();
            } catch (IOException ignored) {
                // Already closed or broken: nothing more to release.
            }
        }
    }

    /** Timeouts, rate limits and server-side errors may pass; other statuses will not. */
    public static boolean isRetryable(int statusCode) {
        return statusCode == 408 || statusCode == 429 || (statusCode >= 500 && statusCode <= 599);
    }

    /** Counts a failed connection and doubles the wait before the next one (1 s up to 1 h). */
    public synchronized void recordFailure(Date now) {
        failures++;
        long backoff = Math.min(3_600_000L, 1000L << Math.min(failures, 22));
        backoffEndMillis = now.getTime() + backoff;
        fetchMetadata.setRealtimeBackoff(failures, new Date(backoffEndMillis));
    }

    /** Reconnects once the backoff has passed, while retries remain. */
    public synchronized void retryAfterBackoff() {
        if (retriesRemaining <= 0 || running) return;
        retriesRemaining--;
        long delay = Math.max(0L, backoffEndMillis - clock.currentTimeMillis());
        scheduler.schedule(reconnect, delay, TimeUnit.MILLISECONDS);
    }

    /** The server's error text, or a general message when it sent none. */
    public static String readErrorMessage(InputStream error) {
        if (error == null) return "Unable to connect to the server.";
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(error, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) text.append(line);
        } catch (IOException e) {
            return "Unable to connect to the server.";
        }
        return text.length() == 0 ? "Unable to connect to the server." : text.toString();
    }

    public void onConnectionError(Exception error) {
        for (Consumer<Exception> listener : errorListeners) listener.accept(error);
    }

    /** The realtime update stream: reads the server's messages until the stream ends. */
    public static class ConfigStream {
        public final List<String> messages = new ArrayList<>();
        private final InputStream input;

        public ConfigStream(InputStream input) {
            this.input = input;
        }

        public void listen() throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) messages.add(line);
            }
        }
    }
}
