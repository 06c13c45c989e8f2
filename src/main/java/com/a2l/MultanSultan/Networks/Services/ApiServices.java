/*
 * Declares the HTTP endpoints the app calls through Retrofit: catalog and search, product detail
 * and stock, customer profile, login token and registration, cart and checkout, orders, wish list,
 * reward points and passwords. Paths are relative to the base URL of the Retrofit instance that
 * creates the service. Each method returns a Call that callers pass to ApiHitClass.callRetrofit,
 * as the wish-list and stock requests do. Most methods take the stored user token as an
 * Authorization header value, sent exactly as given; methods without that parameter carry no
 * header from this interface. Fixed filters are written into each path's query string, and @Query
 * values are appended after them.
 */
package com.a2l.MultanSultan.Networks.Services;

import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.EstimateShipping.EstimateModel;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.PaymentInformation.PaymentInformationModel;
import com.a2l.MultanSultan.Models.ApiRequest.CreateOrder.ShippingInformation.ShippingInformationModel;
import com.a2l.MultanSultan.Models.ApiRequest.EditProfile.CustomerEditProfileModel;
import com.a2l.MultanSultan.Models.ApiRequest.FBLogin.FbLoginEmail;
import com.a2l.MultanSultan.Models.ApiRequest.Password.ForgotPasswordSend;
import com.a2l.MultanSultan.Models.ApiRequest.Password.ResetPassword;
import com.a2l.MultanSultan.Models.ApiRequest.Register.RegisterModel;
import com.a2l.MultanSultan.Models.ApiRequest.RewardPoint.RewardPoint;
import com.a2l.MultanSultan.Models.ApiRequest.login.Customer;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.AddItemInCarts.ResponseAddAndUpadteItemInCart;
import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.ResponseAvailableCarts;
import com.a2l.MultanSultan.Models.ApiResponse.CategoryList.ResponseCategoryList;
import com.a2l.MultanSultan.Models.ApiResponse.ConfigurableProductChild.ConfigurableProductChild;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.EstimateShipping.ResponseEstimateShipping;
import com.a2l.MultanSultan.Models.ApiResponse.CreatOrder.ShippingInformation.ResponseShippingInformation;
import com.a2l.MultanSultan.Models.ApiResponse.CustomerProfile.ResponseCustomerProfile;
import com.a2l.MultanSultan.Models.ApiResponse.HomeProducts.ResponseGetProducts;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderDetailAgainstOrderID.ResponseOrderDetail;
import com.a2l.MultanSultan.Models.ApiResponse.Order.OrderHistory.ResponseOrderHistory;
import com.a2l.MultanSultan.Models.ApiResponse.OutOfStock.ResponseOutOfStock;
import com.a2l.MultanSultan.Models.ApiResponse.ProductAgainstSKU_ID.ResponseProductAgainstSKUID;
import com.a2l.MultanSultan.Models.ApiResponse.Register.ResponseRegister;
import com.a2l.MultanSultan.Models.ApiResponse.RewardPoint.RewardPoints;
import com.a2l.MultanSultan.Models.ApiResponse.WishList.ResponseGetWishList;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiServices {


    /**
     * This is the only endpoint with a segment before V1 in its path, so it resolves to a
     * different location under the base URL than the plain V1 category list below.
     */
    @GET("default/V1/mma/categories")
    Call<ResponseCategoryList> getAllCategoryListWithImages(@Header("Authorization") String token);

    @GET("V1/categories")
    Call<ResponseCategoryList> getAllCategoryList(@Header("Authorization") String token);

    /**
     * Fixed filter: products whose type_id is not equal (neq) to virtual; the caller supplies
     * nothing but the token.
     */
    @GET("V1/products?searchCriteria[filterGroups][0][filters][0][field]=type_id&searchCriteria[filterGroups][0][filters][0][value]=virtual&searchCriteria[filterGroups][0][filters][0][conditionType]=neq")
    Call<ResponseGetProducts> getHomeProducts(@Header("Authorization") String token);

    /**
     * The search text fills the value of the name filter whose condition is like. encoded = true
     * tells Retrofit not to URL-encode it, so the caller must pass it already encoded; for
     * example, a search for red shirt has to arrive as red%20shirt.
     */
    @GET("V1/products?searchCriteria[filterGroups][0][filters][0][field]=name&searchCriteria[filterGroups][0][filters][0][conditionType]=like")
    Call<ResponseGetProducts> getSearchedProducts(@Header("Authorization") String token, @Query(encoded = true, value = "searchCriteria[filterGroups][0][filters][0][value]") String name);

    @GET("V1/products?searchCriteria[filterGroups][0][filters][0][field]=category_id&searchCriteria[filter_groups][0][filters][0][field]=special_to_date&searchCriteria[filter_groups][0][filters][0][condition_type]=gt")
    Call<ResponseGetProducts> getSaleProducts(@Header("Authorization") String token, @Query("searchCriteria[filterGroups][0][filters][0][value]") String rootCategoryID, @Query("searchCriteria[filter_groups][0][filters][0][value]") String currentDate);

    @GET("V1/products?searchCriteria[filterGroups][0][filters][0][field]=category_id")
    Call<ResponseGetProducts> getProductsAgainstCategoryID(@Header("Authorization") String token, @Query("searchCriteria[filterGroups][0][filters][0][value]") String rootCategoryID);

    /**
     * The SKU is a path segment that Retrofit URL-encodes, so characters such as spaces or slashes
     * in a SKU are escaped rather than splitting the path.
     */
    @GET("V1/products/{sku}")
    Call<ResponseProductAgainstSKUID> getProductDetail(@Header("Authorization") String token, @Path("sku") String sku);

    /**
     * Takes no Authorization header; only the SKU, placed in the path, is sent.
     */
    @GET("V1/configurable-products/{SKU_ID}/children")
    Call<List<ConfigurableProductChild>> getConfigurableProductChild(@Path("SKU_ID") String SKU_ID);

    @GET("V1/customers/me")
    Call<ResponseCustomerProfile> getCustomerProfile(@Header("Authorization") String token);

    @POST("V1/carts/mine")
    Call<String> createCart(@Header("Authorization") String token);

    @GET("V1/carts/mine")
    Call<ResponseAvailableCarts> getCarts(@Header("Authorization") String token);

    @POST("V1/carts/mine/items")
    Call<ResponseAddAndUpadteItemInCart> addItemsToCart(@Header("Authorization") String token, @Body CartsModelSend cartsModelSend);

    @HTTP(method = "DELETE", path = "V1/carts/mine/items/{itemID}", hasBody = true)
    Call<Boolean> deleteItemToCart(@Header("Authorization") String token, @Body CartsModelSend cartsModelSend, @Path("itemID") String itemID);

    /**
     * Same path as the delete above; PUT with the item body updates that cart item.
     */
    @PUT("V1/carts/mine/items/{itemID}")
    Call<ResponseAddAndUpadteItemInCart> updateItemInCart(@Header("Authorization") String token, @Body CartsModelSend cartsModelSend, @Path("itemID") String itemID);

    /**
     * Same endpoint as the next method; this overload sends no Authorization header.
     */
    @POST("V1/carts/mine/estimate-shipping-methods")
    Call<List<ResponseEstimateShipping>> getEstimateShipping(@Body EstimateModel estimateModel);

    @POST("V1/carts/mine/estimate-shipping-methods")
    Call<List<ResponseEstimateShipping>> getEstimateShipping(@Header("Authorization") String token, @Body EstimateModel estimateModel);

    @POST("V1/carts/mine/shipping-information")
    Call<ResponseShippingInformation> getShippingInformation(@Header("Authorization") String token, @Body ShippingInformationModel shippingInformationModel);

    @POST("V1/carts/mine/payment-information")
    Call<String> getPaymentInformation(@Header("Authorization") String token, @Body PaymentInformationModel paymentInformationModel);

    @POST("V1/customers")
    Call<ResponseRegister> getRegisterCustomer(@Body RegisterModel registerModel);

    @POST("V1/customers/isEmailAvailable")
    Call<Boolean> isEmailAvailable(@Body FbLoginEmail fbLoginEmail);

    /**
     * Posts the Customer credentials with no header and returns the reply as a String.
     */
    @POST("V1/integration/customer/token")
    Call<String> getToken(@Body Customer customer);

    @PUT("V1/carts/mine/coupons/{CouponCode}")
    Call<Boolean> addCouponInCart(@Header("Authorization") String token, @Path("CouponCode") String couponCode);

    /**
     * cancelOrder and cancelOrderAgainstOrderID build the same request; only the name of the path
     * placeholder differs.
     */
    @POST("V1/orders/{orderId}/cancel")
    Call<Boolean> cancelOrder(@Header("Authorization") String token, @Path("orderId") String orderId);

    @POST("V1/orders/{ORDER_ID}/cancel")
    Call<Boolean> cancelOrderAgainstOrderID(@Header("Authorization") String token, @Path("ORDER_ID") String orderId);

    /**
     * encoded = true again: the email is inserted into the query without Retrofit encoding, so the
     * caller supplies it in encoded form.
     */
    @GET("V1/orders?searchCriteria[filter_groups][0][filters][0][field]=customer_email")
    Call<ResponseOrderHistory> getOrderHistory(@Header("Authorization") String token, @Query(encoded = true, value = "searchCriteria[filter_groups][0][filters][0][value]") String email);

    @GET("V1/orders/{orderID}")
    Call<ResponseOrderDetail> getOrderDetail(@Header("Authorization") String token, @Path("orderID") String id);

    /**
     * Add takes a product ID, while the delete below takes a wish-list item ID; the two are
     * different identifiers.
     */
    @POST("V1/ipwishlist/add/{productID}")
    Call<Boolean> addToWishList(@Header("Authorization") String token, @Path("productID") String id);

    @DELETE("V1/ipwishlist/delete/{wishListItemID}")
    Call<Boolean> removeFromWishList(@Header("Authorization") String token, @Path("wishListItemID") String id);

    /**
     * Returns the wish-list items for the token's user as a list, which WishListCustomRequest uses
     * to rebuild its static copy.
     */
    @GET("V1/ipwishlist/items")
    Call<List<ResponseGetWishList>> getWishList(@Header("Authorization") String token);

    /**
     * The SKU goes in the path; the stock status in the response is what StockStatusCustomRequest
     * compares with 0.
     */
    @GET("V1/stockStatuses/{SKU_ID}")
    Call<ResponseOutOfStock> getStockStatusAgainstSKU(@Header("Authorization") String token, @Path("SKU_ID") String id);

    @PUT("V1/customers/me")
    Call<ResponseCustomerProfile> editCustomerProfile(@Header("Authorization") String token, @Body CustomerEditProfileModel customerEditProfileModel);

    /**
     * Identifies the customer by a numeric ID in the path and sends no Authorization header.
     */
    @GET("V1/rewards/customer/{CustomerId}/transactions")
    Call<List<RewardPoints>> getRewardPoints(@Path("CustomerId") int customerId);

    @POST("V1/rewards/mine/apply")
    Call<Boolean> setRewardPoint(@Header("Authorization") String token, @Body RewardPoint rewardPoint);

    /**
     * Changes the password of the token's user; forgotUserPassword below uses a different path and
     * takes no token.
     */
    @PUT("V1/customers/me/password")
    Call<Boolean> resetUserPassword(@Header("Authorization") String token,@Body ResetPassword resetPassword);

    @PUT("V1/customers/password")
    Call<Boolean> forgotUserPassword(@Body ForgotPasswordSend forgotPasswordSend);
}
