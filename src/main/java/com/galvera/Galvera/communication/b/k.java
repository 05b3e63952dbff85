package com.galvera.Galvera.communication.b;

/**
 * A callback that is also told of the bytes received.
 */
public interface k extends m {
  void a(long bytes);
}
