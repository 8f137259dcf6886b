package com.belrevex.talkingskeletondeluxe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void launch() throws Exception {
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<TalkingBabyBoy> c = Robolectric.buildActivity(TalkingBabyBoy.class).setup();
		for (int i = 0; i < 100; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle(); }
		System.out.println("dialog " + ShadowDialog.getLatestDialog());
		View v = c.get().getWindow().getDecorView();
		System.out.println("size " + v.getWidth() + "x" + v.getHeight());
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		System.out.println(Integer.toHexString(b.getPixel(190, 130)) + " " + Integer.toHexString(b.getPixel(10, 10)));
		java.io.FileOutputStream out = new java.io.FileOutputStream("/tmp/gen/shot.png");
		b.compress(Bitmap.CompressFormat.PNG, 100, out); out.close();
		c.pause().stop().destroy();
	}
}
