/*
 * Shows a fixed list of ImageViews as pager pages. A page's view is added to the container when
 * the pager asks for it and removed when the page is dropped. The view itself is the page key, and
 * isViewFromObject compares it by identity. An ImageView can have only one parent, so it must not
 * already sit in another layout.
 */
package com.cyrevel.itembanklibrary.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * One page per picture; a tap on a picture calls back.
 */
public class ImageViewPagerAdapter extends PagerAdapter {
    private final List<ImageView> views;
    private final CallBack callBack;

    public ImageViewPagerAdapter(List<ImageView> views, CallBack callBack) {
        this.views = views;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = views.get(position);
        // A new listener replaces the old one each time the page is created. Every image calls the
        // same onClick, with no position passed.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onClick();
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public interface CallBack {
        void onClick();
    }
}
