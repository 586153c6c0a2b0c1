/*
 * Turns an SVG asset into an android.graphics.Picture through a fluent builder: load names the
 * asset, scale sets the multipliers, build parses and records, and getPicture hands out the
 * result. build streams the XML with a pull parser. The svg start tag opens the recording canvas
 * and sets up the viewBox transform, and each later path tag is parsed by parsePath and drawn by
 * paint. Paths met before an svg tag are skipped because no canvas exists yet, and any failure
 * leaves an empty Picture rather than a partial one.
 */
package com.brarolio.colorfill.widgets.graphics.vector.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Records an SVG asset into a Picture: its path elements (M, L and Z) with fill, stroke and
 * stroke-width, scaled from the viewBox to width x height times the scale.
 */
public class PictureBuilder {
    private final Context context;
    private String asset;
    /**
     * Multipliers on the declared svg width and height; the default 1 keeps the declared size.
     */
    private float scaleX = 1f, scaleY = 1f;
    /**
     * Null until build runs; afterwards it holds the recorded Picture, or an empty one after any
     * failure.
     */
    private Picture picture;

    public PictureBuilder(Context context) {
        this.context = context;
    }

    public PictureBuilder load(String asset) {
        this.asset = asset;
        return this;
    }

    public PictureBuilder scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        return this;
    }

    public PictureBuilder build() {
        picture = new Picture();
        InputStream in = null;
        try {
            in = context.getAssets().open(asset);
            // The encoding is passed as null, so the parser detects it from the stream or the XML
            // declaration.
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            Canvas canvas = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("svg".equals(tag)) {
                    // Width and height default to 100 and may carry a unit suffix, which number
                    // strips, so "48px" gives 48.
                    float w = number(attr(parser, "width", "100"));
                    float h = number(attr(parser, "height", "100"));
                    // Without a viewBox the box equals the declared size, so the scale below
                    // reduces to scaleX and scaleY.
                    String[] box = attr(parser, "viewBox", "0 0 " + w + " " + h).split("[\\s,]+");
                    canvas = picture.beginRecording(Math.round(w * scaleX), Math.round(h * scaleY));
                    // Maps viewBox units onto the output size: width 100, scaleX 2 and a viewBox
                    // width of 50 give a factor of 4 on x.
                    canvas.scale(w * scaleX / number(box[2]), h * scaleY / number(box[3]));
                    // Translates after scaling, so the viewBox origin lands at the canvas's
                    // top-left corner.
                    canvas.translate(-number(box[0]), -number(box[1]));
                } else if (canvas != null && "path".equals(tag)) {
                    paint(canvas, parsePath(attr(parser, "d", "")), attr(parser, "fill", "#000000"),
                            attr(parser, "stroke", "none"), attr(parser, "stroke-width", "1"));
                }
            }
            if (canvas != null) {
                // endRecording runs only if beginRecording did; a document without an svg tag
                // returns a Picture that was never recorded.
                picture.endRecording();
            }
        } catch (Exception e) {
            // Any parse, number or colour error replaces the Picture, so a half-recorded one is
            // never returned.
            picture = new Picture();
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
        }
        return this;
    }

    public Picture getPicture() {
        return picture;
    }

    private static String attr(XmlPullParser p, String name, String def) {
        String v = p.getAttributeValue(null, name);
        return v == null ? def : v.trim();
    }

    private static float number(String s) {
        // Strips a trailing run of lowercase letters or percent signs before parsing, so "2.5px"
        // gives 2.5 and "50%" gives 50.
        return Float.parseFloat(s.replaceAll("[a-z%]+$", ""));
    }

    /**
     * Fill is drawn first and the stroke on top, with one Paint reused; "none" skips either pass.
     * Colours go through Color.parseColor, so a value it rejects throws, and build then ends with
     * an empty Picture.
     */
    private static void paint(Canvas canvas, Path path, String fill, String stroke, String strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!"none".equals(fill)) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(fill));
            canvas.drawPath(path, paint);
        }
        if (!"none".equals(stroke)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(stroke));
            paint.setStrokeWidth(number(strokeWidth));
            canvas.drawPath(path, paint);
        }
    }

    /** Path data: M x y, L x y and Z, absolute. */
    private static Path parsePath(String d) {
        Path path = new Path();
        // Pads each command letter with spaces, so "M10,20L30 40Z" splits into M, 10, 20, L, 30,
        // 40, Z.
        String[] tokens = d.replaceAll("([A-Za-z])", " $1 ").trim().split("[\\s,]+");
        for (int i = 0; i < tokens.length; i++) {
            if ("M".equals(tokens[i])) {
                // Each M or L consumes the two following tokens by advancing i. Other letters,
                // such as lowercase commands, match no case and are passed over, and so are their
                // numbers.
                path.moveTo(Float.parseFloat(tokens[++i]), Float.parseFloat(tokens[++i]));
            } else if ("L".equals(tokens[i])) {
                path.lineTo(Float.parseFloat(tokens[++i]), Float.parseFloat(tokens[++i]));
            } else if ("Z".equals(tokens[i])) {
                path.close();
            }
        }
        return path;
    }
}
