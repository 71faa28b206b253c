/*
 * Carries one order between Android components by flattening it into a Parcel and rebuilding it.
 * writeToParcel emits the fields in declaration order and the Parcel constructor reads them back
 * in that same order, so the two must change together: a field added, removed or moved in only one
 * of them makes every later read land on the wrong bytes. Strings use writeString/readString,
 * which carry null themselves. Other nullable fields and both lists use an int presence flag.
 * Nested loyalty, sale item, store and wallet objects go through their own writeToParcel and
 * CREATOR readers.
 */
package com.p97.mfp.network.qsr.responses

import android.os.Parcel
import android.os.Parcelable

/**
 * orderStatus and userArrived are the only var properties, so writeToParcel uses !! on them,
 * because Kotlin cannot smart-cast a mutable property after its null check.
 */
data class Order(
    val createdOn: Long,
    val currencyCode: String?,
    val customerName: String?,
    val customerNote: String?,
    val loyaltyInfo: List<LoyaltyInfo>?,
    val orderId: String,
    val transactionId: String?,
    var orderStatus: OrderStatus?,
    val paidDateTime: Long?,
    val pickUpDateTime: Long,
    val saleItems: List<SaleItem>?,
    val storeId: String?,
    val storeInfo: StoreInfo?,
    val estimatedTax: Double?,
    val subTotal: Double?,
    val totalAmount: Double,
    var userArrived: Boolean?,
    val userPaymentSourceId: String?,
    val totalDiscount: Double?,
    val walletInfo: WalletInfo?
) : Parcelable {

    // Nullable fields are preceded by an int flag: 0 for null, otherwise the value follows
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.let {
            if (it.readInt() == 0) null
            else {
                // The count follows the presence flag, and the loop below runs exactly that many
                // times. For example, two entries are stored as 1, 2, entry, entry. A flag of 1
                // with size 0 reads back as an empty list rather than null.
                val size = it.readInt()
                val list = mutableListOf<LoyaltyInfo>()
                (size downTo 1).forEach { _ ->
                    list += LoyaltyInfo.CREATOR.createFromParcel(it)
                }
                return@let list
            }
        },
        parcel.readString()!!,
        parcel.readString(),
        parcel.let { if (it.readInt() == 0) null else OrderStatus.valueOf(it.readString()!!) },
        parcel.let { if (it.readInt() == 0) null else it.readLong() },
        parcel.readLong(),
        parcel.let {
            if (it.readInt() == 0) null
            else {
                val size = it.readInt()
                val list = mutableListOf<SaleItem>()
                (size downTo 1).forEach { _ ->
                    list += SaleItem.CREATOR.createFromParcel(it)
                }
                return@let list
            }
        },
        parcel.readString(),
        parcel.let { if (it.readInt() == 0) null else StoreInfo.CREATOR.createFromParcel(it) },
        parcel.let { if (it.readInt() == 0) null else it.readDouble() },
        parcel.let { if (it.readInt() == 0) null else it.readDouble() },
        parcel.readDouble(),
        parcel.let { if (it.readInt() == 0) null else it.readInt() != 0 },
        parcel.readString(),
        parcel.let { if (it.readInt() == 0) null else it.readDouble() },
        parcel.let { if (it.readInt() == 0) null else WalletInfo.CREATOR.createFromParcel(it) }
    )

    /**
     * Returning 0 means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(createdOn)
        parcel.writeString(currencyCode)
        parcel.writeString(customerName)
        parcel.writeString(customerNote)
        if (loyaltyInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(loyaltyInfo.size)
            loyaltyInfo.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeString(orderId)
        parcel.writeString(transactionId)
        if (orderStatus == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by its name and read back with valueOf, which throws if the name
            // matches no current constant.
            parcel.writeString(orderStatus!!.name)
        }
        if (paidDateTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(paidDateTime)
        }
        parcel.writeLong(pickUpDateTime)
        if (saleItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(saleItems.size)
            saleItems.forEach { it.writeToParcel(parcel, 0) }
        }
        parcel.writeString(storeId)
        if (storeInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            storeInfo.writeToParcel(parcel, 0)
        }
        if (estimatedTax == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(estimatedTax)
        }
        if (subTotal == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(subTotal)
        }
        parcel.writeDouble(totalAmount)
        if (userArrived == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The Boolean is written as 1 or 0 after its presence flag, so a non-null value takes
            // two ints.
            parcel.writeInt(if (userArrived!!) 1 else 0)
        }
        parcel.writeString(userPaymentSourceId)
        if (totalDiscount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(totalDiscount)
        }
        if (walletInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            walletInfo.writeToParcel(parcel, 0)
        }
    }

    /**
     * Naming the companion CREATOR makes it compile to the static CREATOR field that Android's
     * Parcelable lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<Order> {
        override fun createFromParcel(parcel: Parcel): Order {
            return Order(parcel)
        }

        /**
         * This only allocates a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<Order?> {
            return arrayOfNulls(size)
        }
    }
}
