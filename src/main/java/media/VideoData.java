/*
 * Video media item carrying its url and frame size. It also has a static helper that chooses one
 * item from a list by height against a limit.
 */
package media;

import java.util.ArrayList;

import ad.parser.MediaData;

public final class VideoData extends MediaData {
	public final boolean progressive;
	
	public VideoData(String url, int width, int height) {
		super(url);
		
		this.width = width;
		this.height = height;
		
		// Any url ending in .m3u8 is marked non-progressive; every other url counts as
		// progressive.
		progressive = !url.endsWith(".m3u8");
	}
	
	// Picks the highest quality not above the limit, or else the lowest one above it.
	public static VideoData selectQuality(final int mustBeLessThanP, ArrayList<VideoData> collection) {
		VideoData result = null;
		int mostlyCurrentAcceptedQuality = 0;
		for (VideoData candidate : collection) {
			final int candidateQuality = candidate.height;
			// The limit is inclusive. With limit 720 and heights 1080, 480, 720, 360: 1080 is
			// taken first, 480 replaces it because the current height is above the limit, 720
			// replaces 480 as higher, and 360 is skipped. The result is 720. Equal heights keep
			// the earlier item.
			if (null == result
				|| (candidateQuality <= mustBeLessThanP && mostlyCurrentAcceptedQuality < candidateQuality)
				|| (candidateQuality <= mustBeLessThanP && mostlyCurrentAcceptedQuality > mustBeLessThanP)
				|| (candidateQuality > mustBeLessThanP && mostlyCurrentAcceptedQuality > candidateQuality)) {
				result = candidate;
				mostlyCurrentAcceptedQuality = candidateQuality;
			}
		}
		
		// An empty collection leaves result null and logs 0p.
		logging.AdLogger.log(null, "VideoData: Accepted videoData quality = " + mostlyCurrentAcceptedQuality + "p");
		
		return result;
	}
}
