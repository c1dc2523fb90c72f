/*
 * One class fills many listener, factory and writer roles, each through a single delegate object
 * whose type depends on the constructor and is cast back inside the methods that use it. Where a
 * result depends on the role (create, createFetcher, toString), the kind number picks the branch,
 * and the int constructor also picks the delegate from it. The methods form separate paths:
 * overlay events, webview start-up results, cascading-menu hover timing, resource fetchers, frame
 * data, a network cache that copies streams into temporary files, and write methods that pass a
 * field number and a small code to the c1_2 output ahead of each value. Calling a method whose
 * cast does not match the delegate throws ClassCastException.
 */
package app.net;

import android.app.Application;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import dalladex.com.facee.R;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

import com.bumptech.glide.load.data.e_2;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.ef;
import com.google.android.gms.internal.ads.j21;
import com.google.android.gms.internal.ads.qw0;
import com.google.android.gms.internal.ads.ss;
import com.google.android.gms.internal.ads.tn;
import com.google.android.gms.internal.ads.un;
import com.google.android.gms.internal.vision.a1_2;
import com.google.android.gms.internal.vision.c1_2;
import com.google.android.gms.internal.vision.o2_2;
import com.google.android.gms.internal.vision.t0_2;
import com.google.android.gms.internal.vision.t1_2;
import com.google.android.gms.internal.vision.z2_2;

import touch.GestureHost;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.PictureSaveTask;
import menu.ShownMenu;

import widget.MenuHoverListener;
import widget.StateListener;

import pipeline.DataPipeline;
import source.DataSource;
import sink.DataSink;
import pan.PanListener;
import pan.PipelineParts;

import app.ads.AdsConfig;

import dialog.DialogHolder;
import dialog.DialogHost;

import overlay.OverlayHandler;

import app.media.ByteArrayConverter;
import app.media.ContextResourceFetcher;
import app.media.ScheduledTask;
import app.media.UriFetcher;
import app.media.ResourceFetcher;
import app.media.ResourceFactory;
import app.media.ResourceDecoder;
import app.media.ResourceRegistry;

import inject.AppModule;
import inject.ApplicationProvider;
import inject.Provider;

import target.HostFragment;
import target.TargetRequest;

import frame.FrameData;
import meta.FrameMetadata;
import ui.VisibilityListener;
import cache.CacheConfig;
import compat.HandlerCompatApi28;
import content.InputContentInfoWrapper10or25;
import appconfig.AppSettings;
import nativead.NativeAdHandle;
import nativead.NativeAdLoadedListener;
import supply.Supplier;
import log.LogListener;
import signals.SignalGenerator;
import runtime.AdsRuntime;

