/*
 * Draws a sticker image over one detected face on a GraphicOverlay. The sticker comes from a
 * drawable resource when resId is non-zero and otherwise from the image file at filePath. A
 * transparent drawable is used when decoding fails. draw reads the face, maps its box from
 * detector coordinates to view pixels using the overlay's scale factors, and mirrors x when the
 * overlay's facing is 1. It then sizes the sticker to the face width, places it above the face by
 * an amount set by scale, and asks the overlay to redraw.
 */
package app.facecamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import app.vision.DetectedFace;
import dalladex.com.facee.camera.GraphicOverlay;
import dalladex.com.facee.faceutil.FunnyAutoFaceActivity;

public final class FaceOverlayGraphic extends GraphicOverlay.Graphic {
    /**
     * volatile, so a face set from another thread is seen by draw; draw copies it into a local
     * once, so a whole frame uses one value, and null draws nothing.
     */
    public volatile DetectedFace face;
    public Bitmap bitmap;
    public final GraphicOverlay overlay;
    public final Bitmap transparentBitmap;
    public int resId;
    public String filePath;
    /**
     * Divides the face height to set how far above the face centre the sticker's top sits; a
     * larger value lifts it less.
     */
    public float scale;

    public FaceOverlayGraphic(GraphicOverlay graphicOverlay, String filePath, int resId, float s, FunnyAutoFaceActivity funnyFaceActivity) {
        this.overlay = graphicOverlay;
        this.scale = s;
        this.resId = resId;
        this.filePath = filePath;
        this.bitmap = resId == 0 ? BitmapFactory.decodeFile(filePath) : BitmapFactory.decodeResource(graphicOverlay.getContext().getResources(), resId);
        System.out.println("bitmapppp "+resId);
        int r = funnyFaceActivity.getResources().getIdentifier("f_transparent", "drawable", funnyFaceActivity.getPackageName());
        this.transparentBitmap = BitmapFactory.decodeResource(funnyFaceActivity.getResources(), r);
    }

    public final void draw(Canvas canvas) {
        DetectedFace face = this.face;
        if (face == null) {
            return;
        }
        // The PointF offset and the added half width cancel out, so faceX is position.x times
        // widthScaleFactor. With position.x 100 and a factor of 2 that gives 200; with facing 1 on
        // a 1080-wide overlay it gives 880.
        float faceX = this.overlay.facing == 1 ? this.overlay.getWidth() - ((face.width / 2.0f) + new PointF(face.position.x - (face.width / 2.0f), face.position.y - (face.height / 2.0f)).x) * this.overlay.widthScaleFactor : this.overlay.widthScaleFactor * ((face.width / 2.0f) + new PointF(face.position.x - (face.width / 2.0f), face.position.y - (face.height / 2.0f)).x);
        PointF pointF = new PointF(face.position.x - (face.width / 2.0f), face.position.y - (face.height / 2.0f));
        // The top is the scaled face centre y minus height/scale in view pixels. For example, y
        // 300, height 200, scale 2 and factor 1.5 give 450 - 150 = 300.
        float top = this.overlay.heightScaleFactor * (pointF.y + (face.height / 2.0f)) - ((face.height / this.scale) * this.overlay.heightScaleFactor);
        // Subtracting half the scaled face width centres the sticker horizontally on the face.
        float left = faceX - ((face.width / 2.0f) * this.overlay.widthScaleFactor);
        // The sticker is reloaded each frame; a missing image falls back to the transparent one
        if (this.resId == 0) {
            this.bitmap = BitmapFactory.decodeFile(this.filePath);
            if (this.bitmap == null) {
                this.bitmap = this.transparentBitmap;
            }
        } else {
            this.bitmap = BitmapFactory.decodeResource(this.overlay.getContext().getResources(), this.resId);
            if (this.bitmap == null) {
                this.bitmap = this.transparentBitmap;
            }
        }
        Bitmap bitmap = this.bitmap;
        // The image is halved while keeping its ratio; a 400x200 image asks for 200x100, viewRatio
        // 2 > 1 keeps height 100 and width 100*2 = 200.
        this.bitmap = scaleBitmap(bitmap, bitmap.getWidth() / 2, this.bitmap.getHeight() / 2);
        // The width is the face width in view pixels, and the height keeps the sticker's aspect.
        // For example, a 200x100 sticker, face width 120 and both factors 1.5 give 180 by
        // 100*120/200*1.5 = 90.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, (int) (face.width * this.overlay.widthScaleFactor), (int) (this.bitmap.getHeight() * face.width / this.bitmap.getWidth() * this.overlay.heightScaleFactor), false);
        Paint paint = new Paint();
        canvas.drawBitmap(scaledBitmap, left, top, paint);
        // Requesting another redraw from inside draw keeps the overlay redrawing, so the sticker
        // follows the face frame by frame.
        this.overlay.postInvalidate();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // A zero or negative target size returns the input bitmap unchanged.
        if (height <= 0 || width <= 0) {
            return bitmap;
        }
        float ratio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float viewRatio = (float) width / (float) height;
        // For wide targets the height is kept and the width is derived from the bitmap's ratio;
        // otherwise the width is kept and the height is derived, so the result keeps the image's
        // proportions.
        if (viewRatio > 1) {
            width = (int) ((float) height * ratio);
        } else {
            height = (int) ((float) width / ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
