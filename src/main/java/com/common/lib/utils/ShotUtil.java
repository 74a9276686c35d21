package com.common.lib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture of a view, e.g. the new account and password after a fast registration.
 */
public class ShotUtil {

    public interface ShotCallback {
        void onShotComplete(Bitmap bitmap, String filePath);
    }

    /**
     * Draws view into a bitmap, writes it as PNG to filePath and then calls back; logs and does not
     * call back when the view has no size or the file cannot be written.
     */
    public static void viewShot(View view, String filePath, ShotCallback callback) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            L.e("ShotUtil", "view not laid out");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e("ShotUtil", e.getMessage());
            return;
        }
        callback.onShotComplete(bitmap, filePath);
    }

    /**
     * A new file path in the pictures folder; the folder is created when missing.
     */
    public static String createImagePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, "account_" + System.currentTimeMillis() + ".png").getAbsolutePath();
    }
}
