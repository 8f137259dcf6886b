/*
 * Decodes asset images into Bitmaps and draws them onto a Canvas that wraps the frame buffer
 * AndroidGame displays. AndroidPixmap only carries the decoded Bitmap.
 */
package com.nanaghartey.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.nanaghartey.framework.Graphics;
import com.nanaghartey.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

public class AndroidGraphics implements Graphics {

	static class AndroidPixmap implements Pixmap {
		final Bitmap bitmap;

		AndroidPixmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
	}

	private final AssetManager assets;
	private final Canvas canvas;

	public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Pixmap newPixmap(String fileName, PixmapFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB565 maps to RGB_565, and any other format to ARGB_4444; the decoder takes this as a
		// preference.
		options.inPreferredConfig = format == PixmapFormat.RGB565 ? Bitmap.Config.RGB_565
				: Bitmap.Config.ARGB_4444;
		Bitmap bitmap = null;
		try (InputStream in = assets.open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
		}
		// Both a read error and data that BitmapFactory cannot decode leave bitmap null, so both
		// fail here.
		if (bitmap == null)
			throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
		return new AndroidPixmap(bitmap);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, float x, float y) {
		// Accepts only pixmaps made by newPixmap. The image is drawn unscaled, with its top-left
		// corner at (x, y) in frame-buffer pixels.
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}
}
