package com.renbetix.ads;

public final class ResourceIds2 {
  /**
   * A compile-time constant, so it is inlined into the classes that use it. Changing it means
   * recompiling them.
   */
  public static final int resourceId = 2131034112;
}
