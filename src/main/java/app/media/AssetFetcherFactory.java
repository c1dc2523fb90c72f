/*
 * Declares one factory method that makes a fetcher object from an AssetManager and a path string.
 */
package app.media;

import android.content.res.AssetManager;

public interface AssetFetcherFactory {
	com.bumptech.glide.load.data.k_2 createFetcher(final AssetManager manager, final String s);
}
