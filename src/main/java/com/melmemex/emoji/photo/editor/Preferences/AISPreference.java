/*
 * Keeps one shared instance bound to a directory under the app's external files area. It converts
 * bitmaps to and from PNG bytes, removes stored .txt entries by key, or empties the whole
 * directory. getInstance overwrites the static context and recomputes and creates the directory on
 * every call, so the directory always follows the latest context passed in.
 */
package com.melmemex.emoji.photo.editor.Preferences;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class AISPreference {
    /**
     * Created lazily by getInstance. The constructor is public too, and every construction also
     * overwrites the shared static context and prefFile.
     */
    static AISPreference aisPreference = null;
    private static Context context;
    static File prefFile;

    public AISPreference(Context context) {
        AISPreference.context = context;
        prefFile = new File(AISPreference.context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
    }

    public static AISPreference getInstance(Context context) {
        AISPreference.context = context;
        if (aisPreference == null) {
            aisPreference = new AISPreference(context);
        }
        prefFile = new File(AISPreference.context.getExternalFilesDir(null), "aisPreferece");
        prefFile.mkdirs();
        return aisPreference;
    }

    public byte[] serializeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality value of 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Null input gives null, and decodeByteArray itself returns null for bytes it cannot decode.
     */
    public Bitmap deserializeBitmap(byte[] data) {
        if (data != null) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    public void remove(String... args) {
        for (String str : args) {
            // Each key maps to the file key.txt inside prefFile. Keys with no such file are
            // skipped.
            File file = new File(prefFile, str + ".txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    public void clear() {
        // Deletes each direct entry of the directory and ignores the result of every delete.
        for (File file : prefFile.listFiles()) {
            file.delete();
        }
    }
}
