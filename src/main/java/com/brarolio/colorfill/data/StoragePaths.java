/*
 * Builds every file path the app uses from one base folder on external storage, and turns labels
 * into template, backup, asset and export paths. createDirectories has to run before files are
 * written into those folders. getExtraTemplates pairs the Templates tables with the working images
 * that exist on the device.
 */
package com.brarolio.colorfill.data;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.brarolio.colorfill.utils.AndroidUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's folders and file names on external storage.
 */
public class StoragePaths {
	/**
	 * Read once when the class loads, so all derived paths stay fixed for the life of the process.
	 */
	public static final String BASE_PATH = Environment.getExternalStorageDirectory().getPath() + "/colorfill";
	public static final String ROOT_DIR = BASE_PATH;
	public static final String PAINT_CACHE = BASE_PATH + "/cache";
	/** The network check's test image file. */
	public static final String IMAGE_DIR = BASE_PATH + "/network_test.png";
	private static final String TEMPLATE_DIR = BASE_PATH + "/templates";
	private static final String BACKUP_DIR = BASE_PATH + "/backup";
	private static final String EXPORT_DIR = BASE_PATH + "/export";
	public static final String DEFAULT_FILE_NAME = EXPORT_DIR + "/share.jpg";

	public static void createDirectories() {
		for (String dir : new String[] { BASE_PATH, PAINT_CACHE, TEMPLATE_DIR, BACKUP_DIR, EXPORT_DIR }) {
			// mkdirs returns false when a folder exists or cannot be made; the result is ignored,
			// so a failure only shows when a file is written there.
			new File(dir).mkdirs();
		}
	}

	/** The working image of an outline, painted on. */
	public static String getTemplatePath(String label) {
		return TEMPLATE_DIR + "/" + label + ".png";
	}

	/** The pristine outline: restores the working image and gives the fill its regions. */
	public static String getBackupPath(String label) {
		return BACKUP_DIR + "/" + label + ".png";
	}

	/** The bundled asset of an outline, from its label or any of its file paths. */
	public static String assetPath(String labelOrPath) {
		String name = new File(labelOrPath).getName();
		// Keeps only the last path segment and adds .png if missing, so "tutorial",
		// "/x/templates/tutorial.png" and "tutorial.png" all give "templates/tutorial.png".
		return "templates/" + (name.endsWith(".png") ? name : name + ".png");
	}

	/** A name for an exported painting, made a path by buildFileName. */
	public static String getExportPath(String label) {
		// The current milliseconds make each call differ; e.g. "cat" gives "cat_" plus the time,
		// which buildFileName turns into that name under the export folder with ".jpg".
		return label + "_" + System.currentTimeMillis();
	}

	public static String buildFileName(String name) {
		return EXPORT_DIR + "/" + name + ".jpg";
	}

	/** The file name without folder and extension (an outline's label). */
	public static String getDisplayName(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// dot > 0 keeps a name that starts with its only dot whole; e.g. "a.b.png" gives "a.b",
		// and ".png" stays ".png".
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static String getAvatarPath(String url) {
		// Hashing the URL gives each avatar a stable file name free of path characters; null is
		// treated as an empty URL, so every null shares one file.
		return PAINT_CACHE + "/avatar_" + AndroidUtils.sha1Hex(url == null ? "" : url) + ".jpg";
	}

	public static String getCameraPath() {
		return PAINT_CACHE + "/camera.jpg";
	}

	public static Uri getCropPath() {
		return Uri.fromFile(new File(PAINT_CACHE + "/crop.png"));
	}

	/** Copies the bundled outline back over path. */
	public static void restoreFromAsset(Context context, String path) {
		AndroidUtils.copyAsset(context, assetPath(path), new File(path));
	}

	/** The bundled outlines whose working image is on the device, as the outline list shows them. */
	public static List<TemplateInfo> getExtraTemplates() {
		List<TemplateInfo> list = new ArrayList<TemplateInfo>();
		// The three Templates arrays are read by the same index, so they must keep equal length
		// and matching order.
		for (int i = 0; i < Templates.templateNames.length; i++) {
			TemplateInfo t = new TemplateInfo();
			t.label = Templates.templateNames[i];
			t.tid = Templates.templateIds[i];
			t.titleId = Templates.titleIds[i];
			t.path = getTemplatePath(t.label);
			t.source = 0;
			// Only outlines whose working image already exists are listed, and every one is marked
			// source 0.
			if (new File(t.path).exists()) {
				list.add(t);
			}
		}
		return list;
	}
}
