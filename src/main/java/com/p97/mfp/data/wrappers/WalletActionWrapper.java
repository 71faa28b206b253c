/*
 * Pairs a wallet card event with the wallet it concerns and carries both across Android components
 * as a Parcelable. The event is written as a Serializable value and the wallet as a nested
 * Parcelable.
 */
package com.p97.mfp.data.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import com.p97.mfp.data.enums.WalletCardEvent;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;

public class WalletActionWrapper implements Parcelable {
    private WalletCardEvent event;
    private Wallet wallet;

    /**
     * When only an event is given, a new empty Wallet is supplied so that getWallet does not
     * return null on this path.
     */
    public WalletActionWrapper(WalletCardEvent event) {
        this.event = event;
        this.wallet = new Wallet();
    }

    public WalletActionWrapper(WalletCardEvent event, Wallet wallet) {
        this.event = event;
        this.wallet = wallet;
    }

    /**
     * Reads the event and then the nested wallet, matching the order in writeToParcel; the Wallet
     * class loader is passed so the nested Parcelable can be rebuilt.
     */
    protected WalletActionWrapper(Parcel in) {
        event = (WalletCardEvent) in.readSerializable();
        wallet = in.readParcelable(Wallet.class.getClassLoader());
    }

    public static final Creator<WalletActionWrapper> CREATOR = new Creator<WalletActionWrapper>() {
        @Override
        public WalletActionWrapper createFromParcel(Parcel in) {
            return new WalletActionWrapper(in);
        }

        @Override
        public WalletActionWrapper[] newArray(int size) {
            return new WalletActionWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(event);
        // The caller's flags are passed through unchanged to the nested wallet.
        dest.writeParcelable(wallet, flags);
    }

    public WalletCardEvent getEvent() {
        return event;
    }

    public Wallet getWallet() {
        return wallet;
    }
}
