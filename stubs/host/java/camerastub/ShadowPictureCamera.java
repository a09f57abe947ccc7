/*
 * Stand-in for the device camera (android.hardware.Camera), which these machines lack.
 * A Robolectric shadow, registered in src/test/resources/robolectric.properties, that "sees" one
 * picture file: the file or class-path resource named by the system property camerastub.picture,
 * by default the plain placeholder camerastub/placeholder.jpg (camerastub/barcode_A000123.png
 * holds a CODE_128 barcode of "A000123"). JPEG or PNG only.
 *  - takePicture hands the JPEG callback that picture's JPEG bytes (a PNG is re-encoded), posted
 *    to the camera's looper like a device does, and stops the preview;
 *  - while the preview is started, the preview callback gets that picture in NV21, one frame every
 *    FRAME_INTERVAL_MS through the looper of the thread that opened the camera (the main looper in
 *    tests: advance it with ShadowLooper.idleFor), never back to back;
 *  - getParameters() reports the picture's size as the (only) preview and picture size;
 *  - two cameras unless a test adds its own with ShadowCamera.addCameraInfo: 0 back, 1 front
 *    (the front one has no flash);
 *  - open fails with RuntimeException, as on a device that cannot connect, while the app lacks
 *    the CAMERA permission (grant it with ShadowApplication.grantPermissions), or when the picture
 *    cannot be read (e.g. the property names a missing file).
 * The picture is read again on each open, so a test may change the property between screens.
 */
