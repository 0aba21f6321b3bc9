/*
 * Decodes images from a file path or a content Uri into downsampled bitmaps and writes bitmaps out
 * as PNG files. Both decoders run two passes: a bounds-only decode fills outWidth and outHeight,
 * roundSampleSize turns those into inSampleSize, then a second decode reads the pixels. They pass
 * their width argument as the minimum side length and height as the pixel-count limit, where -1
 * switches either limit off. Failures are logged and yield null rather than throwing.
 */
package com.cn21.android.news.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapCompressor {

    private static final String TAG = BitmapCompressor.class.getSimpleName();

    /**
     * Bitmap.compress ignores the quality value for PNG, so 100 has no effect on output; an
     * IOException, including a file that cannot be opened, is only printed and the caller is not
     * told.
     */
    public static void saveAsPng(Bitmap bitmap, String fileName) {
        try {

            File file = new File(fileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                bos.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap decodeSampledFile(String filePath, int width, int height) {

        Bitmap bmp = null;

        try {

            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set this returns no bitmap and only fills the image
            // dimensions into options.
            BitmapFactoryInstrumentation.decodeFile(filePath, options);
            options.inSampleSize = roundSampleSize(options, width, height);
            AppLog.debug(TAG, "toCompressedBitmapBySizeLimits() inSampleSize: " + options.inSampleSize);

            // Must be reset, or the second decode would again return only bounds.
            options.inJustDecodeBounds = false;

            bmp = BitmapFactoryInstrumentation.decodeFile(filePath, options);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();

            // The message reports the height argument, which is the pixel-count limit rather than
            // an image size.
            AppLog.error(TAG, String.format(
                    "OutOfMemoryError occurred while decoding %d size bitmap file, filePath: %s",
                    height, filePath));
        }

        return bmp;
    }

    public static Bitmap decodeSampledUri(Context context, Uri imageUri, int width, int height) {

        Bitmap bmp = null;
        ContentResolver resolver = context.getContentResolver();

        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the bounds pass consumes it; a failing
            // openInputStream counts as an IOException and yields null.
            InputStream boundsStream = resolver.openInputStream(imageUri);
            try {
                BitmapFactoryInstrumentation.decodeStream(boundsStream, null, options);
            } finally {
                if (boundsStream != null) {
                    boundsStream.close();
                }
            }
            options.inSampleSize = roundSampleSize(options, width, height);
            options.inJustDecodeBounds = false;

            InputStream pixelStream = resolver.openInputStream(imageUri);
            try {
                bmp = BitmapFactoryInstrumentation.decodeStream(pixelStream,  null, options);
            } finally {
                if (pixelStream != null) {
                    pixelStream.close();
                }
            }

        } catch (OutOfMemoryError e) {
            AppLog.error(TAG, String.format(
                    "OutOfMemoryError occurred while decoding %d size bitmap stream.", height));

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }

        return bmp;
    }

    private static int roundSampleSize(BitmapFactory.Options options, int minSideLength,
                                       int maxNumOfPixels) {

        int initialSize = calculateRawSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // A raw size up to 8 rounds up to the next power of two: 3 becomes 4 and 5 becomes 8; a
        // raw size of 0 or 1 gives 1, so the result is always at least 1.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Above 8 the size rounds up to a multiple of 8: 9 becomes 16 and 17 becomes 24.
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    private static int calculateRawSampleSize(BitmapFactory.Options options, int minSideLength,
                                              int maxNumOfPixels) {

        int sampleSizeLowerBound;             // lower bound for inSampleSize
        int sampleSizeUpperBound;             // upper bound for inSampleSize

        double imageWidth = options.outWidth;
        double imageHeight = options.outHeight;

        if (maxNumOfPixels == -1) {
            sampleSizeLowerBound = 1;
        } else {
            // Smallest factor that keeps decoded pixels within the limit: 4000x3000 with a limit
            // of 1,000,000 gives ceil(sqrt(12)) = 4.
            sampleSizeLowerBound = (int) Math.ceil(Math.sqrt(imageWidth * imageHeight / maxNumOfPixels));
        }

        if (minSideLength == -1) {
            sampleSizeUpperBound = 128;
        } else {
            // Largest factor that keeps the shorter side at or above minSideLength: 4000x3000 with
            // 500 gives min(8, 6) = 6.
            sampleSizeUpperBound = (int) Math.min(Math.floor(imageWidth / minSideLength),
                    Math.floor(imageHeight / minSideLength));
        }

        // When the side rule would leave too many pixels, the pixel limit wins.
        if (sampleSizeUpperBound < sampleSizeLowerBound) {
            return sampleSizeLowerBound;
        }

        if (maxNumOfPixels == -1 && minSideLength == -1) {
            return 1;
        } else if (minSideLength == -1) {
            return sampleSizeLowerBound;
        } else {
            // With both limits set and no conflict the side-based factor is used, so the example
            // above yields 6, which roundSampleSize turns into 8.
            return sampleSizeUpperBound;
        }
    }
}
