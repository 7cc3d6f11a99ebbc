/*
 * Adds nothing to MediaData; it only passes the url to the parent constructor.
 */
package media;

import ad.parser.MediaData;

public final class MediaItem extends MediaData {
	
	public MediaItem(String url) {
		super(url);
	}
}
