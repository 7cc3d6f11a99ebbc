/*
 * A stub that satisfies two library interfaces. As a Glide cache key updater it writes nothing to
 * the digest, so the option's value leaves the cache key unchanged. As a Media3 extractor output,
 * every callback throws UnsupportedOperationException.
 */
package app.ui.binding;

import java.security.MessageDigest;

import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.TrackOutput;
import com.bumptech.glide.load.Option;

public final class UnsupportedMediaSource implements Option.CacheKeyUpdater<Object>, ExtractorOutput {
	
	@Override
	public void update(byte[] keyBytes, Object value, MessageDigest digest) {
	}
	
	@Override
	public TrackOutput track(int id, int type) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void seekMap(SeekMap info) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void endTracks() {
		throw new UnsupportedOperationException();
	}
}
