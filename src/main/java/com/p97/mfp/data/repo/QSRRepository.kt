/*
 * Holds the quick-service ordering state: a shopping cart saved as JSON in private preferences,
 * and the current order published through activeOrder. Cart changes go through
 * writeProductQuantity, which stores the count in the product's first option, re-inserts the
 * product and saves the cart. Network calls go through callWithErrorHandling and either call the
 * QSR API or, when mockBackend is set, wait one second and parse a bundled JSON asset. Order
 * lookups also post their result to activeOrder so observers update.
 */
package com.p97.mfp.data.repo

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.p97.mfp.FileUtils
import com.p97.mfp.network.ServicesFactory
import com.p97.mfp.network.qsr.QSRApiServices
import com.p97.mfp.network.qsr.QSRDate
import com.p97.mfp.network.qsr.requests.CancelOrderRequest
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest
import com.p97.mfp.network.qsr.requests.TakeAwayRequest
import com.p97.mfp.network.qsr.responses.CancelOrderResponse
import com.p97.mfp.network.qsr.responses.MenuResponse
import com.p97.mfp.network.qsr.responses.Order
import com.p97.mfp.network.qsr.responses.OrderResponse
import com.p97.mfp.network.qsr.responses.OrderStatus
import com.p97.mfp.network.qsr.responses.Orders
import com.p97.mfp.network.qsr.responses.PlaceOrderResponse
import com.p97.mfp.network.qsr.responses.Product
import com.p97.mfp.network.qsr.responses.SubMenuResponse
import com.p97.opensourcesdk.network.responses.EmptyRequestResult
import com.p97.opensourcesdk.network.responses.RequestResult
import kotlinx.coroutines.delay
import java.lang.reflect.Type

/**
 * Captures the full generic type, including type arguments, for Gson; reified T keeps that type at
 * runtime.
 */
inline fun <reified T> genericType(): Type = object : TypeToken<T>() {}.type

class QSRRepository(var application: Application) : BaseRepository() {

    companion object {
        /**
         * Highest quantity of one product that the cart accepts; it can be reassigned only from
         * within this class.
         */
        var MAX_COUNT = 10
            private set
    }

    fun getMaxCount(): Int {
        return MAX_COUNT
    }

    private var qsrAPI: QSRApiServices = ServicesFactory().createQSRAuthorizedApiService(application)
    private val prefs: SharedPreferences = application.getSharedPreferences("QSRPrefs", Context.MODE_PRIVATE)
    private val gson: Gson
    /**
     * When true, every API method reads a bundled JSON asset after a one-second delay instead of
     * calling the network.
     */
    private var mockBackend: Boolean = false

    val activeOrder = MutableLiveData<Resource<Order>>()

    /**
     * Set membership uses Product's own equality, and each entry keeps its quantity in its first
     * option.
     */
    var shoppingCard: MutableSet<Product>
        private set


    init {
        var gsonBuilder = GsonBuilder()
        // QSRDate is registered with these adapters for both reading and writing.
        gsonBuilder.registerTypeAdapter(QSRDate::class.java, QSRDateDeserializer)
        gsonBuilder.registerTypeAdapter(QSRDate::class.java, QSRDateSerializer)
        gson = gsonBuilder.create()
        // The cart must be restored after gson is built, because restoring parses the saved JSON
        // with it.
        shoppingCard = restoreCard()
    }


    private fun restoreCard(): MutableSet<Product> {
        // When nothing is saved the cart starts empty; saved text is parsed into a mutable set of
        // products.
        val data = prefs.getString("card", null)
        return if (data != null) {
            gson.fromJson(data, object : TypeToken<MutableSet<Product>>() {}.type)
        } else {
            mutableSetOf()
        }
    }

    private fun saveCard(shoppingCard: Set<Product>) {
        val json = gson.toJson(shoppingCard)
        prefs.edit().putString("card", json).apply()
    }

    fun readProductQuantity(product: Product): Int {
        // indexOf returns -1 for a product not in the set, which makes elementAtOrNull return null
        // and the result 0. A product with no options also reads as 0.
        val i = shoppingCard.indexOf(product)
        return shoppingCard.elementAtOrNull(i)?.options?.getOrNull(0)?.quantity ?: 0
    }

    private fun writeProductQuantity(product: Product, quantity: Int) {
        // The product needs at least one option. The count is written into the given product,
        // which is then removed and, unless the count is 0, added back, so the cart holds this
        // instance. The cart is saved after every change.
        product.options[0].quantity = quantity
        shoppingCard.remove(product)
        if (quantity != 0) shoppingCard.add(product)
        saveCard(shoppingCard)
    }

    fun updateCount(item: Product, count: Int): Boolean {
        // Counts outside 0..MAX_COUNT are rejected and leave the cart unchanged; a count of 0
        // removes the product.
        if(count in 0..MAX_COUNT) {
            writeProductQuantity(item, count)
            return true
        }
        return false
    }

    fun addOneToCart(item: Product): Boolean {
        val oldQuantity = readProductQuantity(item)
        // With MAX_COUNT 10, a product already at 10 is refused, and one at 9 goes to 10.
        return if (oldQuantity < MAX_COUNT) {
            val newQuantity = oldQuantity + 1
            writeProductQuantity(item, newQuantity)
            true
        } else {
            false
        }
    }

