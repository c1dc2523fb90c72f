/*
 * Gathers several independent helpers behind one class. Static helpers look for native libraries
 * inside the base APK and any split APKs. Ad links are opened through AdsRuntime along the path
 * openAdOverlay, then openGmsgLink, then startIntent. Fixed-value platform stubs sit beside GIF
 * resource callbacks that copy or write raw GIF bytes. buildLoader picks its loader from the
 * variant field set by the constructors, which is the only instance state.
 */
package app.media;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.internal.ads.ef;
import com.google.android.gms.internal.ads.ih0;
import com.google.android.gms.internal.ads.nc;
import com.google.android.gms.internal.ads.rv;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.xv;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.ads.AdSettings;
import buffers.ByteSpan;
import buffers.GifEncoder;
import logging.LogListener;
import logging.LogSink;
import liblog.LibLogger;
import gifdecoder.BufferData;
import options.Encoder;
import options.Options;
import engine.Resource;
import adruntime.AdsRuntime;
import frames.Frame;
import overlay.OverlayCallback;
import overlay.OverlayInfo;
import overlay.OverlayListener;
import adutil.Logger;
import adutil.ScreenStateTracker;
import bitmaps.ByteArrayResource;
import bitmaps.Decoder;
import bitmaps.Transcoder;
import nativelib.NativeLibEntry;
import gifdrawable.GifData;
import transcode.ResourceEncoder;
import targets.Target;
import targets.TargetCallback;
import targets.TargetListener;
import targets.TargetRequest;

