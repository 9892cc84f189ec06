/*
 * Holds two int constants: _all set to 0 and itemBean set to 1.
 */
package com.cyrevel.hcpapplication;

public class BR {
  public static final int _all = 0;

  public static final int itemBean = 1;
}
