/*
 * Picks and classifies payment wallets from a list of supported funding sources. The selection
 * methods walk the list in order and consider only fundings marked supported that have a non-empty
 * wallet list. They special-case the master_pass and Chase Pay providers by name.
 * isChasePayFunding is used throughout and, as a side effect, records the Chase Pay merchant and
 * user ids on Application whenever it matches. Other helpers reorder the list in place, locate BIM
 * contract data, and decide whether any wallet calls for a PIN, and the RCI variants skip the
 * provider rules.
 */
package com.p97.mfp.network;

import android.preference.PreferenceManager;
import android.util.Log;

import com.p97.mfp.Application;
import com.p97.mfp.R;
import com.p97.mfp.payments.PreferredPaymentManager;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.SupportedFunding;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Payload;
import com.p97.opensourcesdk.network.responses.supportedfundingsresponse.supportedfunding.Wallet;
import com.p97.opensourcesdk.network.responses.supportedfundingswithtenantextensionsresponse.TenantExtensions;

import java.util.List;

public class WalletUtils {

    /**
     * Returns a wallet from the first supported funding that has wallets. For master_pass or
     * master_pass_partner it is the first wallet. Otherwise it is also the first wallet, except
     * for a Chase Pay funding, where the last wallet flagged chasePayIsDefault wins: wallets [A,
     * B(default), C(default)] yield C. A null list or no match gives null.
     */
    public static Wallet getFirstWalletInList(List<SupportedFunding> list) {
        if (list == null) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            SupportedFunding supportedFunding = list.get(i);

            boolean walletsPresent = supportedFunding.wallets != null && !supportedFunding.wallets.isEmpty();
            if (supportedFunding.isSupported && walletsPresent) {
                if ("master_pass".equalsIgnoreCase(supportedFunding.fundingProviderName)) {
                    return supportedFunding.wallets.get(0);
                } else if ("master_pass_partner".equalsIgnoreCase(supportedFunding.fundingProviderName)) {
                    return supportedFunding.wallets.get(0);
                } else if (supportedFunding.wallets != null && !supportedFunding.wallets.isEmpty()) {
                    Wallet result = supportedFunding.wallets.get(0);
                    for (Wallet wallet : supportedFunding.wallets) {
                        // isChasePayFunding runs once per wallet here, repeating its Application
                        // side effect each time.
                        if (isChasePayFunding(supportedFunding) && wallet.chasePayIsDefault) {
                            result = wallet;
                        }
                    }
                    return result;
                }
            }
        }

