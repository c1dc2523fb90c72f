/*
 * Gathers unrelated helpers in one class: a factory that reads calendar item style attributes, a
 * BitmapSource that allocates a new bitmap per request and recycles on release without pooling, a
 * no-op DigestUpdater, a reflective module loader, and checks that compare a package's single
 * signing certificate with KnownCertificates. instance stays null until initialize runs, which
 * registers certificates through CertificateRegistry.init and creates the shared instance once.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import app.keys.DigestUpdater;
import app.pool.BitmapSource;
import app.res.Styleables;
import app.shape.CornerSize;
import app.shape.ShapeModel;

import com.google.android.gms.internal.ads.fr0;
import com.google.android.gms.internal.ads.s10;

import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.security.MessageDigest;

public class AppHelper implements BitmapSource, DigestUpdater {
    public static AppHelper instance;

    public AppHelper() {
    }


    public static AppHelper createFromStyle(Context context, int styleResId) {
        com.bumptech.glide.c_2.b(
                "Cannot create a CalendarItemStyle with a styleResId of 0", styleResId != 0);
        TypedArray obtainStyledAttributes =
                context.obtainStyledAttributes(
                        styleResId, Styleables.calendarItem);
        // Indices follow Styleables.calendarItem: 0, 2, 1 and 3 become the rect's left, top, right
        // and bottom, 4, 9 and 7 are colors, 8 is stroke width, and 5 and 6 are shape resources
        // combined with a zero corner size.
        int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, 0);
        int dimensionPixelOffset2 = obtainStyledAttributes.getDimensionPixelOffset(2, 0);
        int dimensionPixelOffset3 = obtainStyledAttributes.getDimensionPixelOffset(1, 0);
        int dimensionPixelOffset4 = obtainStyledAttributes.getDimensionPixelOffset(3, 0);
        Rect rect =
                new Rect(dimensionPixelOffset, dimensionPixelOffset2, dimensionPixelOffset3, dimensionPixelOffset4);
        ColorStateList backgroundColor =
                fr0.g(context, obtainStyledAttributes, 4);
        ColorStateList textColor =
                fr0.g(context, obtainStyledAttributes, 9);
        ColorStateList rangeFillColor =
                fr0.g(context, obtainStyledAttributes, 7);
        int strokeWidth =
                obtainStyledAttributes.getDimensionPixelSize(8, 0);
        int resourceId = obtainStyledAttributes.getResourceId(5, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(6, 0);
        CornerSize cornerSize = new CornerSize(0);
        s10 build = ShapeModel.fromStyle(context, resourceId, resourceId2, cornerSize);
        ShapeModel shapeModel =
                new ShapeModel(build);
        // Recycled only after the last read, since a TypedArray must not be read once recycled.
        obtainStyledAttributes.recycle();
        return new AppHelper(backgroundColor, textColor, rangeFillColor, strokeWidth, shapeModel, rect);
    }

    /**
     * Every request allocates a fresh bitmap; nothing is reused, which is why clear and trim below
     * have nothing to drop.
     */
    @Override
    public Bitmap obtainDirect(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void clear() {
    }

    @Override
    public void trim(int level) {
    }

    /**
     * Recycles immediately, so the caller must not draw or read the bitmap after releasing it.
     */
    @Override
    public void release(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public void update(byte[] bytes, Object value, MessageDigest messageDigest) {
    }

    /**
     * Thread.interrupted clears the flag, so it is set again before throwing; callers further up
     * still see the thread as interrupted.
     */
    public void checkInterrupted() throws InterruptedIOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
    }

    public AppHelper(Context context) {
        context.getApplicationContext();
    }

    public AppHelper(ColorStateList backgroundColor, ColorStateList textColor, ColorStateList rangeFillColor,
            int strokeWidth, ShapeModel shapeModel, Rect rect) {
        com.bumptech.glide.c_2.c(rect.left);
        com.bumptech.glide.c_2.c(rect.top);
        com.bumptech.glide.c_2.c(rect.right);
        com.bumptech.glide.c_2.c(rect.bottom);
    }

    /**
     * Every path ends in an exception: a missing class gives IllegalArgumentException, a failed
     * reflective construction goes through throwInstantiationError, and a constructed object
     * reaches the RuntimeException below.
     */
    public static void loadModule(String str) {
        try {
            Class<?> cls = Class.forName(str);
            Object obj = null;
            try {
                obj = cls.getDeclaredConstructor().newInstance();
            } catch (InstantiationException e) {
                throwInstantiationError(cls, e);
            } catch (IllegalAccessException e) {
                throwInstantiationError(cls, e);
            } catch (NoSuchMethodException e) {
                throwInstantiationError(cls, e);
            } catch (InvocationTargetException e) {
                throwInstantiationError(cls, e);
            }
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + obj);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
    }

    public static void throwInstantiationError(Class<?> cls, ReflectiveOperationException reflectiveOperationException) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, reflectiveOperationException);
    }


    /**
     * Returns the first candidate equal to the package's signature, or null when signatures is
     * absent or its count is anything but one; equality is GoogleCertificate.equals, which
     * compares the hash of the first 25 bytes and then the full bytes.
     */
    public static final GoogleCertificate matchSignature(PackageInfo packageInfo, GoogleCertificate... googleCertificateArr) {
        Signature[] signatureArr = packageInfo.signatures;
        if (signatureArr == null) {
            return null;
        }
        if (signatureArr.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        ByteCertificate certificate = new ByteCertificate(packageInfo.signatures[0].toByteArray());
        int i = 0;
        while (i < googleCertificateArr.length) {
            if (googleCertificateArr[i].equals(certificate)) {
                return googleCertificateArr[i];
            }
            i++;
        }
        return null;
    }

    /**
     * 129 combines ApplicationInfo.FLAG_SYSTEM (1) and FLAG_UPDATED_SYSTEM_APP (128). Example: a
     * Play services package with flags 0 gets checkAll false and is matched only against
     * certificates[0]; any other package, or a system one, is matched against the whole list. A
     * null packageInfo or null signatures gives false.
     */
    public static final boolean isGooglePackage(PackageInfo packageInfo) {
        boolean checkAll;
        if (packageInfo != null && ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName))) {
            // Store or Play services packages that are not system apps may only match the first certificate
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            checkAll = applicationInfo != null && (applicationInfo.flags & 129) != 0;
        } else {
            checkAll = true;
        }
        return packageInfo != null && packageInfo.signatures != null && (checkAll ? matchSignature(packageInfo, KnownCertificates.certificates) : matchSignature(packageInfo, KnownCertificates.certificates[0])) != null;
    }

    /**
     * The null check runs under the class lock, so concurrent callers create one instance and run
     * CertificateRegistry.init once; later calls only repeat the d_2 call ahead of the lock.
     */
    public static void initialize(Context context) {
        com.bumptech.glide.d_2.f(context);
        synchronized (AppHelper.class) {
            if (instance == null) {
                CertificateRegistry.init(context);
                instance = new AppHelper(context);
            }
        }
    }


}
