package com.a2l.MultanSultan.ZoomInOutImageShow;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.a2l.MultanSultan.Models.ApiResponse.Carts.GetCarts.CartItemImage;
import com.a2l.MultanSultan.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the product's gallery (the "GALLERY_LIST" extra from ProductDetailActivity) full screen,
 * one image per page of a ViewPager. Each image is loaded with Glide from the catalogue media
 * address plus the entry's file path, with the loader animation as thumbnail. Back closes it.
 */
public class ZoomImageActivity extends AppCompatActivity {

    private ViewPager viewPager;
    /**
     * Stays empty when the product has no gallery entries, so the pager simply has no page.
     */
    private List<CartItemImage> galleryList = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent().getSerializableExtra("GALLERY_LIST") != null) {
            galleryList = (List<CartItemImage>) getIntent().getSerializableExtra("GALLERY_LIST");
        }
        viewPager = (ViewPager) findViewById(R.id.vpZoomImage);
        viewPager.setAdapter(new GalleryPagerAdapter());
    }

    private class GalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return galleryList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ZoomImageActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ZoomImageActivity.this)
                    .load("https://shop.example/officialshop/pub/media/catalog/product/" + galleryList.get(position).getFile())
                    .thumbnail(Glide.with(ZoomImageActivity.this).load(R.drawable.loader_animation_rangrasiya))
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
