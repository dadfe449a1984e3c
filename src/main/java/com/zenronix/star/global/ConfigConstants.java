package com.zenronix.star.global;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shared image-loading settings: how a picture url becomes a Fresco request and controller for a
 * drawee view.
 */
public class ConfigConstants {

	private static final int FADE_DURATION = 300;

	/**
	 * A request for url decoded at about width x height pixels. The url may be http(s), "file://"
	 * or "res:// /<resource id>". An empty url gives null, which leaves the view with its
	 * placeholder.
	 */
	public static ImageRequest getImageRequest(SimpleDraweeView view, String url, int width, int height) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
		if (width > 0 && height > 0) {
			builder.setResizeOptions(new ResizeOptions(width, height));
		}
		return builder.build();
	}

	/**
	 * A controller for the request that reuses the view's current controller, so a list row
	 * bound again does not build a new one.
	 */
	public static DraweeController getDraweeController(ImageRequest request, SimpleDraweeView view) {
		return Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(view.getController())
				.build();
	}

	public static GenericDraweeHierarchy getGenericDraweeHierarchy(Context context) {
		return new GenericDraweeHierarchyBuilder(context.getResources())
				.setFadeDuration(FADE_DURATION)
				.build();
	}
}
