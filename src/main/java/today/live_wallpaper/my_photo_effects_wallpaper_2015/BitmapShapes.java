/*
 * Cuts a source bitmap into a shape (a circle on the full, a height-trimmed or a width-trimmed
 * area, a heart, a six-pointed star or a square) and returns it as a new ARGB_8888 bitmap bordered
 * with the caller's paint. createShape parses the numeric type, calls one builder and caches the
 * output in a static field. The circle builders fill a circle through a BitmapShader, then draw a
 * wider circle with the paint. The path builders clip to an outer and an inner outline at fixed
 * pixel coordinates, fill with the paint's color and redraw the image inside the inner outline.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

public class BitmapShapes {

	/**
	 * Reassigned at the start of every builder, so neither paint carries state from one call to
	 * the next.
	 */
	private static Paint shaderPaint;
	private static Paint maskPaint;


	public static Bitmap shapedBitmap;
	/**
	 * Stays null until createShape has been called with a known type.
	 */
	private static Bitmap lastBitmap;

	/**
	 * Example: a 400x300 source gives radius min(150, 200) = 150 at centre (200, 150). The image
	 * fills a circle of radius 141, then the caller's paint draws a radius-145 circle on top, so
	 * that paint's style and alpha decide how much of the image stays visible.
	 */
	private static Bitmap circle(Bitmap bitmap, Paint paint) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int radius = Math.min(h / 2, w / 2);
		int cx, cy;
		cx = w / 2;
		cy = h / 2;

		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);
		maskPaint.setStyle(Paint.Style.FILL);

		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// With no local matrix the shader maps source pixels 1:1, so the circle shows the matching
		// region of the image, not a scaled copy.
		BitmapShader b = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		// draw image
		shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);

		shaderPaint.setShader(b);
		c.drawCircle(cx, cy, radius - 9, shaderPaint);

		maskPaint = paint;

		c.drawCircle(cx, cy, radius - 5, maskPaint);
		return output;
	}

	// Unknown types return the most recently created shape.
	public static Bitmap createShape(String type, Bitmap lastBitmap, Paint paint) {
		Bitmap shaped;

		// parseInt throws NumberFormatException for a null or non-numeric type; numbers outside
		// 0-5 match no case.
		switch (Integer.parseInt(type)) {
		case 0:
			shaped =
					circle(lastBitmap, paint);
			// Qualified because the parameter lastBitmap, which is the source image, shadows the
			// static cache field.
			BitmapShapes.lastBitmap = shaped;
			break;

		case 1:
			shaped = ellipseVertical(lastBitmap, paint);
			BitmapShapes.lastBitmap = shaped;
			break;

		case 2:
			shaped = ellipseHorizontal(lastBitmap, paint);
			BitmapShapes.lastBitmap = shaped;
			break;

		case 3:
			shaped = heart(lastBitmap, paint);
			BitmapShapes.lastBitmap = shaped;
			break;

		case 4:
			shaped = star(lastBitmap, paint);
			BitmapShapes.lastBitmap = shaped;
			break;

		case 5:
			shaped = frame(lastBitmap, paint);
			BitmapShapes.lastBitmap = shaped;
			break;
		}

		// Returns the cache even when it is null, so an unknown type before any shape has been
		// built yields null.
		if (BitmapShapes.lastBitmap != null) {
			return BitmapShapes.lastBitmap;
		}

		return null;
	}

	/**
	 * Draws a circle, not an ellipse, inside a height trimmed by 40 px, on an output 8 px larger
	 * each way. Example: a 400x600 source gives h = 560, radius min(280, 200) = 200, centre (200,
	 * 280) and a 408x568 output. A source 32 px tall or less makes the output height zero or
	 * negative, and createBitmap throws.
	 */
	private static Bitmap ellipseVertical(Bitmap bitmap, Paint paint) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight() - 40;
		int radius = Math.min(h / 2, w / 2);
		int cx, cy;
		cx = w / 2;
		cy = h / 2;

		Bitmap output = Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);

		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);
		maskPaint.setStyle(Paint.Style.FILL);

		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		BitmapShader b = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);
		shaderPaint.setShader(b);

		c.drawCircle(cx, cy, radius - 9, shaderPaint);

		maskPaint = paint;
		c.drawCircle(cx, cy, radius - 5, maskPaint);
		return output;
	}

	/**
	 * Trims the width by 40 px instead, which moves the centre 20 px left of the source's centre.
	 * Example: a 600x400 source gives w = 560, radius 200, centre (280, 200) and a 568x408 output.
	 */
	private static Bitmap ellipseHorizontal(Bitmap bitmap, Paint paint) {

		int w = bitmap.getWidth() - 40;
		int h = bitmap.getHeight();
		int radius = Math.min(w / 2, h / 2);
		int cx, cy;
		cx = w / 2;
		cy = h / 2;

		Bitmap output = Bitmap.createBitmap(w + 8, h + 8, Bitmap.Config.ARGB_8888);

		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		Canvas c = new Canvas(output);
		c.drawARGB(0, 0, 0, 0);
		maskPaint.setStyle(Paint.Style.FILL);

		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		BitmapShader b = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);
		shaderPaint.setShader(b);

		c.drawCircle(cx, cy, radius - 9, shaderPaint);

		maskPaint = paint;

		c.drawCircle(cx, cy, radius - 5, maskPaint);
		return output;
	}

	/**
	 * Both outlines use absolute pixels within about 0-320, so the heart ignores the source size
	 * and everything outside it stays transparent. opaquePath runs roughly 10 px outside path, and
	 * that band becomes the border.
	 */
	private static Bitmap heart(Bitmap bitmap, Paint paint) {

		int w, h;
		w = bitmap.getWidth();
		h = bitmap.getHeight();

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		Canvas canvas = new Canvas(output);
		canvas.drawARGB(0, 0, 0, 0);
		maskPaint.setStyle(Paint.Style.FILL);

		Path path = new Path();
		Path opaquePath = new Path();
		path.moveTo(160, 80);
		opaquePath.moveTo(160, 64);

		path.cubicTo(120, 15, 95, 15, 60, 25);
		opaquePath.cubicTo(120, 5, 95, 5, 60, 15);

		path.cubicTo(32, 38, 16, 58, 18, 72);
		opaquePath.cubicTo(32, 28, 16, 48, 8, 72);

		path.cubicTo(10, 96, 15, 120, 15, 120);
		opaquePath.cubicTo(0, 96, 5, 120, 5, 120);

		path.cubicTo(23, 160, 85, 215, 115, 235);
		opaquePath.cubicTo(13, 160, 85, 225, 115, 245);

		path.cubicTo(135, 255, 152, 275, 160, 290);
		opaquePath.cubicTo(135, 265, 152, 285, 160, 300);

		path.cubicTo(158, 285, 175, 265, 195, 245);
		opaquePath.cubicTo(168, 285, 185, 265, 205, 245);

		path.cubicTo(225, 225, 297, 160, 305, 120);
		opaquePath.cubicTo(235, 225, 307, 160, 315, 120);

		path.cubicTo(305, 120, 310, 96, 302, 72);
		opaquePath.cubicTo(315, 120, 320, 96, 312, 72);

		path.cubicTo(294, 48, 288, 38, 260, 25);
		opaquePath.cubicTo(304, 48, 288, 28, 260, 15);

		path.cubicTo(225, 15, 200, 15, 160, 80);
		opaquePath.cubicTo(225, 5, 200, 5, 160, 64);

		canvas.clipPath(opaquePath);

		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		BitmapShader b = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);

		shaderPaint.setShader(b);

		canvas.clipPath(opaquePath);
		// Clips intersect, so this 1:1 draw and the color fill stay inside the outer heart; an
		// opaque color then covers the image here.
		canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), shaderPaint);

		canvas.drawColor(paint.getColor());

		// Narrowing the clip to the inner heart and drawing with SRC_IN keeps the image pixels,
		// scaled by the color layer's alpha. The image therefore returns inside path, and the
		// color remains only in the band between the outlines.
		canvas.clipPath(path);
		canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), maskPaint);
		return output;
	}

	/**
	 * Same steps as heart, using straight segments through 12 vertices. The outer tips reach 0 and
	 * 320, and each path vertex is offset 15 px from its opaquePath partner.
	 */
	private static Bitmap star(Bitmap bitmap, Paint paint) {
		int w, h;
		w = bitmap.getWidth();
		h = bitmap.getHeight();

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		Canvas canvas = new Canvas(output);
		canvas.drawARGB(0, 0, 0, 0);
		maskPaint.setStyle(Paint.Style.FILL);

		Path path = new Path();
		Path opaquePath = new Path();
		path.moveTo(160, 15);
		opaquePath.moveTo(160, 0);

		path.lineTo(100, 95);
		opaquePath.lineTo(100, 80);

		path.lineTo(15, 95);
		opaquePath.lineTo(0, 80);

		path.lineTo(65, 160);
		opaquePath.lineTo(50, 160);

		path.lineTo(15, 225);
		opaquePath.lineTo(0, 240);

		path.lineTo(100, 225);
		opaquePath.lineTo(100, 240);

		path.lineTo(160, 305);
		opaquePath.lineTo(160, 320);

		path.lineTo(220, 225);
		opaquePath.lineTo(220, 240);

		path.lineTo(305, 225);
		opaquePath.lineTo(320, 240);

		path.lineTo(255, 160);
		opaquePath.lineTo(270, 160);

		path.lineTo(305, 95);
		opaquePath.lineTo(320, 80);

		path.lineTo(220, 95);
		opaquePath.lineTo(220, 80);

		path.lineTo(160, 15);
		opaquePath.lineTo(160, 0);

		path.lineTo(160, 15);
		opaquePath.lineTo(160, 0);

		canvas.clipPath(opaquePath);

		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		BitmapShader b = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);

		shaderPaint.setShader(b);

		canvas.clipPath(opaquePath);
		canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), shaderPaint);

		canvas.drawColor(paint.getColor());

		canvas.clipPath(path);
		canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), maskPaint);
		return output;
	}

	/**
	 * Outer square 0-320, inner 10-310: the caller's color forms a 10 px border around a 300x300
	 * window of the image, and source pixels past 320 are cut off.
	 */
	private static Bitmap frame(Bitmap bitmap, Paint paint) {
		int w, h;
		w = bitmap.getWidth();
		h = bitmap.getHeight();

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		Canvas canvas = new Canvas(output);
		canvas.drawARGB(0, 0, 0, 0);
		maskPaint.setStyle(Paint.Style.FILL);

		Path path = new Path();
		Path opaquePath = new Path();
		path.moveTo(10, 10);
		opaquePath.moveTo(0, 0);

		path.lineTo(10, 310);
		opaquePath.lineTo(0, 320);

		path.lineTo(310, 310);
		opaquePath.lineTo(320, 320);

		path.lineTo(310, 10);
		opaquePath.lineTo(320, 0);

		path.lineTo(10, 10);
		opaquePath.lineTo(0, 0);

		canvas.clipPath(opaquePath);

		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		BitmapShader b = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shaderPaint = new Paint();
		shaderPaint.setAntiAlias(true);

		shaderPaint.setShader(b);

		canvas.clipPath(opaquePath);
		canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), shaderPaint);

		canvas.drawColor(paint.getColor());

		canvas.clipPath(path);
		canvas.drawBitmap(bitmap, new Rect(0, 0, w, h), new Rect(0, 0, w, h), maskPaint);
		return output;
	}

}
