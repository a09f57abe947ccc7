/*
 * Tests barcode scanning on the asset data tab. setUp stores a group, a standard description and a
 * hand-typed asset, sets the camerastub.picture system property to a barcode image, and opens
 * AtivoActivity. Each test presses a scan button, runs the ScannerActivity it started until it
 * finishes, hands its result back, then saves through the menu and the confirmation dialog. The
 * saved asset must hold the scanned value with that field's manual-entry flag false, while the
 * other field keeps its value with its flag still true.
 */
package com.elvoro.epontoativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.elvoro.epontoativo.activies.AtivoActivity;
import com.elvoro.epontoativo.activies.ScannerActivity;
import com.elvoro.epontoativo.database.DBAtivoAgrupamento;
import com.elvoro.epontoativo.database.DBAtivoDescricaoPadrao;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.model.AtivoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * The asset screen opened in setUp and used by both tests.
     */
    private AtivoActivity activity;

    /** A stored asset typed by hand (group 1, equipment 11, invoice) on the data tab, camera showing a barcode. */
    @Before
    public void setUp() {
        TestSupport.limparDados();
        TestSupport.usuario("A");
        // A system property is shared by the whole JVM, so tearDown clears it to keep it out of
        // later tests.
        System.setProperty("camerastub.picture", "camerastub/barcode_A000123.png");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // These are the records that the asset's AtivoAgrupamentoID 1 and AtivoDescricaoPadraoID
        // 11 refer to.
        realm.copyToRealm(new DBAtivoAgrupamento(1, 1, "INFORMATICA", "I", false, false, false, false));
        realm.copyToRealm(new DBAtivoDescricaoPadrao(1, 1, 11, "NOTEBOOK", false, false, false, false));
        realm.commitTransaction();
        realm.close();

        Ativo ativo = new Ativo();
        ativo.setIDEncrypt("ATV-1");
        ativo.setAtivoAgrupamentoID(1);
        ativo.setAtivoDescricaoPadraoID(11);
        ativo.setNome("NOTEBOOK");
        ativo.setNotaFiscal("NF1");
        ativo.setPlaca("I000009");
        ativo.setSerie("SN9");
        // Both flags start true, so a scan must clear only the flag of the field it filled.
        ativo.setPlacaDigitacaoManual(true);
        ativo.setSerieDigitacaoManual(true);
        new AtivoModel(TestSupport.ctx()).Update(ativo);
        // The stored asset is passed to AtivoActivity as the "result_data" extra.
        Intent intent = new Intent(TestSupport.ctx(), AtivoActivity.class).putExtra("result_data", ativo);
        activity = Robolectric.buildActivity(AtivoActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        System.clearProperty("camerastub.picture");
    }

    @Test
    public void scanPlateFillsFieldAndSaveStoresScannedFlag() throws Exception {
        // Camera permission is granted before the plate button is pressed, so the button starts
        // the scanner directly with no permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.btnBarNumero).performClick();
        escanear();

        assertEquals("A000123", ((EditText) activity.findViewById(R.id.edtPlaca)).getText().toString());
        // A filled field also comes with the success toast.
        assertEquals(activity.getString(R.string.barcode_success), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_salvar);
        assertEquals(activity.getString(R.string.dados_ativo_confirm), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        Ativo salvo = new AtivoModel(TestSupport.ctx()).GetByIDEncrypt("ATV-1");
        assertEquals("A000123", salvo.getPlaca());
        // The plate is now marked as scanned, while the serial keeps its typed value and its
        // manual flag.
        assertFalse(salvo.getPlacaDigitacaoManual());
        assertEquals("SN9", salvo.getSerie());
        assertTrue(salvo.getSerieDigitacaoManual());
    }

    @Test
    public void serialScanAsksCameraPermissionFirst() throws Exception {
        // With the permission denied, pressing the serial button first starts the permission
        // request, which is then answered with a denial.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.btnBarSerie).performClick();
        TestSupport.responderPermissao(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("Por favor conceda permissão para usar o Scanner de QR", ShadowToast.getTextOfLatestToast());
        // A denial brings a toast and starts no scanner.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The second press asks again; the permission is granted in the shadow application before
        // the answer, so the activity's own check also sees it.
        activity.findViewById(R.id.btnBarSerie).performClick();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TestSupport.responderPermissao(activity, PackageManager.PERMISSION_GRANTED);
        escanear();

        assertEquals("A000123", ((EditText) activity.findViewById(R.id.edtSerie)).getText().toString());
        // Scanning the serial leaves the hand-typed plate unchanged.
        assertEquals("I000009", ((EditText) activity.findViewById(R.id.edtPlaca)).getText().toString());
        shadowOf(activity).clickMenuItem(R.id.action_salvar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        Ativo salvo = new AtivoModel(TestSupport.ctx()).GetByIDEncrypt("ATV-1");
        assertEquals("A000123", salvo.getSerie());
        assertFalse(salvo.getSerieDigitacaoManual());
        assertTrue(salvo.getPlacaDigitacaoManual());
    }

    /** Runs the scanner the data tab started and hands its answer back, as the framework does. */
    private void escanear() throws Exception {
        // Fails unless the activity started ScannerActivity. The scanner is then run until it
        // finishes by itself, and its result code and intent are handed back because Robolectric
        // does not deliver them.
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScannerActivity.class.getName(), scanner.intent.getComponent().getClassName());
        ScannerActivity scannerActivity = Robolectric.buildActivity(ScannerActivity.class, scanner.intent).setup().get();
        TestSupport.esperar(scannerActivity::isFinishing);
        shadowOf(activity).receiveResult(scanner.intent, shadowOf(scannerActivity).getResultCode(),
                shadowOf(scannerActivity).getResultIntent());
        TestSupport.idle();
    }
}
