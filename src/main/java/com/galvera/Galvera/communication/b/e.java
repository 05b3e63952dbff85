package com.galvera.Galvera.communication.b;

/**
 * The HTTP methods of the API.
 */
public enum e {
  GET, POST
}
