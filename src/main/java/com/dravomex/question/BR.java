/*
 * Holds the data binding variable id table; only _all, with id 0.
 */
package com.dravomex.question;

public class BR {
  public static final int _all = 0;
}
