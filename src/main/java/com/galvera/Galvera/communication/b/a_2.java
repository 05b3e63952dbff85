package com.galvera.Galvera.communication.b;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.json.JSONTokener;

/**
 * The API client: requests run off the UI thread against the address of the system property
 * galvera.api, and the parsed JSON, or the error, reaches the callback on the main thread.
 */
public final class a_2 {
  
  public static void a(final e method, final String path, final HttpEntity entity, final m callback) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        Object result;
        try {
          HttpURLConnection connection = (HttpURLConnection) b(path).openConnection();
          connection.setRequestMethod(method.name());
          if (entity != null) {
            connection.setDoOutput(true);
            if (entity.getContentType() != null)
              connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            try (OutputStream out = connection.getOutputStream()) {
              entity.writeTo(out);
            }
          }
          try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            result = body.isEmpty() ? null : new JSONTokener(body).nextValue();
          }
        } catch (Exception exception) {
          result = exception;
        }
        a(callback, result);
      }
    }).start();
  }
  
  // Hands the result, or the Exception, to the callback, if any, on the main thread
  public static void a(final m callback, final Object result) {
    if (callback == null)
      return;
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (result instanceof Exception)
          callback.a((Exception) result);
        else
          callback.a(result);
      }
    });
  }
  
  // Resolves a path, or a whole URL, against the API's address
  public static URL b(String path) throws MalformedURLException {
    return new URL(new URL(System.getProperty("galvera.api", "http://127.0.0.1:8080/")), path);
  }
}
