/*
 * Keeps one Resources object for two jobs: wrapping a decoded resource in a ResourceWrapper bound
 * to those Resources, and building a ResourceDecoder over the registry's
 * Uri-to-AssetFileDescriptor fetcher.
 */
package app.media;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import options.Options;
import engine.Resource;
import bitmaps.ResourceWrapper;
import transcode.ResourceEncoder;

public final class ResourceLoaderFactory implements ResourceFactory, ResourceEncoder {
	public final Resources resources;

	/**
	 * n has no effect: both cases store the same Resources.
	 */
	public ResourceLoaderFactory(int n, final Resources resources) {
		switch (n) {
		case 1:
			this.resources = resources;
			return;
		default:
			this.resources = resources;
			return;
		}
	}

	@Override
	public Resource toByteArray(final Resource value, final Options options) {
		if ( value == null)
			return null;
		return new ResourceWrapper(this.resources, value);
	}

	@Override
	public ResourceFetcher buildLoader(final ResourceRegistry registry) {
		ResourceFetcher resourceFetcher1 = registry.build(Uri.class, AssetFileDescriptor.class);
		Resources resources = this.resources;
		return new ResourceDecoder( resources, resourceFetcher1);
	}
}
