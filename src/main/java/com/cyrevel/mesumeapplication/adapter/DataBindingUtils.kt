/*
 * Data Binding adapters that let layout XML attributes load images with Glide, set a top margin,
 * render HTML text and set a background color. The three-, four- and five-attribute loadUrl
 * overloads share "app:imageUrl" and are matched by which extra attributes the layout sets; the
 * single-attribute loadUrlFromRes pair is matched on whether the value is an Int or a String. Each
 * image adapter logs the incoming value, then builds one Glide request bound to the view's
 * context.
 */
package com.cyrevel.mesumeapplication.adapter

import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.waterfairy.glide.transformation.BitmapCircleTransformation

import kotlin.jvm.JvmStatic

object DataBindingUtils {
    @JvmStatic
    @BindingAdapter("app:imageUrl", "app:errRes", "app:placeHolderRes","app:circleRadius")
    fun loadUrl(imageView: ImageView, imageUrl: String?, errRes: Drawable?, placeHolderRes: Drawable?,circleRadius:Int?) {
        Log.i("loadImage_1", "" + imageUrl)
        Glide.with(imageView.context).load(imageUrl).error(errRes).placeholder(placeHolderRes)
            .apply {
                // only a radius of exactly 0 skips the circle transformation
                if (circleRadius==null || circleRadius!=0){
                    // A null radius reaches here and becomes 0, so null and 8 build
                    // BitmapCircleTransformation(0) and BitmapCircleTransformation(8)
                    // respectively.
                    transform(BitmapCircleTransformation(circleRadius?:0))
                }
            }
            .into(imageView)
    }
    @JvmStatic
    @BindingAdapter("app:imageUrl", "app:errRes", "app:placeHolderRes","app:circleTrans")
    fun loadUrl(imageView: ImageView, imageUrl: String?, errRes: Drawable, placeHolderRes:Drawable,circleTrans:Boolean) {
        Log.i("loadImage_1", "" + imageUrl)
        Glide.with(imageView.context).load(imageUrl).error(errRes).placeholder(placeHolderRes)
            .apply {
                // When circleTrans is false the request keeps Glide's default transformations;
                // when true it uses the no-argument transformation.
                if (circleTrans){
                    transform(BitmapCircleTransformation())
                }
            }
            .into(imageView)
    }
    @JvmStatic
    @BindingAdapter("app:imageUrl", "app:errRes", "app:placeHolderRes")
    fun loadUrl(imageView: ImageView, imageUrl: String?, errRes: Drawable, placeHolderRes:Drawable) {
        Log.i("loadImage_1", "" + imageUrl)
        Glide.with(imageView.context).load(imageUrl).error(errRes).placeholder(placeHolderRes)
            .into(imageView)
    }
    @JvmStatic
    @BindingAdapter("app:imageUrl")
    fun loadUrlFromRes(imageView: ImageView, imageUrl: Int) {
        Log.i("loadImage_2", "" + imageUrl)
        Glide.with(imageView.context).load(imageUrl).into(imageView)
    }
    @JvmStatic
    @BindingAdapter("app:imageUrl")
    fun loadUrlFromRes(imageView: ImageView, imageUrl: String) {
        Log.i("loadImage_3", "" + imageUrl)
        // An empty or blank-free empty string is not passed to Glide as a URL; the request loads
        // the Int 0 instead.
        if (TextUtils.isEmpty(imageUrl)){
            Glide.with(imageView.context).load(0).into(imageView)
        }else{
            Glide.with(imageView.context).load(imageUrl).into(imageView)
        }
    }


    @JvmStatic
    @BindingAdapter("app:marginTop")
    fun setMarginTop(view: View, marginTop: Int) {
        val layoutParams = view.layoutParams
        // Views whose params are null or not margin-capable are left unchanged without error.
        if (layoutParams is ViewGroup.MarginLayoutParams)
            layoutParams.topMargin = marginTop
    }

    @JvmStatic
    @BindingAdapter("app:fromHtml")
    fun setHtmlText(textView: TextView, htmlText: String) {
        textView.text = Html.fromHtml(htmlText)
    }


    @JvmStatic
    @BindingAdapter("app:view_bg_color")
    fun setBackGroundColor(view: View,view_bg_color:Int){
        // The value is used directly as a color int, not resolved as a resource id.
        view.setBackgroundColor(view_bg_color)
    }
}
