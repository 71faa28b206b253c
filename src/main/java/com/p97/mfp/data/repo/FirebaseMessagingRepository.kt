/*
 * Relays notification events to observers. Each post method emits its value on a private
 * LiveEvent, and observers see only the read-only LiveData views.
 */
package com.p97.mfp.data.repo

import android.app.Application
import androidx.lifecycle.LiveData
import kotlin.Pair

class FirebaseMessagingRepository(var application: Application) : BaseRepository() {

    private val _notificationUpdateOrder = LiveEvent<String>()
    private val _notificationNewReceipt = LiveEvent<String>()
    private val _notificationNewMsg = LiveEvent<Pair<String, String>>()

    val notificationUpdateOrder: LiveData<String> get() = _notificationUpdateOrder
    val notificationNewReceipt: LiveData<String> get() = _notificationNewReceipt
    val notificationNewMsg: LiveData<Pair<String, String>> get() = _notificationNewMsg

    fun postUpdateOrder(orderId: String) {
        _notificationUpdateOrder.postValue(orderId)
    }

    fun postNewReceipt(receiptId: String) {
        _notificationNewReceipt.postValue(receiptId)
    }

    /**
     * Title and message travel as one pair, so observers get both in a single event.
     */
    fun postNewMsg(title: String, message: String) {
        _notificationNewMsg.postValue(Pair(title, message))
    }
}
