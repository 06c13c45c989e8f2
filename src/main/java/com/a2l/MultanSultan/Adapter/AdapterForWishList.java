/*
 * Shows wish-list products with an image, name and rounded price. Each row can open the product
 * detail screen, fire a select callback, or add the product to the cart. Other products go
 * straight to AddToBagCustomRequest with quantity 1 and the stored cart ID. Configurable products
 * with visibility "4" first fetch their child variants, and a size dialog then maps the chosen
 * label to a size attribute value and adds each matching child. Success of any add is reported
 * through OnItemTape with a row view. The context must be an Activity, and the fragment,
 * OnClickToItem and OnItemTape must be set before rows are tapped, because the listeners call them
 * directly.
 */
package com.a2l.MultanSultan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.a2l.MultanSultan.Activity.ProductDetailActivity;
import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.Fragment.WishListFragment;
import com.a2l.MultanSultan.Interfaces.OnClickToItem;
import com.a2l.MultanSultan.Interfaces.OnItemTape;
import com.a2l.MultanSultan.Interfaces.OnSuccessResult;
import com.a2l.MultanSultan.Interfaces.OnSuccessResultOfChild;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartItem;
import com.a2l.MultanSultan.Models.ApiRequest.Carts.CartsModelSend;
import com.a2l.MultanSultan.Models.ApiResponse.ConfigurableProductChild.ConfigurableProductChild;
import com.a2l.MultanSultan.Models.ApiResponse.WishList.ResponseGetWishList;
import com.a2l.MultanSultan.Networks.CustomRequests.AddToBagCustomRequest;
import com.a2l.MultanSultan.Networks.CustomRequests.ConfigurableProductChildRequest;
import com.a2l.MultanSultan.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class AdapterForWishList extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private List<ResponseGetWishList>  wishList= new ArrayList<>();
    private Context context ;
    private OnClickToItem onClickToItem;
    private WishListFragment fragment;
    private OnItemTape onItemTape;
    /**
     * Labels for the size dialog; their indexes are the values that showDialog's switch matches
     * on.
     */
    private String[] mNameStrings;

    public OnItemTape getOnItemTape() {
        return onItemTape;
    }

    public void setOnItemTape(OnItemTape onItemTape) {
        this.onItemTape = onItemTape;
    }

    public AdapterForWishList(Context context, List<ResponseGetWishList> list){
        // The order matters: positions 0 to 3 of this array become the which argument the dialog
        // listener switches on.
        mNameStrings = new String[]{"Small", "Medium", "Large", "XLarge"};
        wishList = list;
        this.context =context;
    }
    public WishListFragment getFragment() {
        return fragment;
    }

    public void setFragment(WishListFragment fragment) {
        this.fragment = fragment;
    }

    public OnClickToItem getOnClickToItem() {
        return onClickToItem;
    }

    public void setOnClickToItem(OnClickToItem onClickToItem) {
        this.onClickToItem = onClickToItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.layout_wish_list_product, parent, false);
        return new MyViewHolder(v);
    }
    /**
     * Replaces the list reference and redraws all rows.
     */
    public void updateData(List<ResponseGetWishList> list){
        wishList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Only one view type is ever created, so this cast always holds.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The image path is the product thumbnail appended to a fixed media base URL. An animated
        // loader drawable is shown as the thumbnail until the full image arrives, and the result
        // is cached on disk and in memory.
        Glide.with(context)
                .load("https://store.example/officialshop/pub/media/catalog/product/" + wishList.get(position).getProduct().getThumbnail())
                .apply(new RequestOptions()
                        .fitCenter()
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false))
                .thumbnail(Glide.with(context)
                        .load(R.drawable.loader_animation_rangrasiya)
                        .apply(new RequestOptions()
                                .fitCenter()))
                .into(myViewHolder.modelImage);
        myViewHolder.productName.setText(wishList.get(position).getProduct().getName());
        // The price arrives as a string and is parsed and rounded to a whole number, so "1499.50"
        // shows as the label followed by 1500. A non-numeric price throws here.
        myViewHolder.productPrice.setText(context.getString(R.string.priceLabel) + " " + Math.round(Double.parseDouble(wishList.get(position).getProduct().getPrice())));
        myViewHolder.modelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen keyed by SKU. The result goes back to the fragment under
                // request code 101, not to this adapter.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("PRODUCT_SKU_ID", wishList.get(position).getProduct().getSku());
                fragment.startActivityForResult(intent, 101);
            }
        });
        myViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Passes the position captured at bind time; the callback owner decides what
              // selecting means.
              onClickToItem.onClickToItem(position);
            }
        });
        myViewHolder.addToBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only products with visibility "4" and type "configurable" take the variant path;
                // every other product is added by its own SKU.
                if (wishList.get(position).getProduct().getVisibility().equals("4") && wishList.get(position).getProduct().getTypeId().equals("configurable")) {

                    // setOnSuccessResult is a static call on the request class, made after the
                    // request is started. When child variants arrive, the size dialog is shown for
                    // them, anchored to this row's view.
                    ConfigurableProductChildRequest.getConfigurableChild((Activity)context,wishList.get(position).getProduct().getSku(),true );
                    ConfigurableProductChildRequest.setOnSuccessResult(new OnSuccessResultOfChild() {
                        @Override
                        public void onSuccessResult(List<ConfigurableProductChild> list) {
                            showDialog(holder.itemView,list);
                        }
                    });

                } else {
                    // Builds a one-item cart payload with quantity 1, the cart (quote) ID stored
                    // in DBManager, and the product SKU.
                    CartsModelSend cartsModelSend = new CartsModelSend();
                    CartItem cartItem = new CartItem();
                    cartItem.setQty(1);
                    cartItem.setQuoteId(DBManager.getCartID((Activity) context));
                    cartItem.setSku(wishList.get(position).getProduct().getSku());
                    cartsModelSend.setCartItem(cartItem);
                    AddToBagCustomRequest.addToBag((Activity) context, cartsModelSend);
                    // On success, the row view is handed to OnItemTape.
                    AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
                        @Override
                        public void onSuccessResult() {
                            onItemTape.onItemTap(myViewHolder.itemView);
                        }
                    });
                }

            }
        });
    }
    @Override
    public int getItemCount() {
        return wishList.size();
    }
    /**
     * Shows a cancelable list dialog of size labels. Picking one scans every child's custom
     * attributes for attribute_code "size" with the value paired to that label, and sends each
     * matching child to addToBag.
     */
    public void showDialog(final View view, final List<ConfigurableProductChild> configurableProductChildren){
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder((Activity)context,R.style.AlertDialog);
        singleChoiceDialog.setTitle("Choose Size");
        singleChoiceDialog.setItems(mNameStrings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The mapping, traced from the cases: which 0 ("Small") matches value "4", 1
                // ("Medium") matches "5", 2 ("Large") matches "6", and 3 ("XLarge") matches "7".
                // The four cases differ only in that value.
                switch (which) {
                    case 0:
                        // Every child and every attribute is scanned with no early exit. If
                        // several children carry the matching size, each one is sent as a separate
                        // add-to-bag request; if none match, nothing is added.
                        for (int k = 0; k < configurableProductChildren.size(); k++) {
                            for (int i = 0; i < configurableProductChildren.get(k).getCustomAttributes().size(); i++) {
                                // Custom attributes arrive from Gson as LinkedTreeMap entries. A
                                // missing "attribute_code" or "value" key makes the toString calls
                                // below throw. Both comparisons ignore case.
                                LinkedTreeMap hashMap = (LinkedTreeMap) configurableProductChildren.get(k).getCustomAttributes().get(i);
                                String attributeCode = hashMap.get("attribute_code").toString();
                                String attValueCode = hashMap.get("value").toString();
                                if (attributeCode.equalsIgnoreCase("size") && attValueCode.equalsIgnoreCase("4")) {
                                   addToBag(k,view,configurableProductChildren);

                                }
                            }
                        }

                        break;
                    case 1:
                        for (int k = 0; k < configurableProductChildren.size(); k++) {
                            for (int i = 0; i < configurableProductChildren.get(k).getCustomAttributes().size(); i++) {
                                LinkedTreeMap hashMap = (LinkedTreeMap) configurableProductChildren.get(k).getCustomAttributes().get(i);
                                String attributeCode = hashMap.get("attribute_code").toString();
                                String attValueCode = hashMap.get("value").toString();
                                if (attributeCode.equalsIgnoreCase("size") && attValueCode.equalsIgnoreCase("5")) {
                                    addToBag(k,view,configurableProductChildren);
                                }
                            }
                        }
                        break;
                    case 2:
                        for (int k = 0; k < configurableProductChildren.size(); k++) {
                            for (int i = 0; i < configurableProductChildren.get(k).getCustomAttributes().size(); i++) {
                                LinkedTreeMap hashMap = (LinkedTreeMap) configurableProductChildren.get(k).getCustomAttributes().get(i);
                                String attributeCode = hashMap.get("attribute_code").toString();
                                String attValueCode = hashMap.get("value").toString();
                                if (attributeCode.equalsIgnoreCase("size") && attValueCode.equalsIgnoreCase("6")) {
                                    addToBag(k,view,configurableProductChildren);
                                }
                            }
                        }
                        break;
                    case 3:
                        for (int k = 0; k < configurableProductChildren.size(); k++) {
                            for (int i = 0; i < configurableProductChildren.get(k).getCustomAttributes().size(); i++) {
                                LinkedTreeMap hashMap = (LinkedTreeMap) configurableProductChildren.get(k).getCustomAttributes().get(i);
                                String attributeCode = hashMap.get("attribute_code").toString();
                                String attValueCode = hashMap.get("value").toString();
                                if (attributeCode.equalsIgnoreCase("size") && attValueCode.equalsIgnoreCase("7")) {
                                    addToBag(k,view,configurableProductChildren);
                                }
                            }
                        }
                        break;

                }
            }
        });

        AlertDialog singleChoiceAlert = singleChoiceDialog.create();
        // Back or an outside tap closes the dialog without adding anything.
        singleChoiceAlert.setCancelable(true);
        singleChoiceAlert.show();

    }
    /**
     * Adds the child variant at index k with the same one-item payload used for simple products.
     * Success reports the wish-list row's view, not anything tied to the variant.
     */
    private void addToBag(final int k, final View view, List<ConfigurableProductChild> configurableProductChildren){
        CartsModelSend cartsModelSend = new CartsModelSend();
        CartItem cartItem = new CartItem();
        cartItem.setQty(1);
        cartItem.setQuoteId(DBManager.getCartID((Activity) context));
        cartItem.setSku(configurableProductChildren.get(k).getSku());
        cartsModelSend.setCartItem(cartItem);
        AddToBagCustomRequest.addToBag((Activity) context, cartsModelSend);
        AddToBagCustomRequest.setOnSuccessResult(new OnSuccessResult() {
            @Override
            public void onSuccessResult() {
                onItemTape.onItemTap(view);

            }
        });
    }


    /**
     * Holds the row views. checkBox is an ImageButton, so selecting a row is a plain click with no
     * checked state kept here.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView modelImage;
        private TextView productPrice , productName , addToBag;
        private ImageButton checkBox;


        public MyViewHolder(View view) {
            super(view);
            productPrice = view.findViewById(R.id.tvProductPrice);
            productName = view.findViewById(R.id.productName);
            modelImage = view.findViewById(R.id.ivModelImagesItem);
            addToBag = view.findViewById(R.id.tvAddToBagHomeScreen);
            checkBox = view.findViewById(R.id.cbDishForWeeklyMenu);

        }

    }
}
