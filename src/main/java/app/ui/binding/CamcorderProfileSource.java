/*
 * Serves two roles. As a camcorder profile provider, it passes each query straight to the platform
 * CamcorderProfile. As a track sink, each track call gets a fresh empty generator, and stream info
 * and end-of-tracks notices are ignored.
 */
package app.ui.binding;

import android.media.CamcorderProfile;

import x1.QrGenerator;
import x1.StreamInfo;

public final class CamcorderProfileSource implements w.CamcorderProfileProvider, x1.TrackSink {
	
	@Override
	public QrGenerator track(int id, int type) {
		return new x1.EmptyQrGenerator();
	}
	
	@Override
	public void onStreamInfo(StreamInfo info) {
	}
	
	@Override
	public void endTracks() {
	}
	
	@Override
	public CamcorderProfile getProfile(int cameraId, int quality) {
		return CamcorderProfile.get(cameraId, quality);
	}
	
	@Override
	public boolean hasProfile(int cameraId, int quality) {
		return CamcorderProfile.hasProfile(cameraId, quality);
	}
}
