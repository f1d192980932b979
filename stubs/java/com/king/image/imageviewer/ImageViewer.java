// Stand-in for ImageViewer (com.king.image.imageviewer): no registry serves it.
package com.king.image.imageviewer;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.king.image.imageviewer.loader.GlideImageLoader;

import java.util.List;

/**
 * Shows the images full screen in a pager, opened at the selected one, with an "n/total" line if
 * the indicator is on; a tap on an image closes the viewer.
 */
public class ImageViewer {
    private final List<String> images;
    private int selection;
    private boolean indicator;
    private GlideImageLoader imageLoader = new GlideImageLoader();
    private int theme = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

    private ImageViewer(List<String> images) {
        this.images = images;
    }

    public static ImageViewer load(List<String> images) {
        return new ImageViewer(images);
    }

    public ImageViewer selection(int selection) {
        this.selection = selection;
        return this;
    }

    public ImageViewer indicator(boolean indicator) {
        this.indicator = indicator;
        return this;
    }

    public ImageViewer imageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The viewer window's theme. */
    public ImageViewer theme(int theme) {
        this.theme = theme;
        return this;
    }

    /** The viewer opens as a window over the calling screen, so it keeps that screen's orientation. */
    public ImageViewer orientation(int orientation) {
        return this;
    }

    /** Opens the viewer over the activity; sharedElement is the view it opens from (no transition is played). */
    public void start(Activity activity, View sharedElement) {
        // Shows the viewer in a Dialog over the calling activity, using the theme set above; the
        // library instead opens the images in its own activity.
        Dialog dialog = new Dialog(activity, theme);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView);
                imageLoader.loadImage(imageView, images.get(position));
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(selection);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        if (indicator) {
            TextView count = new TextView(activity);
            count.setTextColor(Color.WHITE);
            count.setText((selection + 1) + "/" + images.size());
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    count.setText((position + 1) + "/" + images.size());
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (24 * activity.getResources().getDisplayMetrics().density);
            root.addView(count, params);
        }
        dialog.setContentView(root);
        dialog.show();
    }
}
