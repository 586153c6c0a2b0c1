/*
 * Plain holder of EXIF attribute values, kept as the strings ExifInterface reads and writes; every
 * field is null until it is set.
 */
package com.brarolio.colorfill.utils;

/**
 * The EXIF attributes ExifUtils copies from one image file to another, as ExifInterface strings.
 */
public class ExifInfo {
	public String imageWidth;
	public String imageLength;
	public String orientation;
	public String dateTime;
	public String make;
	public String model;
	public String gpsLatitude;
	public String gpsLatitudeRef;
	public String gpsLongitude;
	public String gpsLongitudeRef;
}
