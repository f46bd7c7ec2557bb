/*
 * Static helpers that round a bitmap's corners, encode it to bytes, and save it to or load it from
 * a file. Where a recycle flag is given, the input bitmap is freed after its pixels have been
 * used.
 */
package lib.media.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap chores: rounded copies, encoding, saving to and loading from files.
 */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /**
     * A copy with rounded corners of the given radius (px); recycle frees the source.
     */
    public static Bitmap roundCorners(Bitmap source, int radius, boolean recycle) {
        // An ARGB_8888 canvas starts transparent, so everything outside the rounded rectangle
        // stays see-through.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source's own pixels inside whatever shape is drawn. CLAMP matters
        // only outside the source's bounds, which the rect never reaches.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // The source is recycled only after drawing, because the shader reads it until then.
        if (recycle && source != out) {
            source.recycle();
        }
        return out;
    }

    /**
     * The bitmap encoded at full quality; recycle frees it afterwards.
     */
    public static byte[] toByteArray(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 is the best setting for lossy formats; PNG ignores it.
        bitmap.compress(format, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        // The bytes were already written, so recycling earlier does not affect them.
        return out.toByteArray();
    }

    public static final class Files {
        private Files() {
        }

        public static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
            // Creates missing parent directories first. A file with no parent path skips this
            // step.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            // The stream is closed on every path. The result is compress's own success flag, and
            // an IOException gives false.
            try (OutputStream out = new FileOutputStream(file)) {
                return bitmap.compress(format, quality, out);
            } catch (IOException e) {
                return false;
            }
        }

        public static Bitmap load(String path, BitmapFactory.Options options) {
            // Options may be null for a default decode. A missing or undecodable file gives null.
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
