/*
 * Integer ids for bindable property names; DataBinderMapperImpl maps these same ids back to names.
 */
package com.lanvevan.whiztoys;

public class BR {
  public static final int _all = 0;

  public static final int mahjong = 2;

  public static final int viewModel = 1;
}
