package com.sylatix.mp.checkout;

public final class R
{
  public static final class string
  {
    public static final int app_name = 2131886119;
    
    private string() {}
  }
  
  private R() {}
}