public class MultiPurposeHelper implements
    MenuHoverListener,
    StateListener,
    Supplier,
    NativeAdLoadedListener,
    LogListener,
    ByteArrayConverter,
    ResourceFactory,
    ScheduledTask,
    TargetRequest,
    j21,
    GestureHost,
    Provider {

    /**
     * Picks the branch in create, createFetcher and toString; fixed constructors set 3, 5, 14 or
     * 26, and the int constructor stores whatever it is given.
     */
    public final int kind;
    /**
     * Its runtime type must match the methods that will be called, because each of them casts it
     * without checking.
     */
    public final Object delegate;

    /**
     * Hands this helper to the new DialogHolder, so each refers to the other; under create() kind
     * 14 falls to the SHA-256 branch.
     */
    public MultiPurposeHelper() {
        this.kind = 14;
        this.delegate = new DialogHolder(this);
    }

    public MultiPurposeHelper(int n, Object o){
        this.kind = n;
        this.delegate = o;
    }

    @Override
    public void onStateChanged(int n) { }

    @Override
    public final Class getDataClass() { return InputStream.class; }

    @Override
    public final Object create() {
        // Only kind 11 builds a pipeline, from the delegate's source and sink; every other kind
        // gets a DialogHost around a new SHA-256 digest. Java platforms must support SHA-256, so
        // the checked exception is only rethrown unchecked.
        switch (kind){
            case 11: {
                PipelineParts parts = (PipelineParts) this.delegate;
                return new DataPipeline((DataSource) parts.source, (DataSink) parts.sink);
            }
            default:
                try {
                    return new DialogHost(MessageDigest.getInstance("SHA-256"));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    public final void onOverlayEvent(final qw0 event) {
        final OverlayHandler overlay = (OverlayHandler)this.delegate;
        // getClass() throws NullPointerException on a null delegate before any state changes.
        overlay.getClass();
        final String token = event.b;
        // The token is kept only when it is non-empty and flag H9 is off; otherwise the earlier
        // token stays.
        if (!TextUtils.isEmpty((CharSequence)token) && !(boolean)AdsConfig.INSTANCE.flags.get(ef.H9)) {
            overlay.overlayToken = token;
        }
        // Codes 8152, 8155 and 8153 each dispatch one named event with an empty map, 8157 clears
        // the token, data and shown flag without dispatching, and codes not listed do nothing.
        switch (event.a) {
            case 8152: {
                overlay.dispatch("onLMDOverlayOpened", new HashMap());
                break;
            }
            case 8162:
            case 8161:
            case 8160: {
                // The three failure codes share this branch and send the code itself, so code 8161
                // dispatches {"error": "8161"}.
                final HashMap hashMap = new HashMap();
                hashMap.put("error", String.valueOf(event.a));
                overlay.dispatch("onLMDOverlayFailedToOpen", hashMap);
                return;
            }
            case 8155: {
                overlay.dispatch("onLMDOverlayClose", new HashMap());
                break;
            }
            case 8153: {
                overlay.dispatch("onLMDOverlayClicked", new HashMap());
                break;
            }
            case 8157: {
                overlay.overlayToken = null;
                overlay.overlayData = null;
                overlay.overlayShown = false;
                break;
            }
        }
    }

    /**
     * Success callback: it logs, and only while flag y8 is on it reports an "sgs" event with the
     * current attempt count and marks the webview ready, which x() checks before any retry.
     */
    @Override
    public final void e(Object result) {
        ss.b("Initialized webview successfully for SDKCore.");
        if ((boolean) AdsConfig.INSTANCE.flags.get(ef.y8)) {
            SignalGenerator generator = ((SignalGenerator) delegate);
            com.bumptech.glide.c_2.y(generator.eventReporter, generator.eventParams, "sgs", new Pair<>("sgi_rn", Integer.toString(generator.initAttempts.get())));
            ((SignalGenerator) delegate).webViewReady.set(true);
        }
    }


    /**
     * Failure callback: the exception is reported, and an "sgf" event records its message and the
     * attempt count as it was before any increment below.
     */
    @Override
    public final void x(Throwable exc) {
        AdsRuntime.INSTANCE.exceptionReporter.report("SignalGeneratorImpl.initializeWebViewForSignalCollection", exc);
        SignalGenerator generator = ((SignalGenerator) delegate);
        String message = exc.getMessage();
        com.bumptech.glide.c_2.y(generator.eventReporter, generator.eventParams, "sgf", new Pair<>("sgf_reason", message), new Pair<>("sgi_rn", Integer.toString(((SignalGenerator) delegate).initAttempts.get())));
        ss.e("Failed to initialize webview for loading SDKCore. ", exc);
        // The && chain short-circuits, so the counter rises only when y8 is on and the webview is
        // not ready. With z8 at 3 and the counter at 0, failures reading 0, 1 and 2 retry; the
        // failure reading 3 still raises it to 4 but does not retry.
        if (((Boolean) AdsConfig.INSTANCE.flags.get(ef.y8)).booleanValue() && !((SignalGenerator) delegate).webViewReady.get() && ((SignalGenerator) delegate).initAttempts.getAndIncrement() < ((Integer) AdsConfig.INSTANCE.flags.get(ef.z8)).intValue()) {
            ((SignalGenerator) delegate).initWebView();
        }
    }

    @Override
    public final void onItemHoverEnter(MenuModel menu, MenuEntry item) {
        // Passing null drops every pending hover task, including those for other menus, before
        // anything new is scheduled.
        Handler handler = ((CascadingPopup) delegate).hoverHandler;
        handler.removeCallbacksAndMessages(null);
        int size = ((CascadingPopup) delegate).showingMenus.size();
        int index = -1;
        // Matches by identity among the menus being shown; a menu that is not shown leaves index
        // at -1, and the method returns with nothing scheduled.
        for (int i = 0; i < size; ++i) {
            if (menu == ((ShownMenu) ((CascadingPopup) delegate).showingMenus.get(i)).menu) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        int next = index + 1;
        // The menu shown after the hovered one, or null when the hovered menu is the last one.
        ShownMenu nextMenu = next < ((CascadingPopup) delegate).showingMenus.size()
                ? (ShownMenu) ((CascadingPopup) delegate).showingMenus.get(next) : null;
        // The task is posted 200 ms ahead with the menu as its token, so onItemHoverExit for that
        // menu, or the next hover, cancels it if the pointer moves on first.
        final PictureSaveTask task = new PictureSaveTask(this, nextMenu, item, menu, 0);
        ((CascadingPopup) delegate).hoverHandler.postAtTime(task, menu, SystemClock.uptimeMillis() + 200L);
    }

    @Override
    public final e_2 createUriFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) delegate, uri, 1);
    }

    @Override
    public final Object convert(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public final ResourceFetcher createFetcher(ResourceRegistry registry) {
        // Kind 15 decodes through the Resources delegate using what the registry builds for Uri to
        // InputStream, kind 16 hands this helper to a UriFetcher, and any other kind treats the
        // delegate as a Context.
        switch (kind) {
            case 15:
                return new ResourceDecoder(
                    (Resources) delegate,
                    registry.build(Uri.class, InputStream.class)
                );
            case 16:
                return new UriFetcher(this);
            default:
                return new ContextResourceFetcher((Context) delegate, 2);
        }
    }

    @Override
    public void onProgressChanged(int n) {
    }

    /**
     * Returns the frame, failing when neither image data nor a bitmap has been set.
     */
    public final FrameData buildFrame() {
        Object frameData = delegate;
        // Either source passes the check. The delegate itself is returned, so setImageData calls
        // made later change the object that callers already hold.
        if ((ByteBuffer) ((FrameData) frameData).imageData == null && (Bitmap) ((FrameData) frameData).bitmap == null) {
            com.google.android.material.datepicker.f_2.p(((FrameData) frameData).planes);
            throw new IllegalStateException("Missing image data.  Call either setBitmap or setImageData to specify the image");
        }
        return (FrameData) frameData;
    }

    public final void hideView(View view) {
        // View.GONE is set only when the view has a parent, but the listener gets 0 in both cases.
        if (view.getParent() != null) {
            view.setVisibility(8);
        }
        ((VisibilityListener) delegate).onVisibilityChanged(0);
    }

    public final void setImageData(ByteBuffer data, int width, int height) {
        // Capacity, not remaining bytes, is compared with width times height: 640 by 480 needs a
        // capacity of at least 307200.
        if (data.capacity() < width * height) {
            throw new IllegalArgumentException("Invalid image data size.");
        }
        FrameData frameData = (FrameData) delegate;
        frameData.imageData = data;
        FrameMetadata metadata = (FrameMetadata) frameData.metadata;
        metadata.width = width;
        metadata.height = height;
    }

    @Override
    public final String toString(){
        // Only kind 18 adds the fragment, cast from the delegate, to the default text.
        switch (kind){
            case 18:
                return super.toString() + "{fragment=" + ((HostFragment) delegate) + "}";
            default:
                return super.toString();
        }
    }

    public MultiPurposeHelper(
            Uri uri,
            ClipDescription clipDescription,
            Uri uri2)
    {
        // API 25 and later get InputContentInfoWrapper10or25; earlier versions keep the same three
        // values in AppSettings.
        this.kind = 5;
        this.delegate = Build.VERSION.SDK_INT >= 25 ? new InputContentInfoWrapper10or25(uri, clipDescription, uri2) :
                new AppSettings(uri, clipDescription, uri2, 7, 0);
    }
    public MultiPurposeHelper(int n) {
        this.kind = n;
        // Kind 7 gets a main-looper Handler, kind 27 gets a FrameData built with 12, and kind 10
        // and all other kinds get an empty HashMap.
        if (this.kind != 7) {
            if (this.kind != 10) {
                if (this.kind != 27) {
                    this.delegate =  new HashMap();
                    return;
                }
                this.delegate =  new FrameData(12);
                return;
            }
            this.delegate = new HashMap();
            return;
        }
        // kind 7 holds an async handler on the main looper
        final Looper mainLooper = Looper.getMainLooper();
        Handler delegate;
        // API 28 and later use the compat call; earlier versions reach the Handler(Looper,
        // Callback, boolean) constructor by reflection and pass true for the async flag.
        if (Build.VERSION.SDK_INT >= 28) {
            delegate = HandlerCompatApi28.createAsync(mainLooper);
        }
        else {

            try {
                delegate = (Handler)Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, true);
            }
            catch (IllegalAccessException | InstantiationException | NoSuchMethodException ex2) {
                // If that constructor cannot be reached, the fallback is a plain Handler on the
                // main looper, which is not async.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", (Throwable)ex2);
                delegate = new Handler(mainLooper);
            }
            catch (InvocationTargetException ex3) {
                // An exception thrown inside the constructor is unwrapped: unchecked exceptions
                // and errors are rethrown as they are, and anything else is wrapped in
                // RuntimeException.
                final Throwable cause = ex3.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException)cause;
                }
                if (cause instanceof Error) {
                    throw (Error)cause;
                }
                throw new RuntimeException(cause);
            }

        }
        this.delegate = delegate;
    }
    /**
     * Removes only the tasks posted with this menu as token, which cancels the task
     * onItemHoverEnter posted if its 200 ms have not passed.
     */
    @Override
    public final void onItemHoverExit(final MenuModel menu, final MenuItem menuItem) {
        ((CascadingPopup) delegate).hoverHandler.removeCallbacksAndMessages(menu);
    }
    /**
     * Builds a new AppModule on each call around the Application that the provider delegate
     * returns.
     */
    @Override
    public final Object get() {
        Application application = (Application) ((ApplicationProvider) delegate).get();
        return new AppModule(application);
    }

    public MultiPurposeHelper(PanListener panListener) {
        this.kind =3;
        this.delegate = panListener;
    }
    public MultiPurposeHelper(c1_2 output) {
        this.kind =26;
        Charset charset = t1_2.a;
        // A null output throws NullPointerException naming "output"; otherwise output.b is pointed
        // back at this helper, the field that writeGroup and writeMessage pass to schema.h.
        if (output != null) {
            this.delegate= output;
            output.b = this;
            return;
        }
        throw new NullPointerException("output");
    }

    /**
     * Builds a cache file name from the key with all non-word characters removed and the
     * extension appended. Temporary files get ".temp" before the extension.
     */

    public static String buildCacheFileName(String cacheKey, FileExtension extension, boolean isTemporary) {
        // \\W+ removes each run of characters other than ASCII letters, digits and underscore, so
        // key "anim-1 v2" becomes "anim1v2" and its temporary JSON name ends in
        // "anim1v2.temp.json". Keys that differ only in removed characters, like "a-b" and "ab",
        // give the same name.
        return "lottie_cache_" + cacheKey.replaceAll("\\W+", "") + (
                isTemporary ? ".temp" + extension.extension : extension.extension);
    }

    /**
     * Returns the network cache directory, creating it if needed.
     */

    public final File getNetworkCacheDir() {
        CacheConfig config = (CacheConfig)delegate;
        config.getClass();
        File cacheDir = new File(config.appContext.getCacheDir(), "lottie_network_cache");

        // A plain file sitting on the directory's path is deleted first so the directory can be
        // made there; the path is checked again on every call.
        if (cacheDir.isFile()) {
            cacheDir.delete();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Writes a stream to a temporary file in the network cache and closes the stream.
     *
     * @param fileName    the cache key for the file
     * @param inputStream the InputStream that will be read.
     * @param extension   the extension of the cached file.
     * @return the written file
     */

    public final File writeCacheFile(
            String fileName, InputStream inputStream, FileExtension extension) throws IOException {
        // isTemporary is passed as true, so the written file always has ".temp" before its
        // extension.
        String cacheFileName = buildCacheFileName(fileName, extension, true);
        File file = new File(getNetworkCacheDir(), cacheFileName);

        // The outer finally closes the input even when the output file cannot be opened; the inner
        // one closes the output even when a read or write throws.
        try {
            OutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            inputStream.close();
        }
        return file;
    }

    /**
     * Each writer here calls E with the field number and a code, then one value method. The code
     * is 0 for bool, enum and the int, uint and sint kinds, 1 for 64-bit fixed values and doubles,
     * 2 for bytes and messages, 5 for 32-bit fixed values and floats, and 3 and 4 to open and
     * close groups.
     */
    public final void writeBool(int n, boolean value) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 0);
        output.C((byte) (value ? 1 : 0));
    }

    public final void writeEndGroup(int n) {
        ((c1_2) delegate).E(n, 4);
    }

    public final void writeInt32(int n, int n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 0);
        output.D(n2);
    }

    public final void writeFixed64(int n, long n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 1);
        output.Q(n2);
    }

    /**
     * schema.h writes the group's content between two E calls for the same field number with codes
     * 3 and 4, the same calls writeStartGroup and writeEndGroup make.
     */
    public final void writeGroup(int n, z2_2 schema, Object o) {
        final c1_2 output = (c1_2) delegate;
        final o2_2 message = (o2_2) o;
        output.E(n, 3);
        schema.h(message, output.b);
        output.E(n, 4);
    }

    /**
     * Makes the same calls as writeInt32, so the enum is passed to D as its int value.
     */
    public final void writeEnum(int n, int n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 0);
        output.D(n2);
    }

    public final void writeInt64(int n, long n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 0);
        output.F(n2);
    }

    public final void writeFixed32(int n, int n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 5);
        output.T(n2);
    }

    /**
     * Makes the same calls as writeFixed64; signedness does not change the bits passed to Q.
     */
    public final void writeSFixed64(int n, long n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 1);
        output.Q(n2);
    }

    /**
     * Unlike writeInt32, which passes the value to D, this passes it to L.
     */
    public final void writeUInt32(int n, int n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 0);
        output.L(n2);
    }

    /**
     * n2 >> 63 is all ones for a negative value and zero otherwise: -3 gives -1 ^ -6 = 5, and 3
     * gives 0 ^ 6 = 6.
     */
    public final void writeSInt64(int n, long n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 0);
        // zigzag encoding
        output.F(n2 >> 63 ^ n2 << 1);
    }

    /**
     * The arithmetic shift copies the sign bit: -1 gives -1 ^ -2 = 1, 1 gives 0 ^ 2 = 2, and -2
     * gives -1 ^ -4 = 3.
     */
    public final void writeSInt32(int n, int n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 0);
        // zigzag encoding
        output.L(n2 >> 31 ^ n2 << 1);
    }

    public final void writeStartGroup(int n) {
        ((c1_2) delegate).E(n, 3);
    }

    public final void writeDouble(int n, double n2) {
        final c1_2 output = (c1_2) delegate;
        output.getClass();
        // Raw bits keep the exact bit pattern of a NaN, and 1.0 goes to Q as 0x3FF0000000000000.
        // getClass() above throws on a null delegate before anything is written.
        final long doubleToRawLongBits = Double.doubleToRawLongBits(n2);
        output.E(n, 1);
        output.Q(doubleToRawLongBits);
    }

    public final void writeFloat(int n, float n2) {
        final c1_2 output = (c1_2) delegate;
        output.getClass();
        // For floats, 1.0f goes to T as 0x3F800000.
        final int floatToRawIntBits = Float.floatToRawIntBits(n2);
        output.E(n, 5);
        output.T(floatToRawIntBits);
    }

    /**
     * Makes the same calls as writeFixed32.
     */
    public final void writeSFixed32(int n, int n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 5);
        output.T(n2);
    }

    /**
     * Makes the same calls as writeInt64.
     */
    public final void writeUInt64(int n, long n2) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 0);
        output.F(n2);
    }

    public final void writeBytes(int n, a1_2 bytes) {
        final c1_2 output = (c1_2) delegate;
        output.E(n, 2);
        output.G(bytes);
    }

    public final void writeMessage(int n, z2_2 schema, Object o) {
        final c1_2 output = (c1_2) delegate;
        final o2_2 message = (o2_2) o;
        // L writes the size before schema.h writes the content, so the size has to be known first.
        output.E(n, 2);
        final t0_2 sized = (t0_2) message;
        // compute and cache the serialized size when it is not known yet
        int size = sized.c();
        if (size == -1) {
            size = schema.e(sized);
            sized.b(size);
        }
        output.L(size);
        schema.h(message, output.b);
    }
}
