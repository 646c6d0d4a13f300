/*
 * Helper that always throws IllegalArgumentException with the given message.
 */
package com.ralravik.common.okhttp.util;

public class Exceptions
{
  public static void illegalArgument(String msg) {
    throw new IllegalArgumentException(msg);
  }

}
