/*
 * Wraps a Fresco SimpleDraweeView with chainable setters that return this, covering the
 * placeholder, the scale type and the image source. setDisplayImageWithLength attaches resize
 * options to the request. A null or empty source clears the image so only the placeholder shows.
 * Each new controller is built with the old one, so Fresco can reuse it.
 */
package com.zenronix.star.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class MySimpleDraweeView extends SimpleDraweeView {
	private static int count=0;

	public MySimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySimpleDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
		super(context, hierarchy);
	}

	public MySimpleDraweeView(Context context) {
		super(context);
	}

	public MySimpleDraweeView setHolderImage(Drawable drawable){
		GenericDraweeHierarchy gdh = getHierarchy();
		gdh.setPlaceholderImage(drawable);
		return this;
	}
	public MySimpleDraweeView setHolderImage(int resourceId){
		GenericDraweeHierarchy gdh = getHierarchy();
		gdh.setPlaceholderImage(resourceId);
		return this;
	}
	
	public MySimpleDraweeView setImageScaleType(ScalingUtils.ScaleType scaleType){
		GenericDraweeHierarchy gdh = getHierarchy();
		gdh.setActualImageScaleType(scaleType);
		return this;
	}

	/**
	 * A null uri builds a controller with no image, which leaves only the placeholder visible.
	 */
	public MySimpleDraweeView setDisplayImage(Uri uri){
		SimpleDraweeControllerBuilder controllerBuilder = getControllerBuilder()
				.setUri(uri)
				.setOldController(getController());

		setController(controllerBuilder.build());
		return this;
	}
	public MySimpleDraweeView setDisplayImageWithLength(String uriString, int width, int height){
		// TextUtils.isEmpty treats null and "" alike, so both end with no image.
		if(TextUtils.isEmpty(uriString)){
			return setDisplayImage((Uri)null);
		} else {
			return setDisplayImageWithLength(Uri.parse(uriString), width, height);
		}
	}

	public MySimpleDraweeView setDisplayImageWithLength(Uri uri, int width, int height){
		if(uri == null){
			return setDisplayImage((Uri)null);
		}
		// ResizeOptions asks the pipeline to decode the image scaled toward width by height
		// instead of at full size.
		ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(width, height))
				.build();

		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setImageRequest(imageRequest)
				.setOldController(getController())
				.build();
		setController(draweeController);
		return this;

	}
	/**
	 * Parses the string as is and shows it through the plain controller builder, without resize
	 * options.
	 */
	public MySimpleDraweeView setDisplayImage(String uriString){
		Uri uri = Uri.parse(uriString);
		return setDisplayImage(uri);
	}
	public MySimpleDraweeView setDefaultDisplay(int resourceId){
		return setHolderImage(resourceId).setDisplayImage((Uri) null);
	}

	/**
	 * Sets the placeholder and clears the image in the same way as setDefaultDisplay; width and
	 * height are not passed on.
	 */
	public MySimpleDraweeView setDefaultDisplayWithLength(int resourceId, int width, int height){
		return setHolderImage(resourceId)
				.setDisplayImage((Uri) null);
	}

}
