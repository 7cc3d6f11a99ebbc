package app.ui.binding;

import java.security.MessageDigest;

import x1.QrGenerator;
import x1.StreamInfo;

/**
 * Only update does nothing; every track callback throws, so this must not be used as a live track
 * sink.
 */
public final class UnsupportedMediaSource implements w3.KeyUpdater, x1.TrackSink {
	
	@Override
	public void update(byte[] keyBytes, Object value, MessageDigest digest) {
	}
	
	@Override
	public QrGenerator track(int id, int type) {
		// Calling any track method here throws UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void onStreamInfo(StreamInfo info) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void endTracks() {
		throw new UnsupportedOperationException();
	}
}
