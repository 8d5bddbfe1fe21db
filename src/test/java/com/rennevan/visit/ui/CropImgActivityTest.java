/*
 * Crops a non-square JPEG as a logged-in patient. The crop view must show a square bitmap. After
 * confirming, the user's stored realpath must point to an image the Backend serves byte-for-byte
 * equal to the file saved at Constants.IMAGE_PATH + Constants.IMAGE_NAME.
 */
package com.rennevan.visit.ui;

import static com.rennevan.visit.BackendTestHelper.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.rennevan.visit.R;
import com.rennevan.visit.BackendTestHelper;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.protocol.APIProtocol;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import visitstub.Backend;

@RunWith(RobolectricTestRunner.class)
public class CropImgActivityTest {
	@Rule
	public BackendTestHelper session = new BackendTestHelper();

	@Test
	public void squareAvatarIsSavedAndUploaded() throws Exception {
		BackendTestHelper.loginAs("13900000002", "pat123456");
		File photo = File.createTempFile("photo", ".jpg");
		// A 300x200 image is wider than tall, so a square crop shows that the activity trims it
		// rather than passing it through.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", photo);

		CropImgActivity a = Robolectric.buildActivity(CropImgActivity.class, new Intent().putExtra("url", photo.getPath())).setup().get();
		Bitmap cropped = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.cropview)).getDrawable()).getBitmap();
		assertEquals(cropped.getWidth(), cropped.getHeight());
		tap(a.findViewById(R.id.confirm_btn));
		// The screen finishes only after the confirm has been handled, so the realpath read below
		// follows the upload.
		BackendTestHelper.await(a::isFinishing);

		String realpath = Backend.start().user("13900000002").realpath;
		assertNotNull(realpath);
		byte[] saved = Files.readAllBytes(new File(Constants.IMAGE_PATH + Constants.IMAGE_NAME).toPath());
		// MAP_URL with ?id=realpath returns the stored image; equal bytes show the uploaded file
		// is the one saved locally.
		assertArrayEquals(saved, new URL(APIProtocol.MAP_URL + "?id=" + realpath).openStream().readAllBytes());
	}
}