package camerastub;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

    /** System property naming the picture: a file path, or else a class-path resource. */
    public static final String PICTURE_PROPERTY = "camerastub.picture";
    public static final String DEFAULT_PICTURE = "camerastub/placeholder.jpg";
    /** A picture holding a CODE_128 barcode of BARCODE_TEXT. */
    public static final String BARCODE_PICTURE = "camerastub/barcode_A000123.png";
    public static final String BARCODE_TEXT = "A000123";
    public static final long FRAME_INTERVAL_MS = 100;

    @RealObject
    private Camera camera;

    private Picture picture;
    private Handler handler;
    private boolean front;
    private boolean parametersSet;
    private Camera.PreviewCallback callback;
    private boolean withBuffer;
    private boolean oneShot;
    private final Deque<byte[]> buffers = new ArrayDeque<>();
    private final Runnable frameTask = this::deliverFrame;

    @Implementation
    protected static int getNumberOfCameras() {
        addDefaultCameras();
        return ShadowCamera.getNumberOfCameras();
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        addDefaultCameras();
        try {
            ShadowCamera.getCameraInfo(cameraId, info);
        } catch (NullPointerException e) {
            throw new RuntimeException("Unknown camera ID " + cameraId);
        }
    }

    /** Like a device: the first back-facing camera, or null when there is none. */
    @Implementation
    protected static Camera open() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < getNumberOfCameras(); i++) {
            getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return open(i);
            }
        }
        return null;
    }

    @Implementation
    protected static Camera open(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            getCameraInfo(cameraId, info);
        } catch (RuntimeException e) {
            throw new RuntimeException("Fail to connect to camera service", e);
        }
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        Picture picture = Picture.load();

        Camera camera = ShadowCamera.open(cameraId);
        ShadowPictureCamera shadow = Shadow.extract(camera);
        shadow.picture = picture;
        shadow.front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        Looper looper = Looper.myLooper();
        shadow.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        return camera;
    }

    private static void addDefaultCameras() {
        if (ShadowCamera.getNumberOfCameras() > 0) {
            return;
        }
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    @Implementation
    protected Camera.Parameters getParameters() {
        Camera.Parameters parameters = super.getParameters();
        if (!parametersSet && picture != null) {
            // Not before open has set the picture: ShadowCamera.open reads the parameters first.
            String size = picture.width + "x" + picture.height;
            parameters.set("preview-size", size);
            parameters.set("preview-size-values", size);
            parameters.set("picture-size", size);
            parameters.set("picture-size-values", size);
            if (front) {
                parameters.remove("flash-mode");
                parameters.remove("flash-mode-values");
            }
            parametersSet = true;
        }
        return parameters;
    }

    @Implementation
    protected void startPreview() {
        super.startPreview();
        handler().removeCallbacks(frameTask);
        handler().postDelayed(frameTask, FRAME_INTERVAL_MS);
    }

    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        if (handler != null) {
            handler.removeCallbacks(frameTask);
        }
    }

    @Implementation
    protected void release() {
        stopPreview();
        callback = null;
        buffers.clear();
        super.release();
    }

    @Implementation
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        setCallback(cb, false, false);
    }

    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        super.setOneShotPreviewCallback(cb);
        setCallback(cb, false, true);
    }

    @Implementation
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        setCallback(cb, true, false);
    }

    @Implementation
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        buffers.add(buffer);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpeg) {
        takePicture(shutter, raw, null, jpeg);
    }

    /** As on a device: needs a started preview, stops it, and answers later on the looper. */
    @Implementation
    protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
                               final Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
        if (!isPreviewing() || isReleased()) {
            throw new RuntimeException("takePicture failed");
        }
        stopPreview();
        final byte[] bytes = picture().jpeg.clone();
        handler().post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (raw != null) {
                raw.onPictureTaken(null, camera);
            }
            if (postview != null) {
                postview.onPictureTaken(null, camera);
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(bytes, camera);
            }
        });
    }

    private void setCallback(Camera.PreviewCallback cb, boolean withBuffer, boolean oneShot) {
        this.callback = cb;
        this.withBuffer = withBuffer;
        this.oneShot = oneShot;
    }

    private void deliverFrame() {
        if (!isPreviewing() || isReleased()) {
            return;
        }
        Camera.PreviewCallback cb = callback;
        if (cb != null) {
            Camera.Size size = getParameters().getPreviewSize();
            byte[] frame = picture().nv21(size.width, size.height);
            byte[] data = frame.clone();
            if (withBuffer) {
                // A device drops the frame when no buffer was added, or the next one is too small.
                data = buffers.poll();
                if (data != null && data.length < frame.length) {
                    data = null;
                }
                if (data != null) {
                    System.arraycopy(frame, 0, data, 0, frame.length);
                }
            }
            if (data != null) {
                if (oneShot) {
                    callback = null;
                }
                cb.onPreviewFrame(data, camera);
            }
        }
        // The callback may have stopped, restarted or released the camera.
        handler().removeCallbacks(frameTask);
        if (isPreviewing() && !isReleased()) {
            handler().postDelayed(frameTask, FRAME_INTERVAL_MS);
        }
    }

    /** Set by open; a camera made another way sees the picture and answers on the main looper. */
    private Picture picture() {
        if (picture == null) {
            picture = Picture.load();
        }
        return picture;
    }

    private Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** The picture the camera sees: its JPEG bytes and its pixels, cropped to even sides. */
    static final class Picture {
        final byte[] jpeg;
        final int width;
        final int height;
        private final BufferedImage image;
        private final Map<String, byte[]> frames = new HashMap<>();

        private Picture(byte[] jpeg, BufferedImage image) {
            this.jpeg = jpeg;
            this.image = image;
            this.width = image.getWidth() & ~1;
            this.height = image.getHeight() & ~1;
        }

        static Picture load() {
            String name = System.getProperty(PICTURE_PROPERTY, DEFAULT_PICTURE);
            try {
                byte[] bytes = read(name);
                boolean isJpeg = bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
                boolean isPng = bytes.length > 8 && (bytes[0] & 0xFF) == 0x89 && bytes[1] == 'P'
                        && bytes[2] == 'N' && bytes[3] == 'G';
                BufferedImage image = isJpeg || isPng ? ImageIO.read(new ByteArrayInputStream(bytes)) : null;
                if (image == null || image.getWidth() < 2 || image.getHeight() < 2) {
                    throw new IOException("not a JPEG or PNG picture");
                }
                return new Picture(isJpeg ? bytes : toJpeg(image), image);
            } catch (IOException e) {
                throw new RuntimeException("Fail to connect to camera service: picture " + name + ": " + e.getMessage(), e);
            }
        }

        private static byte[] read(String name) throws IOException {
            File file = new File(name);
            if (file.isFile()) {
                return Files.readAllBytes(file.toPath());
            }
            String resource = name.startsWith("/") ? name.substring(1) : name;
            try (InputStream in = ShadowPictureCamera.class.getClassLoader().getResourceAsStream(resource)) {
                if (in == null) {
                    throw new IOException("no such file or class-path resource");
                }
                return in.readAllBytes();
            }
        }

        private static byte[] toJpeg(BufferedImage image) throws IOException {
            BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    rgb.setRGB(x, y, image.getRGB(x, y));
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(rgb, "jpg", out)) {
                throw new IOException("no JPEG writer");
            }
            return out.toByteArray();
        }

        /**
         * The picture scaled to w x h (nearest pixel) in NV21: the Y plane, then V and U
         * interleaved at half width and half height (BT.601, full range, as JPEG uses).
         */
        synchronized byte[] nv21(int w, int h) {
            String key = w + "x" + h;
            byte[] frame = frames.get(key);
            if (frame != null) {
                return frame;
            }
            frame = new byte[w * h * 3 / 2];
            int[] rgb = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int p = image.getRGB(x * width / w, y * height / h);
                    rgb[y * w + x] = p;
                    int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
                    frame[y * w + x] = (byte) clamp((77 * r + 150 * g + 29 * b + 128) >> 8);
                }
            }
            int uv = w * h;
            for (int y = 0; y + 1 < h; y += 2) {
                for (int x = 0; x + 1 < w; x += 2) {
                    int r = 0, g = 0, b = 0;
                    for (int i = 0; i < 4; i++) {
                        int p = rgb[(y + i / 2) * w + x + i % 2];
                        r += (p >> 16) & 0xFF;
                        g += (p >> 8) & 0xFF;
                        b += p & 0xFF;
                    }
                    r /= 4;
                    g /= 4;
                    b /= 4;
                    int index = uv + (y / 2) * w + x;
                    frame[index] = (byte) clamp(((128 * r - 107 * g - 21 * b + 128) >> 8) + 128);
                    frame[index + 1] = (byte) clamp(((-43 * r - 85 * g + 128 * b + 128) >> 8) + 128);
                }
            }
            frames.put(key, frame);
            return frame;
        }

        private static int clamp(int v) {
            return v < 0 ? 0 : Math.min(v, 255);
        }
    }
}
