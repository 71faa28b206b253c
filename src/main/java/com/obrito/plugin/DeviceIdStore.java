/*
 * Encrypts device ids with the SDK session's encryptor and keeps the encrypted form in preferences
 * under the key "Id", turning newlines into '@' on write and back on read. init must run after a
 * session exists, because every crypto call goes through the session it captures. resolveId
 * chooses between the stored value and a freshly encrypted and stored one.
 */
package com.obrito.plugin;

import android.text.TextUtils;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * Resolves, stores, retrieves and decrypts device ids.
 */
public class DeviceIdStore
{
    // dependencies
    private final SynchronyCore plugin;

    // fetch / cache state
    private GpShopperSdk crypto;
    private AccountRepository profile;

    DeviceIdStore(SynchronyCore plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Captures the current SDK session; SdkInitializer calls this right after each session is
     * built, so a rebuilt session replaces the old one here.
     */
    void init()
    {
        this.crypto = plugin.getSdkInitializer().getSdk();
        this.profile = plugin.getAccountRepository();
    }

    public String encrypt(String deviceId) throws BadPaddingException, IllegalBlockSizeException
    {
        // The result is null both when the encryptor is unavailable and when the id is empty.
        if (!isCryptoReady())
        {
            return null;
        }

        if (!TextUtils.isEmpty(deviceId))
        {
            return this.crypto.getEncryptor().encrypt(deviceId);
        }

        return null;
    }

    public String decrypt(String deviceId)
    {
        if (!isCryptoReady())
        {
            return null;
        }

        try
        {
            return this.crypto.getEncryptor().encrypt(deviceId);
        }
        catch (BadPaddingException ex)
        {
            // Padding and block-size failures are logged and reported as a null result.
            SypiLogger.logException(ex);
        }
        catch (IllegalBlockSizeException ex)
        {
            SypiLogger.logException(ex);
        }

        return null;
    }

    boolean isCryptoReady()
    {
        boolean available = false;

        try
        {
            // Any throwable, including the one from a null session before init, is logged and
            // reported as not ready.
            available = this.crypto.getEncryptor().isAvailable();
        }
        catch (Throwable t)
        {
            SypiLogger.logException(t);
        }

        return available;
    }

    public String resolveId(boolean afterLogoutOrUnknownDevice, String plainDeviceId)
            throws BadPaddingException, IllegalBlockSizeException
    {
        String eDeviceId;
        // After logout or on an unknown device the stored value is reused; otherwise the plain id
        // is encrypted and stored, and a null encryption result removes the stored entry.
        if (afterLogoutOrUnknownDevice)
        {
            eDeviceId = loadStoredId();
        }
        else
        {
            eDeviceId = encrypt(plainDeviceId);
            storeId(eDeviceId);
        }

        return eDeviceId;
    }

    public String loadStoredId()
    {
        // A missing key reads as an empty string; '@' is mapped back to newline, reversing
        // storeId.
        return PrefsStore.getString("Id", "").replace('@', '\n');
    }

    public void storeId(String eDeviceId)
    {
        if (!TextUtils.isEmpty(eDeviceId))
        {
            // Newlines are encoded as '@' before storing; commit writes synchronously.
            eDeviceId = eDeviceId.replace('\n', '@');
            PrefsStore.edit().putString("Id", eDeviceId).commit();
        }
        else
        {
            PrefsStore.edit().remove("Id").commit();
        }
    }
}
