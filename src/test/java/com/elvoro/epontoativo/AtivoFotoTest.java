/*
 * Robolectric tests for taking asset photos: the photo tab of AtivoActivity starts CameraActivity
 * for a result, and the camera's result code and intent are then handed back to the asset screen.
 * setUp clears stored data, points the "camerastub.picture" property at a bundled placeholder
 * image and grants camera permission, and tearDown clears that property. Each test captures the
 * started intent, builds CameraActivity from it, drives it, and only after the camera finishes
 * passes its result back with receiveResult. Outcomes are checked in the stored DBAtivoFoto rows,
 * the latest toast and the gallery's visibility.
 */
package com.elvoro.epontoativo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.elvoro.epontoativo.activies.AtivoActivity;
import com.elvoro.epontoativo.activies.CameraActivity;
import com.elvoro.epontoativo.database.DBAtivoFoto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class AtivoFotoTest {

    @Before
    public void setUp() {
        TestSupport.limparDados();
        // The same classpath path is read back at the end of the first test to compare bytes, so
        // the stored photo must be a copy of this resource.
        System.setProperty("camerastub.picture", "camerastub/placeholder.jpg");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        // The failure case points the property at a missing file, and clearing it here keeps that
        // value from reaching later tests in the same JVM.
        System.clearProperty("camerastub.picture");
    }

    @Test
    public void takePhotoFromTabStoresItAndShowsItInGallery() throws Exception {
        // Profile "A" shows the photo menu item, while profile "V" hides it, as the last test
        // checks.
        TestSupport.usuario("A");
        AtivoActivity activity = TestSupport.abrirAbaFotos();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyElement).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_foto);
        // This one captured intent is used both to build CameraActivity and to deliver its result,
        // so the request the asset screen sees matches what it started.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // abrirAbaFotos opens the asset keyed "ATV-1", and the camera receives that key in the
        // IDAtivo extra.
        assertEquals("ATV-1", camera.intent.getStringExtra("IDAtivo"));

        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        cameraActivity.findViewById(R.id.take_picture).performClick();
        // Idling the main looper lets the capture callback store the photo and finish the activity
        // before the asserts run.
        TestSupport.idle();
        assertTrue(cameraActivity.isFinishing());
        // A successful capture ends with code 0, which the asset screen answers with the
        // picture_taken toast further down.
        assertEquals(0, shadowOf(cameraActivity).getResultCode());

        List<DBAtivoFoto> fotos = TestSupport.fotos();
        assertEquals(1, fotos.size());
        assertEquals("ATV-1", fotos.get(0).getIDAtivo());
        assertTrue(fotos.get(0).isSincronizar());
        File arquivo = new File(fotos.get(0).getArquivo());
        // The photo file is written straight into the app's files directory, not a subfolder.
        assertEquals(TestSupport.ctx().getFilesDir(), arquivo.getParentFile());
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("camerastub/placeholder.jpg")) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(arquivo.toPath()));
        }

        shadowOf(activity).receiveResult(camera.intent, shadowOf(cameraActivity).getResultCode(),
                shadowOf(cameraActivity).getResultIntent());
        TestSupport.idle();
        assertEquals(activity.getString(R.string.picture_taken), ShadowToast.getTextOfLatestToast());
        RecyclerView galeria = activity.findViewById(R.id.imagegallery);
        assertEquals(View.VISIBLE, galeria.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyElement).getVisibility());
        // The gallery adapter has one item per stored photo of the asset, so the single capture
        // gives one.
        assertEquals(1, galeria.getAdapter().getItemCount());
    }

    @Test
    public void cameraCyclesFlashSwitchesCameraAndBackOrFailureOnlyRefreshes() {
        TestSupport.usuario("A");
        AtivoActivity activity = TestSupport.abrirAbaFotos();
        shadowOf(activity).clickMenuItem(R.id.action_foto);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();

        ImageButton flash = cameraActivity.findViewById(R.id.switch_flash);
        // Flash starts at "auto" and each click moves auto → on → off → auto, with the button icon
        // following the mode.
        assertEquals("auto", flashMode(cameraActivity));
        assertEquals(R.drawable.ic_flash_auto, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals("on", flashMode(cameraActivity));
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals("off", flashMode(cameraActivity));
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals("auto", flashMode(cameraActivity));

        // Switching alternates the opened camera between ids 0 and 1.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        cameraActivity.findViewById(R.id.switch_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        cameraActivity.findViewById(R.id.switch_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        cameraActivity.onBackPressed();
        assertTrue(cameraActivity.isFinishing());
        // Back press ends with code 16, and the asset screen then only refreshes: no toast, no
        // photo row, empty state still shown.
        assertEquals(16, shadowOf(cameraActivity).getResultCode());
        shadowOf(activity).receiveResult(camera.intent, 16, shadowOf(cameraActivity).getResultIntent());
        TestSupport.idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, TestSupport.fotos().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyElement).getVisibility());

        // A camera that cannot open (the picture is missing) ends with another code: an error toast
        System.setProperty("camerastub.picture", "/nonexistent/picture.jpg");
        shadowOf(activity).clickMenuItem(R.id.action_foto);
        camera = shadowOf(activity).getNextStartedActivityForResult();
        cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        // With the picture missing, the camera finishes during setup without any click, and its
        // code makes the asset screen show picture_erro.
        assertTrue(cameraActivity.isFinishing());
        shadowOf(activity).receiveResult(camera.intent, shadowOf(cameraActivity).getResultCode(),
                shadowOf(cameraActivity).getResultIntent());
        assertEquals(activity.getString(R.string.picture_erro), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestSupport.fotos().size());
    }

    @Test
    public void cameraAsksPermissionFirstAndARefusalStoresNothing() {
        TestSupport.usuario("A");
        AtivoActivity activity = TestSupport.abrirAbaFotos();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).clickMenuItem(R.id.action_foto);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        CameraActivity cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        // Answering the permission request with a denial finishes the camera, and the asset screen
        // then shows the permission message asserted below.
        TestSupport.responderPermissao(cameraActivity, PackageManager.PERMISSION_DENIED);
        assertTrue(cameraActivity.isFinishing());
        shadowOf(activity).receiveResult(camera.intent, shadowOf(cameraActivity).getResultCode(),
                shadowOf(cameraActivity).getResultIntent());
        assertEquals("Por favor conceda permissão para usar o Scanner de QR", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestSupport.fotos().size());

        // A fresh CameraActivity built from the same intent, now granted, reaches capture and
        // stores exactly one photo.
        cameraActivity = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSupport.responderPermissao(cameraActivity, PackageManager.PERMISSION_GRANTED);
        cameraActivity.findViewById(R.id.take_picture).performClick();
        TestSupport.idle();
        assertEquals(0, shadowOf(cameraActivity).getResultCode());
        assertEquals(1, TestSupport.fotos().size());
    }

    @Test
    public void viewerHasNoTakePhoto() {
        TestSupport.usuario("V");
        AtivoActivity activity = TestSupport.abrirAbaFotos();
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.action_foto).isVisible());
    }

    /**
     * Reads the activity's private field named "camera" by reflection, so renaming that field
     * breaks the flash asserts.
     */
    private static String flashMode(CameraActivity activity) {
        Camera camera = ReflectionHelpers.getField(activity, "camera");
        return camera.getParameters().getFlashMode();
    }


}
