/*
 * Turns images into Base64 strings without line breaks (NO_WRAP), starting from a file path, an
 * ImageView's drawing cache, a Bitmap, or the raw bytes at a URL. The first three re-encode the
 * image as JPEG at quality 50, 70 and 100 respectively, while the URL variant copies the
 * downloaded bytes unchanged.
 */
package com.a2l.MultanSultan.Util.Others;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Base64Conversion {

    public static String encodeImage(String path) {
        File imagefile = new File(path);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imagefile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Like getBase64FromImageUrl, a failure returns a single-space string.
            return " ";
        }
        // Decodes the whole file into a Bitmap in memory, then re-compresses it at quality 50, so
        // the result is a lossy JPEG whatever the source format.
        Bitmap bm = BitmapFactory.decodeStream(fis);
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static String getImageInBase64(ImageView ivEdit) {
        // Building the drawing cache makes getDrawingCache return the view as it is rendered, not
        // the original image source.
        ivEdit.buildDrawingCache();
        Bitmap imageBitmap = ivEdit.getDrawingCache();
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static String getImageInBase64FromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        // Quality 100 keeps as much detail as the JPEG encoder allows, but the output is still
        // JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static String getBase64FromImageUrl(String url) {
        try {
            URL imageUrl = new URL(url);
            URLConnection ucon = imageUrl.openConnection();
            InputStream is = ucon.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // Copies the stream in 1024-byte chunks until read returns -1 at end of stream,
            // writing only the count actually read on a short read.
            byte[] buffer = new byte[1024];
            int read = 0;
            try {
                while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, read);
                }
            } finally {
                is.close();
            }
            baos.flush();

            // The bytes are encoded exactly as downloaded, so the string keeps the source format;
            // for example, a PNG stays a PNG.
            return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        // Any failure returns a single-space string rather than null, so callers must test for
        // that value.
        return " ";
    }


}
