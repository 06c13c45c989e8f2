/*
 * Declares the Retrofit endpoints for a guest shopping and checkout flow, each returning a Call
 * that the caller enqueues or executes, with paths relative to the base URL of the Retrofit
 * instance that builds this interface. The flow starts with getCartID, whose String result is the
 * id placed into every {cartID} path afterwards. Items are then added, updated, listed and deleted
 * on that cart, and product media is fetched by sku. Checkout runs through estimating shipping
 * methods, posting shipping information, reading payment information and finally a PUT to the
 * order endpoint.
 */
package com.a2l.MultanSultan.Networks.Services;

import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.EstimateShipping.EstimateModel;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentInformationModel;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation.ShippingInformationModel;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts.ResponseAddAndUpadteItemInCart;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.CartItemImage;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.Item;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.EstimateShipping.ResponseEstimateShipping;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.ShippingInformation.ResponseShippingInformation;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface GuestApiServices
{
    /*====================================================================Cart================================================================================*/
    @POST("V1/guest-carts")
    Call<String> getCartID();

    /**
     * Adds a line to the cart named by cartID; add and update share the same request and response
     * models.
     */
    @POST("  V1/guest-carts/{cartID}/items")
    Call<ResponseAddAndUpadteItemInCart> updateAndAddItemToCart(@Body CartsModelSend cartsModelSend, @Path("cartID") String cartID);

    /**
     * Updates an existing line, addressed by both the cart id and the item id.
     */
    @PUT("V1/guest-carts/{cartID}/items/{itemID}")
    Call<ResponseAddAndUpadteItemInCart> updateItemInCart(@Path("cartID") String cartID, @Body CartsModelSend cartsModelSend, @Path("itemID") String itemID);

    /**
     * Returns the cart's current lines as Item objects, the same type AddToBag stores.
     */
    @GET("V1/guest-carts/{cartID}/items")
    Call<List<Item>> getGuestCartList(@Path("cartID") String cartID);

    /**
     * Sent through the generic HTTP annotation, since Retrofit's DELETE annotation does not allow
     * a request body; the Boolean is the server's answer.
     */
    @HTTP(method = "DELETE", path = "V1/guest-carts/{cartID}/items/{itemID}", hasBody = true)
    Call<Boolean> deleteItemToCart(@Path("cartID") String cartID, @Body CartsModelSend cartsModelSend, @Path("itemID") String itemID);
    //Delete item from cart without a body request

    @HTTP(method = "DELETE", path = "V1/guest-carts/{cartID}/items/{itemID}", hasBody = true)
    Call<Boolean> deleteItemToCart(@Path("cartID") String cartID, @Path("itemID") String itemID);

    /**
     * Not scoped to a cart: returns the media entries for one product sku.
     */
    @GET("V1/products/{sku}/media")
    Call<List<CartItemImage>> getItemImage(@Path("sku") String sku);

    @POST("V1/guest-carts/{cartID}/estimate-shipping-methods")
    Call<List<ResponseEstimateShipping>> getShippingEstimateGuest(@Path("cartID") String cartID, @Body EstimateModel estimateModel);

    @POST("V1/guest-carts/{cartID}/shipping-information")
    Call<ResponseShippingInformation> setShippingMethodGuest(@Path("cartID") String cartID, @Body ShippingInformationModel shippingInformationModel);

    @PUT("V1/guest-carts/{cartID}/coupons/{CouponCode}")
    Call<Boolean> addCouponInCartGuest(@Path("cartID") String cartID, @Path("CouponCode") String couponCode);

    @GET("V1/guest-carts/{cartID}/payment-information")
    Call<ResponseShippingInformation> getShippingInformationGuest(@Path("cartID") String cartID);

    /**
     * Despite its name, this call is a PUT to the cart's order endpoint, and its String response
     * is returned as is.
     */
    @PUT("V1/guest-carts/{cartID}/order")
    Call<String>getPaymentInformationGuest(@Path("cartID") String cartID, @Body PaymentInformationModel paymentInformationModel);

}
