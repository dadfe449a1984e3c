package com.zenronix.star.image;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.global.ConfigConstants;

/**
 * Picture loading of the older screens, done as the app's ConfigConstants does it.
 */
public class ImageLoader {

	/** A request for the picture at the address, decoded at about width x height. */
	public static ImageRequest buildRequest(SimpleDraweeView view, String url, int width, int height) {
		return ConfigConstants.getImageRequest(view, url, width, height);
	}

	/** The controller that shows the request in the view. */
	public static DraweeController buildController(ImageRequest request, SimpleDraweeView view) {
		return ConfigConstants.getDraweeController(request, view);
	}
}
