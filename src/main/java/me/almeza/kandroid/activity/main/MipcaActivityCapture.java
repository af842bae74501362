package me.almeza.kandroid.activity.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

import me.almeza.kandroid.R;
import me.almeza.kandroid.activity.KBaseActivity;

/**
 * QR scanner. Mine starts it with request code 1. Each camera preview frame is decoded with zxing;
 * the first QR code found is returned as RESULT_OK with its text under "result", which Main
 * routes. The camera is opened in onResume, once the CAMERA permission is granted, and released
 * in onPause; a refused permission closes the scanner.
 */
public class MipcaActivityCapture extends KBaseActivity implements SurfaceHolder.Callback {

	private Camera camera;
	private SurfaceHolder surfaceHolder;
	/**
	 * True between surfaceCreated and surfaceDestroyed; the preview can only start on a live surface.
	 */
	private boolean hasSurface = false;
	/**
	 * Preview size from the camera parameters. Frames are NV21, whose first width * height bytes
	 * are the luminance plane that zxing reads.
	 */
	private int previewWidth;
	private int previewHeight;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mipca_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		findViewById(R.id.backL).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// The platform's answer comes back before the next onResume, which opens the camera.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
			return;
		}
		camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
		camera.setPreviewCallback(previewCallback);
		if (hasSurface) {
			startPreview();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Released here so other apps can use the camera while this screen is not in front.
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
		} catch (IOException e) {
			e.getStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// A frame without a readable QR code is skipped, and scanning goes on with the next.
			try {
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
						previewWidth, previewHeight, 0, 0, previewWidth, previewHeight, false);
				Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
				Intent intent = new Intent();
				intent.putExtra("result", result.getText());
				setResult(RESULT_OK, intent);
				finish();
			} catch (ReaderException e) {
				reader.reset();
			}
		}
	};
}
