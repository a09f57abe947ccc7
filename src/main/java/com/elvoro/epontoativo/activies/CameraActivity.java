package com.elvoro.epontoativo.activies;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Base64;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.database.DBAtivoFoto;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.model.AtivoModel;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

/**
 * Takes one photo of an asset (extra "IDAtivo"): stores the JPEG in the app's files and a
 * DBAtivoFoto row marked for syncing, and marks the stored asset for sending. Asks for the camera
 * permission first when it is missing.
 * Result 0 after a photo, 0x10 on back or a refused permission, RESULT_ERRO when the camera
 * cannot open or the photo cannot be stored.
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final int RESULT_FOTO = 0;
    private static final int RESULT_VOLTAR = 0x10;
    private static final int RESULT_ERRO = 1;
    private static final int REQUEST_CAMERA = 1;

    // Flash cycles auto -> on -> off, each with its button image
    private static final String[] FLASH_MODES = {
            Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_OFF};
    private static final int[] FLASH_ICONS = {
            R.drawable.ic_flash_auto, R.drawable.ic_flash_on, R.drawable.ic_flash_off};

    private String IDAtivo;
    private Realm realm;

    private Camera camera;
    private int cameraId;
    private int flash = 0;
    private boolean tirandoFoto = false;

    private SurfaceView previewView;
    private ImageButton btnFlash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // Set the title app
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_camera);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            IDAtivo = extras.getString("IDAtivo");
        }

        // A photo must belong to an asset
        if (IDAtivo == null) {
            finalizar(RESULT_ERRO);
            return;
        }

        previewView = findViewById(R.id.previewView);
        previewView.getHolder().addCallback(this);

        findViewById(R.id.take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tirarFoto();
            }
        });

        btnFlash = findViewById(R.id.switch_flash);
        btnFlash.setImageResource(FLASH_ICONS[flash]);
        btnFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trocarFlash();
            }
        });

        View btnCamera = findViewById(R.id.switch_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trocarCamera();
            }
        });

        // Starts with the back camera; with a single camera there is nothing to switch to
        cameraId = proximaCamera(-1, Camera.CameraInfo.CAMERA_FACING_BACK);
        if (Camera.getNumberOfCameras() < 2) {
            btnCamera.setVisibility(View.GONE);
        }

        // The camera opens once the permission is granted
        if (!temPermissao()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            abrirCamera();
        } else {
            showToast("Por favor conceda permissão para usar o Scanner de QR");
            finalizar(RESULT_VOLTAR);
        }
    }

    private boolean temPermissao() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        abrirCamera();
    }

    @Override
    protected void onPause() {
        fecharCamera();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        setResult(RESULT_VOLTAR, resultIntent);
        super.onBackPressed();
    }

    /**
     * Opens the chosen camera and starts the preview at once; the surface, if not there yet, is
     * handed over in surfaceCreated.
     */
    private void abrirCamera() {
        if (camera != null || isFinishing() || !temPermissao()) {
            return;
        }

        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            camera = Camera.open(cameraId);

            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            parameters.setRotation(rotacaoFoto(info));
            setFlashMode(parameters);
            camera.setParameters(parameters);

            camera.setDisplayOrientation(rotacaoPreview(info));
            setPreviewDisplay(previewView.getHolder());
            camera.startPreview();
        } catch (RuntimeException e) {
            // No camera, in use, or no permission
            fecharCamera();
            finalizar(RESULT_ERRO);
        }
    }

    private void fecharCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void finalizar(int resultado) {
        setResult(resultado, new Intent());
        finish();
    }

    /** The next camera after "atual" facing the given way, or else simply the next one. */
    private int proximaCamera(int atual, int facing) {
        int total = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 1; i <= total; i++) {
            int id = (atual + i + total) % total;
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return total > 0 ? (atual + 1 + total) % total : 0;
    }

    private void trocarCamera() {
        if (tirandoFoto || Camera.getNumberOfCameras() < 2) {
            return;
        }

        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int facing = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;

        fecharCamera();
        cameraId = proximaCamera(cameraId, facing);
        abrirCamera();
    }

    private void trocarFlash() {
        flash = (flash + 1) % FLASH_MODES.length;
        btnFlash.setImageResource(FLASH_ICONS[flash]);

        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            setFlashMode(parameters);
            camera.setParameters(parameters);
        }
    }

    /** Only where the camera has the mode (front cameras often have no flash). */
    private void setFlashMode(Camera.Parameters parameters) {
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(FLASH_MODES[flash])) {
            parameters.setFlashMode(FLASH_MODES[flash]);
        }
    }

    private int rotacaoTela() {
        return getWindowManager().getDefaultDisplay().getRotation() * 90;
    }

    /** Turns the sensor's image upright on the screen. */
    private int rotacaoPreview(Camera.CameraInfo info) {
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + rotacaoTela()) % 360) % 360;
        }
        return (info.orientation - rotacaoTela() + 360) % 360;
    }

    /** Asks the camera for an upright JPEG. */
    private int rotacaoFoto(Camera.CameraInfo info) {
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - rotacaoTela() + 360) % 360;
        }
        return (info.orientation + rotacaoTela()) % 360;
    }

    private void setPreviewDisplay(SurfaceHolder holder) {
        Surface surface = holder.getSurface();
        if (camera == null || surface == null || !surface.isValid()) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            fecharCamera();
            finalizar(RESULT_ERRO);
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

    private void tirarFoto() {
        // One photo at a time: the camera answers later, on this thread
        if (camera == null || tirandoFoto) {
            return;
        }
        tirandoFoto = true;

        try {
            camera.takePicture(null, null, jpegCallback);
        } catch (RuntimeException e) {
            fecharCamera();
            finalizar(RESULT_ERRO);
        }
    }

    private final Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            int resultado = salvarFoto(data);
            fecharCamera();
            finalizar(resultado);
        }
    };

    /**
     * Stores the JPEG with the next photo id and adds its row: a fresh IDEncrypt of its own (so
     * the photo viewer can find and delete it) and Sincronizar true, to be sent to the server.
     */
    private int salvarFoto(byte[] data) {
        if (data == null || data.length == 0) {
            return RESULT_ERRO;
        }

        String arquivo = "ERROR";
        realm = Realm.getDefaultInstance();
        try {
            long newID = 1;
            if (realm.where(DBAtivoFoto.class).count() > 0) {
                newID = realm.where(DBAtivoFoto.class).max("id").longValue() + 1;
            }

            arquivo = SaveImage((int) newID, Base64.encodeToString(data, Base64.DEFAULT));
            if ("ERROR".equals(arquivo)) {
                return RESULT_ERRO;
            }

            DBAtivoFoto dbAtivoFoto = new DBAtivoFoto(newID, UUID.randomUUID().toString(), IDAtivo,
                    arquivo, new File(arquivo).getName(), true);

            realm.beginTransaction();
            realm.copyToRealm(dbAtivoFoto);
            realm.commitTransaction();

            // The asset goes out with its new photo on the next sync; one not stored yet is left
            AtivoModel ativoModel = new AtivoModel();
            Ativo ativo = ativoModel.GetByIDEncrypt(IDAtivo);
            if (ativo != null) {
                ativoModel.Update(ativo);
            }

            return RESULT_FOTO;
        } catch (Exception e) {
            // No row, so no file either
            if (!"ERROR".equals(arquivo)) {
                RemoveImage(arquivo);
            }
            return RESULT_ERRO;
        } finally {
            realm.close();
        }
    }
}
