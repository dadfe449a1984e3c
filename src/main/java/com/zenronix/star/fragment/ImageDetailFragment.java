package com.zenronix.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.zenronix.star.global.ConfigConstants;
import com.zenronix.star.util.LocalDisplay;

/**
 * One page of a picture viewer: the picture fitted into the screen. A tap on it is reported to the
 * ImageClickListener (the viewer shows or hides its bars).
 */
public class ImageDetailFragment extends Fragment {
	private static final String KEY_URL = "url";
	private static final String KEY_LOCAL = "isLocal";

	public interface ImageClickListener {
		void onImageClick();
	}

	private ImageClickListener mImageClickListener;

	/**
	 * @param url     the picture: a web address, or a file path when isLocal is true
	 * @param isLocal whether url is a path on this device
	 */
	public static ImageDetailFragment newInstance(String url, boolean isLocal) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		args.putBoolean(KEY_LOCAL, isLocal);
		fragment.setArguments(args);
		return fragment;
	}

	public void setImageClickListener(ImageClickListener listener) {
		mImageClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SimpleDraweeView imageView = new SimpleDraweeView(getActivity());
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		Bundle args = getArguments();
		String url = args == null ? null : args.getString(KEY_URL);
		if (url != null && args.getBoolean(KEY_LOCAL)) {
			url = "file://" + url;
		}
		ImageRequest request = ConfigConstants.getImageRequest(imageView, url,
				LocalDisplay.SCREEN_WIDTH_PIXELS, LocalDisplay.SCREEN_HEIGHT_PIXELS);
		if (request != null) {
			DraweeController controller = ConfigConstants.getDraweeController(request, imageView);
			imageView.setController(controller);
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mImageClickListener != null) {
					mImageClickListener.onImageClick();
				}
			}
		});
		return imageView;
	}
}
