package com.elvoro.epontoativo.fragments;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.elvoro.epontoativo.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/**
 * Shows the back camera's preview and decodes its frames with ZXing. The first code found and its
 * format name go, once, to the host activity, which must implement OnScannedListener. The camera
 * permission is asked by the screen that opens the scanner; without it the preview stays empty.
 */
public class ScannerFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "ScannerFragment";

    // Preview size wanted for decoding: large enough to read a code, small enough to decode fast
    private static final int PREVIEW_AREA = 640 * 480;

    public interface OnScannedListener {
        void onScanner(String code, String format);
    }

    private OnScannedListener listener;
    private SurfaceView preview;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private int frames;
    private boolean scanned;
    private final MultiFormatReader reader = new MultiFormatReader();

    public ScannerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnScannedListener) {
            listener = (OnScannedListener) context;
        } else {
            throw new ClassCastException(context + " must implement ScannerFragment.OnScannedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.barcode_capture, container, false);
        preview = view.findViewById(R.id.preview);
        preview.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    public void onPause() {
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Opens the back camera and starts the preview at once. The preview surface may not exist yet;
     * the camera accepts it later, in surfaceCreated, and sends frames from then on.
     */
    private void startCamera() {
        if (camera != null || scanned) {
            return;
        }

        try {
            int cameraId = backCameraId();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            camera = Camera.open(cameraId);

            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = previewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);

            // Frames come in this size, whatever the camera accepted
            Camera.Size used = camera.getParameters().getPreviewSize();
            previewWidth = used.width;
            previewHeight = used.height;

            camera.setDisplayOrientation(displayOrientation(info));
            setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            // No camera, in use, or no permission
            Log.w(TAG, "Camera unavailable", e);
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private int backCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return 0;
    }

    /** The supported size closest in area to PREVIEW_AREA. */
    private Camera.Size previewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width * size.height - PREVIEW_AREA)
                        < Math.abs(best.width * best.height - PREVIEW_AREA)) {
                    best = size;
                }
            }
        }
        return best;
    }

    /** Turns the sensor's image upright on the screen (the app runs in portrait). */
    private int displayOrientation(Camera.CameraInfo info) {
        int degrees = getActivity().getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        if (camera == null || surface == null || !surface.isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.w(TAG, "Preview display unavailable", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        setPreviewDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview keeps its size; the view scales it.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera is released in onPause, before the surface goes.
    }

    /**
     * Runs on the thread that opened the camera (the main thread). Even frames are read as they
     * come, odd frames turned a quarter: a 1D code held upright on the portrait screen lies across
     * the sensor's frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (scanned || data == null || data.length < previewWidth * previewHeight) {
            return;
        }

        Result result;
        if (frames++ % 2 == 0) {
            result = decode(data, previewWidth, previewHeight);
        } else {
            result = decode(rotate(data, previewWidth, previewHeight), previewHeight, previewWidth);
        }

        if (result != null) {
            scanned = true;
            releaseCamera();
            if (listener != null) {
                listener.onScanner(result.getText(), result.getBarcodeFormat().name());
            }
        }
    }

    /** Decodes the luminance (the NV21 Y plane, the first width x height bytes). */
    private Result decode(byte[] luminance, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The Y plane turned 90 degrees clockwise: height x width. */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - 1 - y] = data[y * width + x];
            }
        }
        return rotated;
    }
}
