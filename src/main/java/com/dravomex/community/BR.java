/*
 * Data-binding id holder; _all, zero, stands for every bindable property.
 */
package com.dravomex.community;

public class BR {
  public static final int _all = 0;
}
