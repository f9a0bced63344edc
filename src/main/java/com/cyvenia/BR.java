/*
 * Declares one binding id, _all, with the value zero.
 */
package com.cyvenia;

@SuppressWarnings("ALL")
public class BR {
  public static final int _all = 0;

}