    fun removeOneFromCard(item: Product): Boolean {
        val oldQuantity = readProductQuantity(item)
        return if (oldQuantity > 0) {
            val newQuantity = oldQuantity - 1
            writeProductQuantity(item, newQuantity)
            true
        } else {
            // At 0 the product is still written with 0, which resets the passed instance's
            // quantity and saves the cart again.
            writeProductQuantity(item, 0)
            false
        }
    }

    fun removeProductFromCard(item: Product) {
        writeProductQuantity(item, 0)
    }

    fun clearCard() {
        shoppingCard.clear()
        saveCard(shoppingCard)
    }

    suspend fun loadStoreMenu(storeId: String): Resource<MenuResponse> {
        return callWithErrorHandling {
            if (!mockBackend) {
                qsrAPI.getStoreMenu(storeId)
            } else {
                delay(1000)
                gson.fromJson(
                    FileUtils.readFileFromAssets("qsr_menu.json", application),
                    object : TypeToken<RequestResult<MenuResponse>>() {}.type
                )
            }
        }
    }

    suspend fun loadSubMenu(storeId: String, menuId: String): Resource<SubMenuResponse> {

        return callWithErrorHandling {
            val response = if (!mockBackend) {
                qsrAPI.getSubMenu(storeId, menuId)
            } else {
                delay(1000)
                gson.fromJson(
                    FileUtils.readFileFromAssets("qsr_submenu.json", application),
                    object : TypeToken<RequestResult<SubMenuResponse>>() {}.type
                )
            }

            if (response.success) {
                // Each menu product's first option takes its quantity from the cart, so the menu
                // shows what is already ordered; products not in the cart get 0.
                response.response.menu.products.forEach { product ->
                    product.options[0].quantity = readProductQuantity(product)
                }
            }

            response
        }
    }

    suspend fun placeOrder(storeId: String, request: PlaceOrderRequest): Resource<PlaceOrderResponse> {
        return callWithErrorHandling {
            if (!mockBackend) {
                qsrAPI.placeOrderSuspend(storeId, request)
            } else {
                delay(1000)
                gson.fromJson(
                    FileUtils.readFileFromAssets("qsr_place_order.json", application),
                    object : TypeToken<RequestResult<PlaceOrderResponse>>() {}.type
                )
            }
        }
    }

    suspend fun cancelOrder(order: Order): Resource<CancelOrderResponse> {
        return callWithErrorHandling {
            val response = if (!mockBackend) {
                qsrAPI.cancelOrder(CancelOrderRequest(order.orderId))
            } else {
                delay(1000)
                gson.fromJson(
                    FileUtils.readFileFromAssets("qsr_order_cancel.json", application),
                    object : TypeToken<RequestResult<Orders>>() {}.type
                )
            }
            // On success the local order is marked cancelled and posted to activeOrder, so
            // observers see the change without another fetch.
            if (response.success) {
                order.orderStatus = OrderStatus.cancelled
                activeOrder.postValue(Resource.success(order))
            }
            response
        }
    }

    suspend fun pickUpOrder(order: Order): Resource<EmptyRequestResult> {
        return callWithErrorHandling {
            if (!mockBackend) {
                qsrAPI.takeAway(TakeAwayRequest(order.orderId))
            } else {
                delay(1000)
                gson.fromJson(
                    FileUtils.readFileFromAssets("qsr_order_takeaway.json", application),
                    object : TypeToken<RequestResult<Orders>>() {}.type
                )
            }
        }
    }

    suspend fun getOrdersList(): Resource<Orders> {
        return callWithErrorHandling {
            if (!mockBackend) {
                qsrAPI.getOrders()
            } else {
                delay(1000)
                gson.fromJson(
                    FileUtils.readFileFromAssets("qsr_orders.json", application),
                    object : TypeToken<RequestResult<Orders>>() {}.type
                )
            }
        }
    }

    suspend fun getActiveOrder(): Resource<Order> {
        val result = getOrdersList()
        // The first order in the list is taken as the active one. An empty or missing list gives
        // null data, with the call's status and message kept.
        activeOrder.postValue(Resource(result.status, result.data?.orders?.getOrNull(0), result.message))
        return Resource(result.status, result.data?.orders?.getOrNull(0), result.message)
    }

    suspend fun getOrder(orderId: String): Resource<Order> {
        val result = callWithErrorHandling {
            if (!mockBackend) {
                qsrAPI.getOrder(orderId)
            } else {
                delay(1000)
                gson.fromJson(
                    FileUtils.readFileFromAssets("qsr_order.json", application),
                    object : TypeToken<RequestResult<OrderResponse>>() {}.type
                )
            }
        }

        // As in getActiveOrder, the result is both posted and returned, with its data narrowed to
        // the order.
        activeOrder.postValue(Resource(result.status, result.data?.order, result.message))
        return Resource(result.status, result.data?.order, result.message)
    }


    /**
     * Returns null when no order has been loaded. Otherwise it returns true only for a submitted
     * or ready-for-pickup order, and false also when the loaded resource has no data.
     */
    fun isHasActiveOrder(): Boolean? {
        return activeOrder.value?.let {
            it.data?.orderStatus == OrderStatus.submitted
                    || it.data?.orderStatus == OrderStatus.readyForPickUp
        }
    }

    fun getShopingItemsCount(): Int {
        // Sums the first-option quantities across the cart; for example, products at 2 and 3 give
        // 5.
        return shoppingCard.map { it.options[0].quantity }.sum()
    }

    fun isQSRDisabled(): Boolean {
        // Reads the feature flag and treats an unset value as false.
        return com.p97.mfp.Application.getFeaturePreferences().featureQSRDisabled().getOr(false)
    }
}
