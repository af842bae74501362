package me.almeza.kandroid.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * QR code images (zxing).
 */
public class QRCodeUtil {

	/**
	 * 生成带logo的二维码图片: encodes content as a widthPix x heightPix QR code, draws logoBm (when
	 * given) in the middle at a fifth of the width, and writes the image as JPEG to filePath.
	 * Returns true when the file was written, false on any failure. High error correction keeps
	 * the code readable under the logo.
	 */
	public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm, String filePath) {
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					pixels[y * widthPix + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

			if (logoBm != null) {
				int logoWidth = widthPix / 5;
				int logoHeight = logoWidth * logoBm.getHeight() / logoBm.getWidth();
				int left = (widthPix - logoWidth) / 2;
				int top = (heightPix - logoHeight) / 2;
				Canvas canvas = new Canvas(bitmap);
				canvas.drawBitmap(logoBm, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
			}

			FileOutputStream out = new FileOutputStream(filePath);
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			return written;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
