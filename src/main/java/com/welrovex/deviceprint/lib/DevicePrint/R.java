package com.welrovex.deviceprint.lib.DevicePrint;

/** Resource lookup constants. */
public final class R {
  private R() {}

  /** String resources. */
  public static final class string {
    public static final int ff_ep = 2131886275;

    public static final int ff_sdk_b = 2131886276;

    public static final int ff_sdk_ver = 2131886277;

    private string() {}
  }
}
