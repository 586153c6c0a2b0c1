/*
 * Reads and writes a fixed set of EXIF tags on an image file through android.media.ExifInterface,
 * using ExifInfo to carry the string tag values. writeExifInfo copies the non-empty fields of an
 * ExifInfo, stamps the current time as the DateTime tag and saves the file. readExifInfo fills a
 * new ExifInfo from the same tags plus DateTime. setOrientation converts a rotation in degrees
 * through BitmapLoader.toExifOrientation and rewrites the file only when the tag changes.
 */
package com.brarolio.colorfill.utils;

import static android.media.ExifInterface.TAG_DATETIME;
import static android.media.ExifInterface.TAG_GPS_LATITUDE;
import static android.media.ExifInterface.TAG_GPS_LATITUDE_REF;
import static android.media.ExifInterface.TAG_GPS_LONGITUDE;
import static android.media.ExifInterface.TAG_GPS_LONGITUDE_REF;
import static android.media.ExifInterface.TAG_IMAGE_LENGTH;
import static android.media.ExifInterface.TAG_IMAGE_WIDTH;
import static android.media.ExifInterface.TAG_MAKE;
import static android.media.ExifInterface.TAG_MODEL;
import static android.media.ExifInterface.TAG_ORIENTATION;

import android.annotation.SuppressLint;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExifUtils {

    /**
     * Returns true only once saveAttributes has written the file; an IOException from opening or
     * saving yields false. A null info still rewrites the DateTime tag, and info.dateTime is never
     * written because DateTime always becomes the current time.
     */
    public static boolean writeExifInfo(String filename, ExifInfo info) {
        boolean ok = false;

        try {
            ExifInterface eif = new ExifInterface(filename);

            if (eif != null) {
                if (info != null) {
                    setAttributeIfPresent(eif, TAG_IMAGE_LENGTH, info.imageLength);
                    setAttributeIfPresent(eif, TAG_IMAGE_WIDTH, info.imageWidth);
                    setAttributeIfPresent(eif, TAG_MAKE, info.make);
                    setAttributeIfPresent(eif, TAG_ORIENTATION, info.orientation);
                    setAttributeIfPresent(eif, TAG_MODEL, info.model);
                    setAttributeIfPresent(eif, TAG_GPS_LATITUDE, info.gpsLatitude);
                    setAttributeIfPresent(eif, TAG_GPS_LATITUDE_REF, info.gpsLatitudeRef);
                    setAttributeIfPresent(eif, TAG_GPS_LONGITUDE, info.gpsLongitude);
                    setAttributeIfPresent(eif, TAG_GPS_LONGITUDE_REF, info.gpsLongitudeRef);
                }

                // EXIF dates use colons in the date part. Locale.US keeps the digits ASCII
                // whatever the device locale.
                String dateFormatString = "yyyy:MM:dd HH:mm:ss";
                String dateTime = new SimpleDateFormat(dateFormatString, Locale.US).format(new Date(
                        System.currentTimeMillis()));
                eif.setAttribute(TAG_DATETIME, dateTime);

                eif.saveAttributes();
                ok = true;
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return ok;
    }

    /**
     * Skips null or empty values, so the file's existing value for that tag is left as it was.
     */
    private static void setAttributeIfPresent(ExifInterface eif, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            eif.setAttribute(key, value);
        }
    }


    @SuppressLint("InlinedApi")
	public static ExifInfo readExifInfo(String filename) {
        // When the file cannot be opened, the returned ExifInfo still exists but its tag fields
        // are left unset.
        ExifInfo info = new ExifInfo();
        ExifInterface eif = null;
        try {
        	eif = new ExifInterface(filename);
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        if (eif != null) {
            info.imageLength = eif.getAttribute(TAG_IMAGE_LENGTH);
            info.imageWidth = eif.getAttribute(TAG_IMAGE_WIDTH);
            info.make = eif.getAttribute(TAG_MAKE);
            info.orientation = eif.getAttribute(TAG_ORIENTATION);
            info.model = eif.getAttribute(TAG_MODEL);
            info.dateTime = eif.getAttribute(TAG_DATETIME);
            info.gpsLatitude = eif.getAttribute(TAG_GPS_LATITUDE);
            info.gpsLatitudeRef = eif.getAttribute(TAG_GPS_LATITUDE_REF);
            info.gpsLongitude = eif.getAttribute(TAG_GPS_LONGITUDE);
            info.gpsLongitudeRef = eif.getAttribute(TAG_GPS_LONGITUDE_REF);
        }

        return info;
    }

    public static void setOrientation(String imagePath, int degrees) {
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            // A missing orientation tag reads as 0, so any nonzero target value triggers a write.
            int oldOrientation = exifInterface.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0);
            int orientation = BitmapLoader.toExifOrientation(degrees);
            // Only write the attribute when it changes.
            if (oldOrientation != orientation) {
                exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "" + orientation);
                exifInterface.saveAttributes();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
