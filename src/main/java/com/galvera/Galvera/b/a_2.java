package com.galvera.Galvera.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Loads url (or, when null, what the cache holds) into the cache file cacheName off the UI thread
 * and hands the Bitmap, or the error, to the callback on the main thread.
 */
public final class a_2 {
  
  public static void a(final String url, String cacheName, final com.galvera.Galvera.communication.b.m callback) {
    final File file = new File(com.galvera.Galvera.d.a_2.a.getCacheDir(), cacheName);
    new Thread(new Runnable() {
      @Override
      public void run() {
        Object result;
        try {
          if (url != null) {
            try (InputStream in = com.galvera.Galvera.communication.b.a_2.b(url).openStream()) {
              Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
          }
          Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
          result = bitmap != null ? bitmap : new IOException("No image in " + file);
        } catch (IOException exception) {
          result = exception;
        }
        com.galvera.Galvera.communication.b.a_2.a(callback, result);
      }
    }).start();
  }
}
