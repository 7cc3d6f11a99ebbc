/*
 * Loads the image behind a URL into either a decoded Bitmap or raw bytes with a parsed header.
 * load() first checks the in-memory bitmapCache when the mm_external_cache_enabled flag is off, or
 * the MediaCache disk directory when it is on. On a miss it fetches from the network and stores
 * the result in whichever cache the flag selects. readAndDecode does the buffering and decoding
 * shared by the disk and network paths, and a second constructor builds the instance from a
 * PayloadReader.
 */
package app.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import app.ads3.AdEventBridge;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import decode.HeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class DisplayBackground {
    public static final BitmapCache bitmapCache = new BitmapCache2(new cache.LruCache2(4));
    public static final AdEventBridge bufferPool = new AdEventBridge(12);
    /**
     * After readAndDecode, either bitmap is set, or rawData and decoder are set together; a failed
     * decode leaves bitmap null.
     */
    public Bitmap bitmap;
    public byte[] rawData;
    public ImageHeader decoder;
    public final URL url;

    public DisplayBackground(URL url) {
        this.url = url;
    }

    /**
     * Buffers the whole stream in memory in 4096-byte reads and parses the header. It returns a
     * stream over the same bytes, positioned at the start, which load can hand on to the
     * disk-cache write.
     */
    public final ByteArrayInputStream readAndDecode(InputStream in) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while (true) {
            len = in.read(buffer);
            if (len != -1) {
                outputStream.write(buffer, 0, len);
            } else {
                outputStream.close();
                byte[] bytes = outputStream.toByteArray();
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                HeaderParser bmpDecoder = new HeaderParser(3);
                if (bytes != null) {
                    // The parser is reset to an empty header and zero block size, then given a
                    // read-only little-endian view starting at position 0 before parseHeader runs.
                    ByteBuffer wrap = ByteBuffer.wrap(bytes);
                    bmpDecoder.data = null;
                    Arrays.fill((byte[]) bmpDecoder.block, (byte) 0);
                    bmpDecoder.header = new ImageHeader();
                    bmpDecoder.blockSize = 0;
                    bmpDecoder.data = wrap.asReadOnlyBuffer();
                    ((ByteBuffer) bmpDecoder.data).position(0);
                    ((ByteBuffer) bmpDecoder.data).order(ByteOrder.LITTLE_ENDIAN);
                } else {
                    bmpDecoder.data = null;
                    ((ImageHeader) bmpDecoder.header).status = 2;
                }
                ImageHeader header = bmpDecoder.parseHeader();
                // A non-zero header status sends the bytes to BitmapFactory; a status of zero
                // keeps the undecoded bytes and the header in rawData and decoder.
                if (header.status != 0) {
                    Bitmap bmp = null;
                    try {
                        // Makes up to ten decode attempts, calling System.gc() after each
                        // OutOfMemoryError. The tenth failure is rethrown and caught just below,
                        // leaving bmp null instead of ending the process.
                        int tryCount = 1;
                        while (true) {
                            try {
                                bmp = BitmapFactory.decodeStream(new FullReadInputStream(byteArrayInputStream));
                                break;
                            } catch (OutOfMemoryError e) {
                                if (tryCount < 10) {
                                    System.gc();
                                    tryCount++;
                                } else {
                                    throw e;
                                }
                            }
                        }
                    } catch (OutOfMemoryError outOfMemoryError) {
                    } finally {
                        // Closing a ByteArrayInputStream has no effect, so the reset() that
                        // follows still works and rewinds to offset 0 for the returned stream.
                        byteArrayInputStream.close();
                    }
                    this.bitmap = bmp;
                    byteArrayInputStream.reset();
                } else {
                    this.rawData = bytes;
                    this.decoder = header;
                }
                return byteArrayInputStream;
            }
        }
    }

    public final void load() throws IOException {
        Bitmap b;
        boolean externalCacheEnabled = ConfigStore.INSTANCE.observable.getBoolean("mm_external_cache_enabled");
        // With the flag off, the memory lookup also assigns this.bitmap, so a hit ends the method
        // with no further work. With the flag on, the memory cache is never read.
        if (externalCacheEnabled || (this.bitmap = (Bitmap) bitmapCache.fetch(this.url)) == null) {
            if (externalCacheEnabled) {
                File f = null;
                MediaCache mmCache = MediaCache.INSTANCE;
                URL url = this.url;
                if (mmCache.context != null) {
                    synchronized (mmCache) {
                        String key = mmCache.keyFor(url);
                        File cacheDir = mmCache.cacheDir;
                        // The cache directory is resolved lazily under the context's cache
                        // directory. A regular file at that path is deleted first so that mkdirs
                        // can create the directory.
                        if (cacheDir == null) {
                            File internalCacheDir = mmCache.context.getCacheDir();
                            cacheDir = new File(internalCacheDir, "tapjoy_mm_cache");
                            mmCache.cacheDir = cacheDir;
                        }
                        if (!cacheDir.isDirectory()) {
                            cacheDir.delete();
                        }
                        if (!cacheDir.exists()) {
                            cacheDir.mkdirs();
                        }
                        File candidate = new File(cacheDir, key);
                        if (candidate.exists()) {
                            long currentTime = MonotonicClock.elapsedMillis();
                            long expires = mmCache.expiryPrefs.getLong(key, 0);
                            // An entry is served only while its stored expiry is at or after the
                            // MonotonicClock time. A missing expiry reads as 0, so that file is
                            // deleted without touching either preference store.
                            if (expires >= currentTime) {
                                f = candidate;
                            } else {
                                if (expires != 0) {
                                    mmCache.expiryPrefs.edit().remove(key).commit();
                                    mmCache.infoPrefs.edit().remove(key).commit();
                                }
                                candidate.delete();
                            }
                        }
                    }
                }
                if (f != null) {
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(f);
                        readAndDecode(fileInputStream);
                    } catch (IOException e) {
                    } finally {
                        Closeables.closeQuietly(fileInputStream);
                    }
                    // A disk file that yields neither a bitmap nor raw bytes, including after a
                    // swallowed IOException, is deleted, and the method falls through to the
                    // network.
                    if (this.bitmap != null || this.rawData != null) {
                        if (!externalCacheEnabled && (b = this.bitmap) != null) {
                            bitmapCache.store(this.url, b);
                            return;
                        }
                        return;
                    }
                    f.delete();
                }
            }
            URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(this.url.openConnection());
            // Only the first max-age directive counts: "public, max-age=7200" splits and trims to
            // "max-age=7200", giving 7200. An unparseable number leaves 0 but still ends the scan.
            String cacheControl = connection.getHeaderField("Cache-Control");
            long cacheAge = 0;
            if (!TextUtils.isEmpty(cacheControl)) {
                String[] directives = cacheControl.split(",");
                int directiveCount = directives.length;
                for (int directiveIndex = 0; directiveIndex < directiveCount; directiveIndex++) {
                    String directive = directives[directiveIndex].trim();
                    if (directive.startsWith("max-age=")) {
                        try {
                            cacheAge = Long.parseLong(directive.substring(8));
                        } catch (NumberFormatException e) {
                        }
                        break;
                    }
                }
            }
            InputStream inputStream = connection.getInputStream();
            ByteArrayInputStream bufferedStream = readAndDecode(inputStream);
            Closeables.closeQuietly(inputStream);
            MediaCache mediaCache = MediaCache.INSTANCE;
            // Disk caching needs a max-age of at least 3600, the flag on, a decoded result and a
            // context. The write runs on MediaCache's executor, so load does not wait for it.
            if (cacheAge >= 3600 && externalCacheEnabled && (this.bitmap != null || this.rawData != null) && mediaCache.context != null) {
                mediaCache.executor.submit(new CacheWriteTask(mediaCache, this.url, bufferedStream, cacheAge));
            }
            // Only Bitmaps enter the memory cache, and only when the flag is off, so rawData
            // results are fetched again next time.
            if (!externalCacheEnabled && (b = this.bitmap) != null) {
                bitmapCache.store(this.url, b);
            }
        }
    }

    /**
     * When peek() returns 6, the URL is read directly. Otherwise an object is consumed: the "url"
     * entry is taken (the last one wins if repeated) and other entries are skipped. Without a
     * "url" entry, url stays null.
     */
    public DisplayBackground(PayloadReader pullParser) throws codec.MalformedDataException, MalformedURLException {
        URL parsedUrl = null;
        if (pullParser.peek() == 6) {
            parsedUrl = pullParser.autoOpenEnabled();
        } else {
            pullParser.consumeToken(3);
            while (pullParser.hasNext()) {
                String name = pullParser.nextName();
                if ("url".equals(name)) {
                    parsedUrl = pullParser.autoOpenEnabled();
                } else {
                    pullParser.skipValue();
                }
            }
            pullParser.consumeToken(4);
        }
        this.url = parsedUrl;
    }
}
