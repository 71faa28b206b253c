/*
 * Retrofit declarations for the QSR menu, order lookup, cancel, takeaway and order-submit
 * endpoints. Every path starts with a slash, so Retrofit resolves it against the host root of the
 * base URL and drops any base path. Seven methods are suspend functions returning RequestResult
 * wrappers; placeOrder alone returns an RxJava Observable. placeOrder and placeOrderSuspend post
 * to the same order-submit path and differ only in call style and the explicit header.
 */
package com.p97.mfp.network.qsr

import com.p97.mfp.network.qsr.requests.CancelOrderRequest
import com.p97.mfp.network.qsr.requests.PlaceOrderRequest
import com.p97.mfp.network.qsr.requests.TakeAwayRequest
import com.p97.mfp.network.qsr.responses.CancelOrderResponse
import com.p97.mfp.network.qsr.responses.MenuResponse
import com.p97.mfp.network.qsr.responses.OrderResponse
import com.p97.mfp.network.qsr.responses.Orders
import com.p97.mfp.network.qsr.responses.PlaceOrderResponse
import com.p97.mfp.network.qsr.responses.SubMenuResponse
import com.p97.opensourcesdk.network.responses.EmptyRequestResult
import com.p97.opensourcesdk.network.responses.RequestResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Services associated with QSR API
 */
internal interface QSRApiServices {

    @GET("/qsr/stores/{storeId}/menus")
    suspend fun getStoreMenu(@Path("storeId") storeId: String): RequestResult<MenuResponse>

    /**
     * menuKey is the second path segment, so one store can expose several sub-menus.
     */
    @GET("/qsr/stores/{storeId}/menus/{menuKey}")
    suspend fun getSubMenu(
        @Path("storeId") storeId: String,
        @Path("menuKey") menuKey: String
    ): RequestResult<SubMenuResponse>

    @POST("/qsr/orders/cancel")
    suspend fun cancelOrder(@Body cancelOrderRequest: CancelOrderRequest): RequestResult<CancelOrderResponse>

    /**
     * The parameter named storeId fills the {orderId} segment, so callers pass an order id here.
     */
    @GET("/qsr/orders/{orderId}")
    suspend fun getOrder(@Path("orderId") storeId: String) : RequestResult<OrderResponse>

    @GET("/qsr/orders")
    suspend fun getOrders() : RequestResult<Orders>

    @POST("/qsr/orders/takeaway")
    suspend fun takeAway(@Body takeAwayRequest: TakeAwayRequest) : RequestResult<EmptyRequestResult>

    /**
     * Only this variant pins the JSON content type; the suspend variant relies on the converter.
     */
    @Headers("Content-Type: application/json")
    @POST("/qsr/stores/{storeId}/order-submit")
    fun placeOrder(@Path("storeId") storeId: String, @Body orderRequest: PlaceOrderRequest): Observable<RequestResult<PlaceOrderResponse>>

    @POST("/qsr/stores/{storeId}/order-submit")
    suspend fun placeOrderSuspend(@Path("storeId") storeId: String, @Body orderRequest: PlaceOrderRequest): RequestResult<PlaceOrderResponse>
}