        return null;
    }

    /**
     * Finds the wallet matching the preferred provider and payment source id, then returns the
     * wallet to use for it. A null list returns null.
     */
    public static Wallet getCurrentWallet(List<SupportedFunding> list) {
        if (list == null) {
            return null;
        }
        Wallet currentWallet = null;
        // First pass finds the wallet whose userPaymentSourceId equals the preferred one, inside a
        // funding whose provider name exactly equals the preferred provider, case included. The
        // first match ends both loops.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).fundingProviderName.equals(PreferredPaymentManager.getInstance().getProviderName()) && list.get(i).wallets != null) {
                for (int j = 0; j < list.get(i).wallets.size(); j++) {
                    if (list.get(i).wallets.get(j).userPaymentSourceId == PreferredPaymentManager.getInstance().getPaymentSourceId()) {
                        currentWallet = list.get(i).wallets.get(j);
                        break;
                    }
                }
                if (currentWallet != null) {
                    break;
                }
            }
        }
        if (currentWallet == null) {
            return null;
        }

        if (list == null) {
            return null;
        }

        // Second pass maps that wallet to the one to use, scanning supported fundings with wallets
        // in list order.
        for (int i = 0; i < list.size(); i++) {
            SupportedFunding supportedFunding = list.get(i);

            boolean walletsPresent = supportedFunding.wallets != null && !supportedFunding.wallets.isEmpty();
            if (supportedFunding.isSupported && walletsPresent) {
                boolean chasePayFunding = isChasePayFunding(supportedFunding);
                // For a Chase Pay wallet, the first supported Chase Pay funding decides, whether
                // or not the wallet came from it: it returns that funding's last default-flagged
                // wallet, or else its first wallet.
                if (currentWallet.isChasePayWallet() && chasePayFunding) {
                    Wallet result = supportedFunding.wallets.get(0);
                    for (Wallet wallet : supportedFunding.wallets) {
                        if (wallet.chasePayIsDefault) {
                            result = wallet;
                        }
                    }
                    Log.v("TAG", "AUTH LIMIT" + supportedFunding.authLimit);

                    return result;
                } else {
                    // Otherwise the wallet is found by equals, but under master_pass_partner the
                    // funding's first wallet is returned instead of the matched one.
                    for (Wallet wallet : supportedFunding.wallets) {
                        if (wallet.equals(currentWallet)) {
                            if ("master_pass_partner".equalsIgnoreCase(supportedFunding.fundingProviderName)) {
                                return supportedFunding.wallets.get(0);
                            } else if (supportedFunding.wallets != null && !supportedFunding.wallets.isEmpty()) {
                                return wallet;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Only the first Chase Pay funding moves to index 0, and the others keep their relative order,
     * e.g. [X, CP, Y] becomes [CP, X, Y]. The list is changed in place, so it must be non-null and
     * must support remove and add.
     */
    public static void moveChasePayFundingsToTheTop(List<SupportedFunding> list) {
        SupportedFunding chasepayFunding = null;
        for (SupportedFunding funding : list) {
            if (isChasePayFunding(funding)) {
                chasepayFunding = funding;
                break;
            }
        }
        if (chasepayFunding != null) {
            list.remove(chasepayFunding);
            list.add(0, chasepayFunding);
        }
    }

    /**
     * Requires the provider name chase_pay in any case, plus a payload carrying both the user and
     * merchant ids. Each match overwrites the ids stored on Application, so the last matching
     * funding checked sets them.
     */
    public static boolean isChasePayFunding(SupportedFunding supportedFunding) {
        boolean isChasePayFunding = "chase_pay".equalsIgnoreCase(supportedFunding.fundingProviderName)
                && supportedFunding.payload != null
                && supportedFunding.payload.chasePayUserId != null
                && supportedFunding.payload.chasepayMerchantID != null;
        if(isChasePayFunding){
            Application.setChasePayChasepayMerchantID(supportedFunding.payload.chasepayMerchantID);
            Application.setChasePayUserId(supportedFunding.payload.chasePayUserId);
        }
        return isChasePayFunding;
    }

    public static boolean isBIMFunding(SupportedFunding funding) {
        return "bim".equalsIgnoreCase(funding.fundingProviderName)
                && funding.payload != null
                && funding.payload.bimContractWebUrl != null
                && funding.payload.bimContractVersion != null;
    }

    /**
     * Enrollment data from the tenant extensions takes priority and is copied into a new Payload
     * with version, URL and acceptance state. Otherwise the first BIM funding's own payload object
     * is returned, so fundings must be non-null on that path.
     */
    public static Payload getBIMPayload(TenantExtensions tenantExtensions, List<SupportedFunding> fundings) {
        if (tenantExtensions != null && tenantExtensions.bimEnrollData != null) {
            Payload payload = new Payload();
            payload.bimContractVersion = tenantExtensions.bimEnrollData.contractVersion;
            payload.bimContractWebUrl = tenantExtensions.bimEnrollData.contractWebUrl;
            payload.bimContractAcceptanceState = tenantExtensions.bimEnrollData.contractAcceptanceState;
            return payload;
        } else {
            for (SupportedFunding supportedPayment : fundings) {
                if (isBIMFunding(supportedPayment)) {
                    return supportedPayment.payload;
                }
            }
        }
        return null;
    }


    public static boolean isWalletsForPinExist(List<SupportedFunding> list) {
        if (list == null) {
            return false;
        }

        // This bim check uses case-sensitive equals, unlike isBIMFunding, and ignores the payload.
        for (SupportedFunding supportedFunding : list) {

            if (supportedFunding.fundingProviderName.equals("bim") && supportedFunding.hasWallets()) {
                return true;
            }
            // zip_line, chase_pay and mock have no break and fall through to the next case's
            // identical hasWallets check, ending at synchrony's break, so each returns true
            // exactly when it has wallets.
            switch (supportedFunding.fundingProviderName) {
                case "zip_line":
                    if (supportedFunding.hasWallets()) {
                        return true;
                    }
                case "chase_pay":
                    if (supportedFunding.hasWallets()) {
                        return true;
                    }
                case "mock":
                    if (supportedFunding.hasWallets()) {
                        return true;
                    }
                case "synchrony":
                    if (supportedFunding.hasWallets()) {
                        return true;
                    }
                    break;
                case "token_ex":
                case "merchant_link":
                    // For token_ex and merchant_link, wallets need a PIN when either the
                    // optional-PIN feature is off or the user has turned on the secure-credit PIN
                    // setting, which defaults to false.
                    boolean isPinCodeEnabled = PreferenceManager.getDefaultSharedPreferences(Application.getInstance())
                            .getBoolean(Application.getInstance().getString(R.string.key_secure_credit_pin_code), false);
                    boolean pinCodeSettingIsNotUserRequired = !Application.getFeaturePreferences().featureCreditCardPinCodeOptional().get();
                    if (supportedFunding.hasWallets() ) {
                        if (pinCodeSettingIsNotUserRequired) {
                            return true;
                        } else if (isPinCodeEnabled) {
                            return true;
                        }
                    }

                    break;
            }
        }

        return false;
    }

    /**
     * Reorders the list in place and returns the same list object; a null list is returned
     * unchanged.
     */
    public static List<SupportedFunding> getWallets(List<SupportedFunding> supportedFunding) {
        if (supportedFunding != null) {
            WalletUtils.moveChasePayFundingsToTheTop(supportedFunding);
        }
        return supportedFunding;
    }

    /**
     * Like getFirstWalletInList but without provider rules: it returns the first wallet of the
     * first supported funding that has wallets, with no isChasePayFunding side effect.
     */
    public static Wallet getFirstWalletInListRCI(List<SupportedFunding> list) {
        if (list == null) {
            return null;
        }


        for (int i = 0; i < list.size(); i++) {
            SupportedFunding supportedFunding = list.get(i);

            boolean walletsPresent = supportedFunding.wallets != null && !supportedFunding.wallets.isEmpty();
            if (supportedFunding.isSupported && walletsPresent) {
                if (supportedFunding.wallets != null && !supportedFunding.wallets.isEmpty()) {
                    Wallet result = supportedFunding.wallets.get(0);
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Matches by Wallet.equals across each funding's getWallets() and returns the first funding
     * containing the wallet; a null wallet returns null without touching the list.
     */
    public static SupportedFunding getSupportedFundingRCI(Wallet wallet, List<SupportedFunding> supportedFundingList) {
        if (wallet == null) {
            return null;
        }
        for (SupportedFunding supportedFunding : supportedFundingList) {
            for (Wallet tmpWallet : supportedFunding.getWallets()) {
                if (tmpWallet.equals(wallet)) {
                    return supportedFunding;
                }
            }
        }
        return null;
    }

    /**
     * True for a null list, and otherwise exactly when getFirstWalletInListRCI finds no supported
     * funding with a wallet.
     */
    public static boolean hasNoPaymentMethodsRCI(List<SupportedFunding> list) {
        return list == null || WalletUtils.getFirstWalletInListRCI(list) == null;
    }
}
