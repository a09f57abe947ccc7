/*
 * Builds each pager page on demand: it inflates the layout, decodes the photo's file into its
 * ImageView and adds the view to the container. The view itself is returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.elvoro.epontoativo.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.entities.AtivoFoto;

import java.util.List;

/**
 * One page per photo file, for the full-screen pager.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private Activity activity;
    private List<AtivoFoto> imagePaths;

    public FullScreenImageAdapter(Activity activity, List<AtivoFoto> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view as its key, so identity is enough here.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_fullscreen_image, container, false);

        ImageView imgDisplay = view.findViewById(R.id.imgDisplay);
        // A missing or unreadable file decodes to null and the page stays blank.
        imgDisplay.setImageBitmap(BitmapFactory.decodeFile(imagePaths.get(position).getArquivo()));

        // The pager expects instantiateItem to attach the view itself, which is why inflate was
        // passed false.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
