/*
 * Builds intents for sending an e-mail, taking a photo into a given file and picking an image; the
 * caller starts them.
 */
package com.brarolio.colorfill.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents that hand work to other apps: e-mail, camera and gallery.
 */
public class EmailUtils {

	public static Intent createEmailIntent(String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The rfc822 type narrows the chooser toward mail apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		return intent;
	}

	public static Intent cameraIntent(File out) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera app writes the full image to this file instead of
		// returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		return intent;
	}

	public static Intent galleryIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		return intent;
	}
}
