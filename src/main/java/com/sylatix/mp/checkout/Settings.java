/*
 * Holds defaults, per-locale entries and a pairing flag, each tagged with a SerializedName key,
 * and resolves whether a wallet should be remembered for a given locale.
 */
package com.sylatix.mp.checkout;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

class Settings
{
  @SerializedName(name="defaults")
  private Defaults defaults;
  @SerializedName(name="locales")
  private List<Locales> locales;
  @SerializedName(name="isInitializePairingRequired")
  private boolean isInitializePairingRequired = false;
  
  Defaults getDefaults()
  {
    return this.defaults;
  }
  
  void setDefaults(Defaults defaults)
  {
    this.defaults = defaults;
  }
  
  List<Locales> getLocales()
  {
    return this.locales;
  }
  
  void setLocales(List<Locales> locales)
  {
    this.locales = locales;
  }
  
  boolean isInitializePairingRequired()
  {
    return this.isInitializePairingRequired;
  }
  
  void setInitializePairingRequired(boolean initializePairingRequired)
  {
    this.isInitializePairingRequired = initializePairingRequired;
  }
  
  /**
   * Starts from the default and replaces it with the value of the first locale entry whose locale
   * string equals locale.toString(). For example, with entries fr_FR and en_US and locale en_US,
   * the en_US entry wins; with no match the default stays. Both defaults and locales must be
   * non-null here.
   */
  boolean isWalletRemembered(Locale locale)
  {
    boolean isWalletRemembered = this.defaults.isRememberWallet();
    Iterator localeIterator = this.locales.iterator();
    while (localeIterator.hasNext())
    {
      Locales locales = (Locales)localeIterator.next();
      if (locale.toString().equals(locales.getLocale()))
      {
        isWalletRemembered = locales.isRememberWallet();
        break;
      }
    }
    return isWalletRemembered;
  }
}