public class DefaultAdHandler  implements  ResourceFactory, Decoder , Transcoder ,
		Encoder ,ResourceEncoder ,LogSink , LogListener , TargetCallback ,
		TargetListener , TargetRequest {

	/**
	 * A null argument is ignored and an IOException from close is swallowed, so cleanup code can
	 * call this without its own try block.
	 */
	public static void closeQuietly(final Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException ioException) {
		}
	}

	/**
	 * Scans each APK path in order, base first and then splits, for lib/<abi>/<name>, trying the
	 * ABIs in array order. The first match returns an entry that keeps its ZipFile open, so
	 * whoever receives it owns the closing. Returns null when no APK holds a match.
	 */
	public static NativeLibEntry findNativeLibrary(final Context context, final String[] array, final String s,
												   final LibLogger libLogger) {
		final String[] apkPaths = getApkPaths(context);
		final int length = apkPaths.length;
		int i = 0;
		while (i < length) {
			final String value = apkPaths[i];
			ZipFile open = null;
			// Opening is tried up to five times; after five IOExceptions open stays null and this
			// APK is skipped.
			for (int j = 0; j < 5; ++j) {
				try {
					open = new ZipFile(new File(value), 1);
				} catch (IOException ex) {
				}
				if (open != null) {
					break;
				}
			}
			if (open != null) {
				for (int k = 0; k < 5; ++k) {
					for (final String s2 : array) {
						// For ABI arm64-v8a, name libfoo.so and '/' as separator, this builds
						// lib/arm64-v8a/libfoo.so.
						final java.lang.StringBuilder sb = new java.lang.StringBuilder(64);
						final String string = sb.append("lib").append(File.separatorChar).append(s2)
								.append(File.separatorChar).append(s).toString();
						LibLogger.debug("Looking for %s in APK %s...", new Object[] { string, value });
						final ZipEntry entry = open.getEntry(string);
						if (entry != null) {
							return new NativeLibEntry(open, 4, entry);
						}
					}
				}
				// Reached only when this APK held no match; matching APKs return above with the
				// file still open.
				try {
					open.close();
				} catch (IOException ex2) {
				}
			}
			++i;
		}
		return null;
	}

	/**
	 * Lists every ABI directory, across all APKs, that contains the given file. A HashSet removes
	 * duplicates, so an ABI found in two splits appears once and the order of the result is not
	 * defined.
	 */
	public static String[] listNativeLibAbis(Context context, String s) {
		final java.lang.StringBuilder sb = new java.lang.StringBuilder(64);
		// With '/' as separator and s = libfoo.so the pattern is lib/([^\/]*)/libfoo.so, so group
		// 1 captures a single path segment, such as x86 from lib/x86/libfoo.so. s is inserted
		// without quoting, so any regex characters in it, such as the dot, keep their regex
		// meaning.
		final Pattern compile = Pattern.compile(
				sb.append("lib").append(File.separatorChar).append("([^\\").append(File.separatorChar).append("]*)")
						.append(File.separatorChar).append(s).toString());
		final HashSet<String> set = new HashSet<String>();
		String[] apkPaths;
		for (int length = (apkPaths = getApkPaths(context)).length, i = 0; i < length; i++) {
			final String s2 = apkPaths[i];
			ZipFile open;
			try {
				// An APK that fails to open is skipped at once, with no retry as in
				// findNativeLibrary.
				open = new ZipFile(new File(s2), 1);
			} catch (IOException ex) {
				continue;
			}
			final Enumeration<? extends ZipEntry> entries = open.entries();
			while (entries.hasMoreElements()) {
				final Matcher matcher = compile.matcher(entries.nextElement().getName());
				if (matcher.matches()) {
					set.add(matcher.group(1));
				}
			}
			closeQuietly(open);
		}
		// Gives an empty array when no APK contains the file.
		return set.toArray(new String[set.size()]);
	}

	/**
	 * A name already in lib*.so form passes unchanged; any other name goes through
	 * System.mapLibraryName, so on Android "foo" becomes "libfoo.so".
	 */
	public static String toLibraryFileName(final String s) {
		return (s.startsWith("lib") && s.endsWith(".so")) ? s : System.mapLibraryName(s);
	}

	public int getFallbackNetworkType(final Context context, final TelephonyManager telephonyManager) {
		return 1001;
	}

	public int getDefaultAudioMode(final AudioManager audioManager) {
		return 0;
	}

	/**
	 * The result lists the base APK first, then the split APKs in ApplicationInfo's order; two
	 * splits give a three-element array. Below API 21, or when there are no splits, only sourceDir
	 * is returned.
	 */
	public static String[] getApkPaths(final Context context) {
		final ApplicationInfo applicationInfo = context.getApplicationInfo();
		if (Build.VERSION.SDK_INT >= 21 && applicationInfo.splitSourceDirs != null
				&& applicationInfo.splitSourceDirs.length != 0) {
			final String[] array = new String[applicationInfo.splitSourceDirs.length + 1];
			array[0] = applicationInfo.sourceDir;
			System.arraycopy(applicationInfo.splitSourceDirs, 0, array, 1, applicationInfo.splitSourceDirs.length);
			return array;
		}
		return new String[] { applicationInfo.sourceDir };
	}

	public int getPriority() {
		return 1;
	}

	public int getNetworkType2(final Context context) {
		// "phone" is the telephony service name; the result is cast and used directly, so a null
		// service would throw NullPointerException.
		return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
	}

	public void onAdOverlayOpened(final Activity activity) {
	}

	public void onInit(final Context context) {
	}

	public CookieManager getCookieManager(final Context context) {
		// Root and system processes get no cookie manager.
		final int myUid = android.os.Process.myUid();
		if (myUid == 0 || myUid == 1000)
			return null;
		// createInstance runs before getInstance. Any Throwable from either call is logged twice,
		// locally and through the runtime's error logger, and the method then returns null instead
		// of throwing.
		try {
			CookieSyncManager.
					createInstance(context);
			return CookieManager.getInstance();
		} catch (Throwable t) {
			ss.e("Failed to obtain CookieManager.", t);
			((AdsRuntime)AdsRuntime.INSTANCE).errorLogger.logError("ApiLevelUtil.getCookieManager", t);
			return null;
		}
	}

	/**
	 * Only the MIME type, encoding and stream reach the response; the int, the third string and
	 * the map are ignored.
	 */
	public WebResourceResponse createWebResourceResponse(final String s, final String s2, final int n, final String s3,
														 final HashMap hashMap, final InputStream inputStream) {
		return new WebResourceResponse(s, s2, inputStream);
	}

	public xv createOverlayRenderer(final rv rv, final nc nc, final boolean b, final ih0 ih0) {
		return new xv(rv, nc, b, ih0, 0);
	}

	public boolean isEnabled(final Context context) {
		return false;
	}

	public boolean shouldHandleConfigChange(final Activity activity, final Configuration configuration) {
		return false;
	}

	/**
	 * Builds a settings intent that names this app through package and uid extras; the intent is
	 * returned to the caller, not started here.
	 */
	public Intent getNotificationSettingsIntent(final Activity activity) {
		final Intent intent = new Intent();
		intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
		intent.putExtra("app_package", activity.getPackageName());
		intent.putExtra("app_uid", activity.getApplicationInfo().uid);
		return intent;
	}

	/**
	 * When the parcel's s field is 4 and k is null, no AdActivity is started: j and C are notified
	 * if present, and the link goes to openGmsgLink. That call uses the activity from l instead of
	 * the given context only when directLaunch is set and the activity is non-null. Every other
	 * parcel is packed into an intent for AdActivity.
	 */
	public static final void openAdOverlay(final Context context, final AdOverlayInfoParcel adOverlayInfoParcel, final boolean b) {
		if (adOverlayInfoParcel.s == 4 && adOverlayInfoParcel.k == null) {
			if (adOverlayInfoParcel.j != null) {
				adOverlayInfoParcel.j.onEvent();
			}
			if (adOverlayInfoParcel.C != null) {
				adOverlayInfoParcel.C.E();
			}
			final Activity activity = adOverlayInfoParcel.l.f();
			Context context2 = context;
			if (adOverlayInfoParcel.i != null && adOverlayInfoParcel.i.directLaunch && activity != null) {
				context2 = activity;
			}
			AdsRuntime.INSTANCE.adHandler.openGmsgLink(context2, adOverlayInfoParcel.i,
					adOverlayInfoParcel.q, (adOverlayInfoParcel.i == null) ? null : adOverlayInfoParcel.i.callback);
			return;
		}
		final Intent intent = new Intent();
		intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
		intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.u.l);
		intent.putExtra("shouldCallOnOverlayOpened", b);
		// The parcel travels in a one-entry Bundle whose key matches the name of the extra that
		// carries the Bundle.
		final Bundle bundle = new Bundle(1);
		bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
		intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
		if (Build.VERSION.SDK_INT < 21) {
			intent.addFlags(524288);
		}
		if (!(context instanceof Activity)) {
			intent.addFlags(268435456);
		}
		AdsRuntime.INSTANCE.launcher.launch(context, intent);
	}

	/**
	 * With b set, the intent is not passed to the launcher; only its data URI goes to
	 * ScreenStateTracker.resolveUri, and that code is reported to overlayCallback.
	 * ActivityNotFoundException becomes code 6. Without b, the intent is launched, and onLaunched
	 * reports true or false. In both branches onOpened fires only if no exception occurred.
	 */
	public static final boolean startIntent(final Context context, final Intent intent, final OverlayListener overlayListener,
			final OverlayCallback overlayCallback, final boolean b) {
		boolean b2 = true;
		if (b) {
			final Uri data = intent.getData();
			int process;
			try {
				process = ScreenStateTracker.resolveUri(context, data);
				if (overlayListener != null) {
					overlayListener.onOpened();
				}
			} catch (final ActivityNotFoundException ex) {
				ss.g(ex.getMessage());
				process = 6;
			}
			if (overlayCallback != null) {
				overlayCallback.onResultCode(process);
			}
			// resolveUri returning 5 gives true; any other code, including the 6 set on failure,
			// gives false.
			b2 = (process == 5);
		}
		else {
			try {
				Logger.info("Launching an intent: " + intent.toURI());
				((AdsRuntime)AdsRuntime.INSTANCE).launcher.launch(context, intent);
				if (overlayListener != null) {
					overlayListener.onOpened();
				}
				if (overlayCallback != null) {
					overlayCallback.onLaunched(true);
				}
			} catch (final ActivityNotFoundException ex2) {
				ss.g(ex2.getMessage());
				if (overlayCallback != null) {
					overlayCallback.onLaunched(false);
				}
				b2 = false;
			}
		}
		return b2;
	}

	/**
	 * Returns false without launching when overlayInfo is null, when there is no prebuilt intent
	 * and the URL is empty, or when componentName has no '/'. A prebuilt intent takes precedence
	 * and skips all URL, package, component, flag and settings handling.
	 */
	public static final boolean openGmsgLink(final Context context, final OverlayInfo overlayInfo, final OverlayListener overlayListener,
			final OverlayCallback overlayCallback) {
		if (overlayInfo == null) {
			final String s = "No intent data for launcher overlay.";
			ss.g(s);
			return false;
		}
		ef.a(context);
		final boolean directLaunch = overlayInfo.directLaunch;
		if (overlayInfo.intent != null) {
			return startIntent(context, overlayInfo.intent, overlayListener, overlayCallback, directLaunch);
		}
		final Intent intent = new Intent();
		if (TextUtils.isEmpty(overlayInfo.url)) {
			final String s = "Open GMSG did not contain a URL.";
			ss.g(s);
			return false;
		}
		if (TextUtils.isEmpty( overlayInfo.mimeType)) {
			intent.setData(Uri.parse(overlayInfo.url));
		} else {
			intent.setDataAndType(Uri.parse(overlayInfo.url), overlayInfo.mimeType);
		}
		intent.setAction("android.intent.action.VIEW");
		if (!TextUtils.isEmpty(overlayInfo.packageName)) {
			intent.setPackage(overlayInfo.packageName);
		}
		if (!TextUtils.isEmpty(overlayInfo.componentName)) {
			// The limit of 2 keeps everything after the first slash in the class part:
			// "com.a/com.a.Main" gives package com.a and class com.a.Main.
			final String[] split = overlayInfo.componentName.split("/", 2);
			if (split.length < 2) {
				final String s = "Could not parse component name from open GMSG: " + overlayInfo.componentName;
				ss.g(s);
				return false;
			}
			intent.setClassName(split[0], split[1]);
		}
		if (!TextUtils.isEmpty( overlayInfo.intentFlags)) {
			int int1;
			try {
				// A non-numeric flag string is logged and treated as 0, so addFlags then adds
				// nothing.
				int1 = Integer.parseInt(overlayInfo.intentFlags);
			} catch (final NumberFormatException ex) {
				ss.g("Could not parse intent flags.");
				int1 = 0;
			}
			intent.addFlags(int1);
		}
		// The setting read with ef.Q3 comes first; the ef.P3 setting is checked, and prepareIntent
		// called, only when the first is false.
		if (((Boolean)AdSettings.INSTANCE.flags.get(ef.Q3)).booleanValue()) {
			intent.addFlags(268435456);
			intent.putExtra("android.support.customtabs.extra.user_opt_out", true);
		}
			else if (((Boolean)AdSettings.INSTANCE.flags.get(ef.P3)).booleanValue()) {
			((AdsRuntime)AdsRuntime.INSTANCE).launcher.prepareIntent(context, intent);
		}
		return startIntent(context, intent, overlayListener, overlayCallback, directLaunch);
	}

	@Override
	public final void recycleResource(Target target) {
		target.onStart();
	}

	@Override
	public final int getEncodeStrategy(Options options) {
		return 1;
	}

	@Override
	public final Resource toByteArray(Resource resource, Options options) {
		ByteBuffer buf = ((BufferData) ((GifData) resource.get()).state.frameLoader.decoder).rawData.asReadOnlyBuffer();
		AtomicReference bufferRef = GifEncoder.bufferRef;
		ByteSpan span;
		if (!buf.isReadOnly() && buf.hasArray()) {
			span = new ByteSpan(buf.array(), buf.arrayOffset(), buf.limit());
		} else {
			span = null;
		}
		byte[] data;
		if (span != null && span.offset == 0 && span.limit == span.data.length) {
			data = buf.array();
		} else {
			ByteBuffer copy = buf.asReadOnlyBuffer();
			data = new byte[copy.limit()];
			((Buffer) copy).position(0);
			copy.get(data);
		}

		return new ByteArrayResource(data);
	}

	@Override
	public final void onFrameLoaded(Bitmap bitmap, Frame frame) {
	}

	@Override
	public final void reset() {

	}

	@Override
	public final void onReleased() {

	}

	@Override
	public final Object createAccumulator() {
		return new ArrayList<>();
	}

	@Override
	public final boolean encodeToFile(Object data, File file, Options options) {
		final GifData gifData = (GifData) ((Resource) data).get();
		try {
			GifEncoder.writeToFile(((BufferData) gifData.state.frameLoader.decoder).rawData.asReadOnlyBuffer(), file);
		} catch (IOException e) {
			if (Log.isLoggable("GifEncoder", 5)) {
				Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
			}
			return false;
		}
		return true;
	}

	// The variant picks which loader this factory builds.
	@Override
	public final ResourceFetcher buildLoader(final ResourceRegistry multiModelLoaderFactory) {
		// Variant 0 builds a StreamDecoder over a Uri-to-ParcelFileDescriptor loader and 1 over a
		// Uri-to-InputStream loader. Variant 2 builds a StreamLoader over a
		// ResourceData-to-InputStream loader. Any other value, including the default 5 and the 29
		// set by the Object constructor, gets a StreamDecoder over that same ResourceData loader
		// with mode 1.
		switch (this.variant) {
			case 0: {
				return new StreamDecoder(multiModelLoaderFactory.build(Uri.class, ParcelFileDescriptor.class), 0);
			}
			case 1: {
				return new StreamDecoder(multiModelLoaderFactory.build(Uri.class, InputStream.class), 0);
			}
			case 2: {
				return new StreamLoader(multiModelLoaderFactory.build(ResourceData.class, InputStream.class));
			}
			default: {
				return new StreamDecoder(multiModelLoaderFactory.build(ResourceData.class, InputStream.class), 1);
			}
		}
	}

	@Override
	public final void onResourceRemoved(Target target) {
	}

	/**
	 * Public and not final, so changing it after construction changes what later buildLoader calls
	 * return.
	 */
	public int variant;

	/**
	 * Delegates with 5, which buildLoader handles in its default case.
	 */
	public DefaultAdHandler() {
		this(5);
	}

	/**
	 * The argument is ignored; variant is always 29, which also falls to buildLoader's default
	 * case.
	 */
	public DefaultAdHandler(Object type) {
		this.variant = 29;
	}

	public DefaultAdHandler(int variant) {
		this.variant = variant;
	}
}
