package com.galvera.Galvera.communication.b;

/**
 * Callback of a request, run on the main thread: the result, or the error.
 */
public interface m {
  void a(Object result);
  
  void a(Exception exception);
}
