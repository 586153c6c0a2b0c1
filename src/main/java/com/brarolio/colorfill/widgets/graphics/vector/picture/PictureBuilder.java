package com.brarolio.colorfill.widgets.graphics.vector.picture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Records an SVG asset into a Picture: path, rect, circle, ellipse, line, polyline and polygon
 * elements with fill, stroke and stroke-width (inherited through g), scaled from the viewBox to
 * width x height times the scale.
 */
public class PictureBuilder {
    private final Context context;
    private String asset;
    private float scaleX = 1f, scaleY = 1f;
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
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            Canvas canvas = null;
            Deque<String[]> styles = new ArrayDeque<String[]>();
            styles.push(new String[]{"#000000", "none", "1"});
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.END_TAG) {
                    styles.pop();
                    continue;
                }
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String[] parent = styles.peek();
                String[] style = {attr(parser, "fill", parent[0]), attr(parser, "stroke", parent[1]),
                        attr(parser, "stroke-width", parent[2])};
                styles.push(style);
                String tag = parser.getName();
                if ("svg".equals(tag)) {
                    float w = number(attr(parser, "width", "100"));
                    float h = number(attr(parser, "height", "100"));
                    float[] box = numbers(attr(parser, "viewBox", "0 0 " + w + " " + h));
                    canvas = picture.beginRecording(Math.round(w * scaleX), Math.round(h * scaleY));
                    canvas.scale(w * scaleX / box[2], h * scaleY / box[3]);
                    canvas.translate(-box[0], -box[1]);
                } else if (canvas != null) {
                    Path path = shape(parser, tag);
                    if (path != null) {
                        paint(canvas, path, style);
                    }
                }
            }
            if (canvas != null) {
                picture.endRecording();
            }
        } catch (Exception e) {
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
        return Float.parseFloat(s.replaceAll("[a-z%]+$", ""));
    }

    private static float[] numbers(String s) {
        String[] parts = s.trim().split("[\\s,]+|(?<=[0-9.])(?=-)");
        float[] out = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            out[i] = Float.parseFloat(parts[i]);
        }
        return out;
    }

    private static void paint(Canvas canvas, Path path, String[] style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!"none".equals(style[0])) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(style[0]));
            canvas.drawPath(path, paint);
        }
        if (!"none".equals(style[1])) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(style[1]));
            paint.setStrokeWidth(number(style[2]));
            canvas.drawPath(path, paint);
        }
    }

    private static Path shape(XmlPullParser p, String tag) {
        Path path = new Path();
        if ("path".equals(tag)) {
            parsePath(attr(p, "d", ""), path);
        } else if ("rect".equals(tag)) {
            float x = number(attr(p, "x", "0")), y = number(attr(p, "y", "0"));
            path.addRect(new RectF(x, y, x + number(attr(p, "width", "0")), y + number(attr(p, "height", "0"))), Path.Direction.CW);
        } else if ("circle".equals(tag)) {
            path.addCircle(number(attr(p, "cx", "0")), number(attr(p, "cy", "0")), number(attr(p, "r", "0")), Path.Direction.CW);
        } else if ("ellipse".equals(tag)) {
            float cx = number(attr(p, "cx", "0")), cy = number(attr(p, "cy", "0"));
            float rx = number(attr(p, "rx", "0")), ry = number(attr(p, "ry", "0"));
            path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
        } else if ("line".equals(tag)) {
            path.moveTo(number(attr(p, "x1", "0")), number(attr(p, "y1", "0")));
            path.lineTo(number(attr(p, "x2", "0")), number(attr(p, "y2", "0")));
        } else if ("polyline".equals(tag) || "polygon".equals(tag)) {
            float[] v = numbers(attr(p, "points", ""));
            for (int i = 0; i + 1 < v.length; i += 2) {
                if (i == 0) path.moveTo(v[0], v[1]);
                else path.lineTo(v[i], v[i + 1]);
            }
            if ("polygon".equals(tag)) path.close();
        } else {
            return null;
        }
        return path;
    }

    /** Path data: M L H V C Q Z, absolute and relative; A is drawn as a line to its end point. */
    private static void parsePath(String d, Path path) {
        String[] tokens = d.replaceAll("([A-Za-z])", " $1 ").replaceAll("(?<=[0-9.])-", " -").trim().split("[\\s,]+");
        float x = 0, y = 0, startX = 0, startY = 0;
        char cmd = 'M';
        int i = 0;
        while (i < tokens.length) {
            String t = tokens[i];
            if (t.isEmpty()) {
                i++;
                continue;
            }
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'Z' || cmd == 'z') {
                    path.close();
                    x = startX;
                    y = startY;
                }
                continue;
            }
            boolean rel = Character.isLowerCase(cmd);
            float ox = rel ? x : 0, oy = rel ? y : 0;
            switch (Character.toUpperCase(cmd)) {
                case 'M':
                    x = ox + Float.parseFloat(tokens[i]);
                    y = oy + Float.parseFloat(tokens[i + 1]);
                    path.moveTo(x, y);
                    startX = x;
                    startY = y;
                    i += 2;
                    cmd = rel ? 'l' : 'L';
                    break;
                case 'L':
                    x = ox + Float.parseFloat(tokens[i]);
                    y = oy + Float.parseFloat(tokens[i + 1]);
                    path.lineTo(x, y);
                    i += 2;
                    break;
                case 'H':
                    x = ox + Float.parseFloat(tokens[i++]);
                    path.lineTo(x, y);
                    break;
                case 'V':
                    y = oy + Float.parseFloat(tokens[i++]);
                    path.lineTo(x, y);
                    break;
                case 'C':
                    path.cubicTo(ox + Float.parseFloat(tokens[i]), oy + Float.parseFloat(tokens[i + 1]),
                            ox + Float.parseFloat(tokens[i + 2]), oy + Float.parseFloat(tokens[i + 3]),
                            x = ox + Float.parseFloat(tokens[i + 4]), y = oy + Float.parseFloat(tokens[i + 5]));
                    i += 6;
                    break;
                case 'Q':
                    path.quadTo(ox + Float.parseFloat(tokens[i]), oy + Float.parseFloat(tokens[i + 1]),
                            x = ox + Float.parseFloat(tokens[i + 2]), y = oy + Float.parseFloat(tokens[i + 3]));
                    i += 4;
                    break;
                case 'A':
                    x = ox + Float.parseFloat(tokens[i + 5]);
                    y = oy + Float.parseFloat(tokens[i + 6]);
                    path.lineTo(x, y);
                    i += 7;
                    break;
                default:
                    return;
            }
        }
    }
}
