/*
 * Shows one image full screen, loaded through ImageLoader with cached options from the "image_url"
 * argument. A tap or the back key pops the back stack through the two listener classes.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brarolio.colorfill.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BigImageFragment extends BaseFragment {
	private ImageView imageView;

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_big_image,
				container, false);
		imageView = (ImageView) rootView.findViewById(R.id.image);
		Bundle args = getArguments();
		// Arguments holding "image_url" must be set before the view is created; with no arguments
		// at all this line throws NullPointerException.
		final String imageUrl = args.getString("image_url");
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				ImageOptions.getCachedOptions());
		rootView.setOnClickListener(new BigImageClickListener(this));
		// request focus, otherwise key pressed won't work
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener(new BigImageKeyListener(this));
		return rootView;
	}
}
