/*
 * path is whatever the banner was given for that page; Glide loads it into the page's view and
 * shows the loading image until the picture arrives.
 */
package com.belnoto.family.wxapi;

import android.content.Context;
import android.widget.ImageView;

import com.belnoto.family.R;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/** The banner's image loader: each page's picture through Glide. */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(R.mipmap.ic_image_loading).into(imageView);
    }
}
