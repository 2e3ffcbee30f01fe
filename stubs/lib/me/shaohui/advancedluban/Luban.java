/* Stand-in for Advanced-Luban (me.shaohui.advancedluban.Luban): an image compressor written from the
   app's calls. It really compresses: it decodes the image scaled down and writes a JPEG to the cache dir. */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compresses one image file. The third gear fits the image within 1280 pixels at JPEG quality 60;
 * the custom gear fits it within the maximum width and height and lowers the quality until the file
 * is no bigger than the maximum size. The work runs on a worker thread; the listener is told on the
 * main looper.
 */
public class Luban {

    public static final int THIRD_GEAR = 3;
    public static final int CUSTOM_GEAR = 4;

    private static final int THIRD_GEAR_SIDE = 1280;
    private static final int THIRD_GEAR_QUALITY = 60;

    private final Context context;
    private final File file;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int gear = THIRD_GEAR;
    private int maxSize;
    private int maxWidth;
    private int maxHeight;

    private Luban(Context context, File file) {
        this.context = context.getApplicationContext();
        this.file = file;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, file);
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    /** Largest file size in KB, for the custom gear. */
    public Luban setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final File result = compress();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(result);
                                }
                            });
                        } catch (final Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onError(e);
                                }
                            });
                        }
                    }
                }, "luban").start();
            }
        });
    }

    private File compress() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            throw new IOException("Not an image: " + file);
        }
        boolean custom = gear == CUSTOM_GEAR;
        int boxWidth = custom ? (maxWidth > 0 ? maxWidth : width) : THIRD_GEAR_SIDE;
        int boxHeight = custom ? (maxHeight > 0 ? maxHeight : height) : THIRD_GEAR_SIDE;
        float scale = Math.min(1f, Math.min((float) boxWidth / width, (float) boxHeight / height));
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= targetWidth
                && height / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + file);
        }
        if (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            bitmap.recycle();
            bitmap = scaled;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = custom ? 90 : THIRD_GEAR_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (custom && maxSize > 0 && bytes.size() > maxSize * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();

        File dir = new File(context.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String name = file.getName().replaceAll("\\.[^.]*$", "");
        File out = new File(dir, System.currentTimeMillis() + "_" + name + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            bytes.writeTo(stream);
        } finally {
            stream.close();
        }
        return out;
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
