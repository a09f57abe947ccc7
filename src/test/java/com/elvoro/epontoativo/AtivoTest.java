/*
 * Robolectric tests for the asset list in MainActivity, the data and movement tabs of
 * AtivoActivity, the new-asset flow in NovoActivity and the viewer profile. setUp seeds Realm with
 * a small group → description → brand → model hierarchy, two movement types and one base. Helpers
 * do the user's part: escolher opens a pick-list dialog and confirms an item, menu and aba press
 * options or bottom tabs, and enviar runs the send tab. The tests then read the result back from
 * Realm through salvo or from dialog text. Values are compared as "|"-joined strings so one assert
 * covers many fields.
 */
package com.elvoro.epontoativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvoro.epontoativo.activies.AtivoActivity;
import com.elvoro.epontoativo.activies.MainActivity;
import com.elvoro.epontoativo.activies.NovoActivity;
import com.elvoro.epontoativo.database.*;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.model.AtivoModel;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The asset list, AtivoActivity's data, movement and delete, the new asset screen and the viewer profile. */
@RunWith(RobolectricTestRunner.class)
public class AtivoTest {

    @Before
    public void setUp() {
        TestSupport.limparDados();
        TestSupport.usuario("A");
        // Group 1 "I" holds descriptions 11 NOTEBOOK and 12 MONITOR, and group 2 "M" holds only 21
        // MESA. Brands 101 DELL and 102 LENOVO sit under description 11, and models 1001 LATITUDE
        // and 1002 VOSTRO under brand 101. The boolean flags drive which fields each level
        // requires.
        salvar(new DBAtivoAgrupamento(1, 1, "INFORMATICA", "I", true, false, true, false),
                new DBAtivoAgrupamento(2, 2, "MOBILIARIO", "M", false, false, true, false),
                new DBAtivoDescricaoPadrao(1, 1, 11, "NOTEBOOK", false, true, false, true),
                new DBAtivoDescricaoPadrao(2, 1, 12, "MONITOR", false, false, false, false),
                new DBAtivoDescricaoPadrao(3, 2, 21, "MESA", false, false, false, false),
                new DBMarca(1, 101, 1, 11, "DELL", true, true, false),
                new DBMarca(2, 102, 1, 11, "LENOVO", false, false, false),
                new DBModelo(1, 1, 11, 101, 1001, "LATITUDE", false, true),
                new DBModelo(2, 1, 11, 101, 1002, "VOSTRO", false, false),
                new DBTipoMovimentacao(1, "T", "TRANSFERENCIA"),
                new DBTipoMovimentacao(2, "B", "BAIXA"),
                new DBBase(1, 1, "BASE CENTRAL"));
    }

    @Test
    public void listShowsEmptyStateThenStoredAssetsAndOpensTheTappedOne() throws Exception {
        // The controller is kept so the list can be paused and resumed after the assets are
        // stored, which makes it reload.
        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controle.get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptyElement).getVisibility());

        // Only the synced asset gets a thumbnail, copied from the placeholder. The assert at the
        // next step sees its bitmap 320 wide, while the asset without a thumbnail shows a drawable
        // of another width.
        File thumb = new File(TestSupport.ctx().getFilesDir(), "thumb.jpg");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("camerastub/placeholder.jpg")) {
            Files.copy(in, thumb.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        salvar(ativo(1, "ATV-1", 1, 11, null, null, false, thumb.getPath()));
        DBAtivo pendente = ativo(2, "ATV-2", 1, 11, 101, 1001, true, null);
        pendente.setMarca("DELL");
        pendente.setModelo("LATITUDE");
        pendente.setPlaca("I000002");
        pendente.setSerie("SN2");
        pendente.setErroSincronizacao("Placa em uso");
        salvar(pendente);
        controle.pause().resume();
        TestSupport.idle();

        GridView grid = main.findViewById(R.id.meusAtivosGridView);
        assertEquals(View.GONE, main.findViewById(R.id.emptyElement).getVisibility());
        View sincronizado = grid.getAdapter().getView(0, null, grid), item = grid.getAdapter().getView(1, null, grid);
        assertEquals(320, largura(sincronizado.findViewById(R.id.imageItemAtivo)));
        assertNotEquals(320, largura(item.findViewById(R.id.imageItemAtivo)));
        assertEquals("Sincronizado", t(sincronizado, R.id.itemSincronizado));
        assertEquals(View.GONE, sincronizado.findViewById(R.id.itemErroSincronizacao).getVisibility());
        // The pending asset shows its brand, model, plate, serial, the "Pendente de envio" state
        // and the stored sync error, whereas the synced one hides its error view.
        assertEquals("EQUIPAMENTO 2|DELL|LATITUDE|I000002|SN2|Pendente de envio|Placa em uso",
                t(item, R.id.itemEquipamento) + "|" + t(item, R.id.itemMarca) + "|" + t(item, R.id.itemModelo) + "|"
                        + t(item, R.id.itemPlaca) + "|" + t(item, R.id.itemSerie) + "|"
                        + t(item, R.id.itemSincronizado) + "|" + t(item, R.id.itemErroSincronizacao));

        grid.performItemClick(item, 1, 1);
        Intent aberto = shadowOf(main).getNextStartedActivity();
        assertEquals(AtivoActivity.class.getName(), aberto.getComponent().getClassName());
        // Tapping a grid item opens AtivoActivity with that asset serialized as an Ativo under
        // "result_data".
        assertEquals("ATV-2", ((Ativo) aberto.getSerializableExtra("result_data")).getIDEncrypt());
    }

    @Test
    public void dataTabEditsAndSavesTheAsset() {
        salvar(ativo(1, "ATV-1", null, null, null, null, false, null));
        AtivoActivity tela = abrir("ATV-1");
        // The asset has no group, yet the screen shows the "Sede" work place and the only stored
        // base.
        assertEquals("Sede|BASE CENTRAL", t(tela, R.id.txtAtivoLocalTrabalho) + "|" + t(tela, R.id.ddlSelBase2));

        escolher(tela, R.id.ddlAtivoAgrupamento, 0);
        // Description choices list MONITOR at position 0 and NOTEBOOK at 1, so position 1 saves
        // description 11 NOTEBOOK.
        escolher(tela, R.id.edtNomeEquipamento, 1);
        escolher(tela, R.id.edtMarca, 0);
        escolher(tela, R.id.edtModelo, 0);
        assertEquals("I000042", sairDaPlaca(tela, "42"));
        digitar(tela, R.id.edtSerie, "sn9");
        digitar(tela, R.id.edtDataAquisicao, "01022020");
        digitar(tela, R.id.edtNotaFiscal, "nf7");
        menu(tela, R.id.action_salvar);
        assertEquals(tela.getString(R.string.dados_ativo_confirm), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);

        DBAtivo s = salvo("ATV-1");
        // Save uppercases serial and invoice, masks "01022020" as 01/02/2020, stores work place
        // 100 and base 1, and marks the asset for syncing.
        assertEquals("1|11|NOTEBOOK|101|DELL|1001|LATITUDE|I000042|SN9|01/02/2020|NF7|100|1|true",
                s.getAtivoAgrupamentoID() + "|" + s.getAtivoDescricaoPadraoID() + "|" + s.getNome() + "|"
                        + s.getMarcaID() + "|" + s.getMarca() + "|" + s.getModeloID() + "|" + s.getModelo() + "|"
                        + s.getPlaca() + "|" + s.getSerie() + "|" + s.getDataAquisicao() + "|" + s.getNotaFiscal()
                        + "|" + s.getLocalTrabalhoID() + "|" + s.getBaseID() + "|" + s.isSincronizar());
        assertEquals(tela.getString(R.string.padrao_save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingAnUpperLevelClearsTheLowerOnes() {
        salvar(ativo(1, "ATV-1", 1, 11, 101, 1001, false, null));
        AtivoActivity tela = abrir("ATV-1");
        assertEquals("INFORMATICA|NOTEBOOK|DELL|LATITUDE", t(tela, R.id.ddlAtivoAgrupamento) + "|"
                + t(tela, R.id.edtNomeEquipamento) + "|" + t(tela, R.id.edtMarca) + "|" + t(tela, R.id.edtModelo));

        digitar(tela, R.id.edtNotaFiscal, "NF1");
        // Picking group 2 MOBILIARIO resets description, brand and model to their placeholders,
        // while the typed invoice stays.
        escolher(tela, R.id.ddlAtivoAgrupamento, 1);
        assertEquals("SELECIONE O EQUIPAMENTO|SELECIONE UMA MARCA|SELECIONE UM MODELO", t(tela, R.id.edtNomeEquipamento)
                + "|" + t(tela, R.id.edtMarca) + "|" + t(tela, R.id.edtModelo));
        menu(tela, R.id.action_salvar);
        // Errors are joined by newlines in one dialog; here the equipment and plate errors are
        // reported.
        assertEquals(r(R.string.error_field_equipamento) + "\n" + r(R.string.error_field_placa), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        tela.findViewById(R.id.edtNomeEquipamento).performClick();
        TestSupport.idle();
        ListView lista = TestSupport.dialogo().getListView();
        // After the group change the description list holds only MESA, so the old group's choices
        // are gone.
        assertEquals("1 MESA", lista.getAdapter().getCount() + " " + lista.getAdapter().getItem(0));
        TestSupport.responder(AlertDialog.BUTTON_NEGATIVE);

        escolher(tela, R.id.ddlAtivoAgrupamento, 0);
        escolher(tela, R.id.edtNomeEquipamento, 1);
        escolher(tela, R.id.edtMarca, 0);
        escolher(tela, R.id.edtModelo, 0);
        // Re-picking a description clears brand and model. The save that follows stores null ids
        // and empty names for both, as the next assert shows.
        escolher(tela, R.id.edtNomeEquipamento, 0);
        assertEquals("MONITOR|SELECIONE UMA MARCA|SELECIONE UM MODELO", t(tela, R.id.edtNomeEquipamento) + "|"
                + t(tela, R.id.edtMarca) + "|" + t(tela, R.id.edtModelo));
        menu(tela, R.id.action_salvar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        DBAtivo s = salvo("ATV-1");
        assertEquals("1|12|MONITOR|null||null|", s.getAtivoAgrupamentoID() + "|" + s.getAtivoDescricaoPadraoID() + "|"
                + s.getNome() + "|" + s.getMarcaID() + "|" + s.getMarca() + "|" + s.getModeloID() + "|" + s.getModelo());

        escolher(tela, R.id.edtNomeEquipamento, 1);
        escolher(tela, R.id.edtMarca, 0);
        escolher(tela, R.id.edtModelo, 0);
        // Changing brand alone clears only the model, and the save then passes validation and
        // reaches the confirm dialog.
        escolher(tela, R.id.edtMarca, 1);
        assertEquals("LENOVO|SELECIONE UM MODELO", t(tela, R.id.edtMarca) + "|" + t(tela, R.id.edtModelo));
        menu(tela, R.id.action_salvar);
        assertEquals(r(R.string.dados_ativo_confirm), TestSupport.textoDialogo());
    }

    @Test
    public void reloadedBrandAndModelListsStartWithNothingChosen() {
        // LG belongs to description 12 and THINKPAD to brand 102, so each reload in this test
        // holds a single, different entry.
        salvar(new DBMarca(3, 103, 1, 12, "LG", false, false, false),
                new DBModelo(3, 1, 11, 102, 1003, "THINKPAD", false, false),
                ativo(1, "ATV-1", 1, null, null, null, false, null));
        AtivoActivity tela = abrir("ATV-1");
        escolher(tela, R.id.edtNomeEquipamento, 1);
        escolher(tela, R.id.edtMarca, 1);
        escolher(tela, R.id.edtNomeEquipamento, 0);
        tela.findViewById(R.id.edtMarca).performClick();
        // Confirming the reloaded brand list without tapping an item leaves the placeholder, so
        // nothing is preselected from the earlier choice.
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("SELECIONE UMA MARCA", t(tela, R.id.edtMarca));

        escolher(tela, R.id.edtNomeEquipamento, 1);
        escolher(tela, R.id.edtMarca, 0);
        escolher(tela, R.id.edtModelo, 1);
        escolher(tela, R.id.edtMarca, 1);
        tela.findViewById(R.id.edtModelo).performClick();
        // The model list reloaded for LENOVO likewise keeps the placeholder when confirmed
        // untouched.
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("LENOVO|SELECIONE UM MODELO", t(tela, R.id.edtMarca) + "|" + t(tela, R.id.edtModelo));
    }

    @Test
    public void plateOfAnAssetOpenedWithItsGroupTakesTheGroupLetter() {
        salvar(ativo(1, "ATV-1", 1, null, null, null, false, null));
        // The group stored on the asset is enough for the plate to get the letter I, with no group
        // chosen on screen.
        assertEquals("I000042", sairDaPlaca(abrir("ATV-1"), "42"));
    }

    @Test
    public void plateDateAndTextFilters() {
        salvar(ativo(1, "ATV-1", null, null, null, null, false, null));
        AtivoActivity tela = abrir("ATV-1");
        // Without a group the plate is only padded. A plate that already has letters, like "AB12",
        // is kept as typed.
        assertEquals("000042", sairDaPlaca(tela, "42"));
        assertEquals("AB12", sairDaPlaca(tela, "AB12"));
        escolher(tela, R.id.ddlAtivoAgrupamento, 1);
        assertEquals("M000007", sairDaPlaca(tela, "7"));
        // Text with a hyphen is rejected whole, leaving the plate empty.
        assertEquals("", digitar(tela, R.id.edtPlaca, "A-1"));

        EditText data = tela.findViewById(R.id.edtDataAquisicao);
        data.setText("");
        StringBuilder passos = new StringBuilder();
        // Typing one digit at a time shows the date mask: a slash is added after day and month,
        // and a ninth digit is ignored, so the last two steps both read 31/12/2019.
        for (char c : "311220199".toCharArray()) {
            data.append(String.valueOf(c));
            passos.append(data.getText()).append(' ');
        }
        assertEquals("3 31/ 31/1 31/12/ 31/12/2 31/12/20 31/12/201 31/12/2019 31/12/2019 ", passos.toString());

        // Serial and invoice are uppercased, but input with a space or a hyphen is rejected and
        // leaves the field empty. Observation keeps spaces and punctuation.
        assertEquals("AB1|", digitar(tela, R.id.edtSerie, "ab1") + "|" + digitar(tela, R.id.edtSerie, "ab 2"));
        assertEquals("NF1|", digitar(tela, R.id.edtNotaFiscal, "nf1") + "|" + digitar(tela, R.id.edtNotaFiscal, "nf-1"));
        assertEquals("SALA 2, ANDAR 1!", digitar(tela, R.id.edtObservacao, "sala 2, andar 1!"));
    }

    @Test
    public void saveAndSendCheckTheRequiredFieldsOfTheMostSpecificLevel() {
        String grupo = r(R.string.error_field_agrupamento_required), equip = r(R.string.error_field_equipamento),
                nota = r(R.string.error_field_nota_fiscal), marca = r(R.string.error_field_marca),
                modelo = r(R.string.error_field_modelo), placa = r(R.string.error_field_placa),
                serie = r(R.string.error_field_serie);
        // Columns: group, description, brand, model, invoice, expected message. Filling a deeper
        // level changes the required set: NOTEBOOK needs model and serial, DELL swaps serial for
        // plate, and LATITUDE leaves only serial.
        Object[][] casos = {
                {null, null, null, null, null, grupo + "\n" + equip + "\n" + nota},
                {1, null, null, null, "NF", equip + "\n" + marca + "\n" + placa},
                {2, 21, null, null, "", nota},
                {1, 11, null, null, "NF", modelo + "\n" + serie},
                {1, 11, 101, null, "NF", modelo + "\n" + placa},
                {1, 11, 101, 1001, "NF", serie},
        };
        NovoActivity novo = Robolectric.buildActivity(NovoActivity.class).setup().get();
        int id = 0;
        for (Object[] caso : casos) {
            String chave = "ATV-" + ++id;
            // Each case is written under its own key and under the key of the open NovoActivity's
            // asset (id 99). That way save on AtivoActivity and send on NovoActivity validate the
            // same data and must give the same text.
            for (String k : new String[]{chave, novo.getAtivo().getIDEncrypt()}) {
                // With k equal to chave the row takes the case number as id; otherwise it takes 99
                // and overwrites the NovoActivity asset.
                DBAtivo a = ativo(k.equals(chave) ? id : 99, k, (Integer) caso[0], (Integer) caso[1], (Integer) caso[2], (Integer) caso[3], false, null);
                a.setNotaFiscal((String) caso[4]);
                Realm.getDefaultInstance().copyToRealmOrUpdate(a);
            }
            menu(abrir(chave), R.id.action_salvar);
            assertEquals("save " + id, caso[5], TestSupport.textoDialogo());
            assertEquals("send " + id, caso[5], enviar(novo));
        }
    }

    @Test
    public void deleteRemovesTheAssetAndItsPhotos() {
        salvar(ativo(1, "ATV-1", null, null, null, null, true, null),
                new DBAtivoFoto(1, "F1", "ATV-1", "/nada/1.jpg", "1.jpg", true),
                new DBAtivoFoto(2, "F2", "ATV-1", "/nada/2.jpg", "2.jpg", false),
                new DBAtivoFoto(3, "F3", "ATV-9", "/nada/3.jpg", "3.jpg", false));
        AtivoActivity tela = abrir("ATV-1");
        menu(tela, R.id.action_excluir);
        assertEquals(tela.getString(R.string.ativo_confirm_exclusao), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);

        assertNull(salvo("ATV-1"));
        // Both photos of ATV-1 are removed, but the photo belonging to ATV-9 stays.
        assertEquals(1, Realm.getDefaultInstance().where(DBAtivoFoto.class).count());
        assertEquals("ATV-9", Realm.getDefaultInstance().where(DBAtivoFoto.class).findFirst().getIDAtivo());
        assertTrue(tela.isFinishing());
    }

    @Test
    public void movementTabSavesTypeAndNoteAndClearsThem() {
        salvar(ativo(1, "ATV-1", null, null, null, null, false, null));
        AtivoActivity tela = abrir("ATV-1");
        aba(tela, R.id.action_movimentacao);
        digitar(tela, R.id.edtTipoMovimentacaoObservacao, "para a sala 3");
        menu(tela, R.id.action_salvar);
        assertEquals(tela.getString(R.string.error_field_tipo_movimentacao_required), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        // Position 1 of the movement types is "B" BAIXA, which is what gets saved below.
        escolher(tela, R.id.ddlSelTipoMovimentacao, 1);
        EditText nota = tela.findViewById(R.id.edtTipoMovimentacaoObservacao);
        nota.setText(" ");
        menu(tela, R.id.action_salvar);
        // A blank note gets an inline field error and no dialog, unlike the missing type, which
        // opens one.
        assertEquals(tela.getString(R.string.error_field_required), nota.getError().toString());
        assertFalse(TestSupport.dialogo().isShowing());

        nota.setText("para a sala 3");
        menu(tela, R.id.action_salvar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        DBAtivo s = salvo("ATV-1");
        // The note is uppercased and the movement marks the asset for syncing.
        assertEquals("B|PARA A SALA 3|true", s.getTipoMovimentacaoID() + "|" + s.getMovimentacaoObservacao() + "|" + s.isSincronizar());

        // On the movement tab, delete clears type and note instead of removing the asset. s is a
        // managed Realm object, so its getters show the cleared values.
        menu(tela, R.id.action_excluir);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("null|null|", s.getTipoMovimentacaoID() + "|" + s.getMovimentacaoObservacao() + "|" + nota.getText());
        String semTipo = tela.getString(R.string.error_field_tipo_movimentacao_required);
        digitar(tela, R.id.edtTipoMovimentacaoObservacao, "de volta");
        menu(tela, R.id.action_salvar);
        assertEquals(semTipo, TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        assertNull(s.getTipoMovimentacaoID());

        DBAtivo tipoDesconhecido = ativo(2, "ATV-2", null, null, null, null, false, null);
        // A type id that matches no stored movement type counts as no type on save.
        tipoDesconhecido.setTipoMovimentacaoID("X");
        salvar(tipoDesconhecido);
        AtivoActivity outra = abrir("ATV-2");
        aba(outra, R.id.action_movimentacao);
        digitar(outra, R.id.edtTipoMovimentacaoObservacao, "para a sala 4");
        menu(outra, R.id.action_salvar);
        assertEquals(semTipo, TestSupport.textoDialogo());
    }

    @Test
    public void newAssetKeepsDataAndMovementOnOneKeyAndBackReloadsMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_novo, 0);
        Intent pedido = shadowOf(main).getNextStartedActivityForResult().intent;
        NovoActivity novo = Robolectric.buildActivity(NovoActivity.class, pedido).setup().get();
        TestSupport.idle();
        String hoje = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        // A new asset starts with today's date in the acquisition field.
        assertEquals(hoje, t(novo, R.id.edtDataAquisicao));
        assertEquals(r(R.string.error_campos_required), enviar(novo));

        escolher(novo, R.id.ddlAtivoAgrupamento, 0);
        escolher(novo, R.id.edtNomeEquipamento, 1);
        aba(novo, R.id.action_movimentacao);
        escolher(novo, R.id.ddlSelTipoMovimentacao, 0);
        digitar(novo, R.id.edtTipoMovimentacaoObservacao, "NOVO");
        menu(novo, R.id.action_salvar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        // After the movement is saved, send lists the data tab's missing invoice, model and
        // serial.
        assertEquals(r(R.string.error_field_nota_fiscal) + "\n" + r(R.string.error_field_modelo) + "\n"
                + r(R.string.error_field_serie), enviar(novo));
        ConnectivityManager rede = (ConnectivityManager) novo.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ativa = rede.getActiveNetworkInfo();
        // With no active network, send reports the connection message instead of the field errors,
        // and the original network is restored afterwards.
        shadowOf(rede).setActiveNetworkInfo(null);
        assertEquals(r(R.string.padrao_verificar_conexao_internet), enviar(novo));
        shadowOf(rede).setActiveNetworkInfo(ativa);

        aba(novo, R.id.action_ativo);
        escolher(novo, R.id.edtNomeEquipamento, 0);
        digitar(novo, R.id.edtNotaFiscal, "NF1");
        menu(novo, R.id.action_salvar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, Realm.getDefaultInstance().where(DBAtivo.class).count());
        DBAtivo s = Realm.getDefaultInstance().where(DBAtivo.class).findFirst();
        // Data and movement end up in one DBAtivo row under a generated key made of "EPTNOVO" and
        // 32 hex digits.
        assertTrue(s.getIDEncrypt().matches("EPTNOVO[0-9a-f]{32}"));
        assertEquals("1|12|" + hoje + "|NF1|T|NOVO|true", s.getAtivoAgrupamentoID() + "|" + s.getAtivoDescricaoPadraoID()
                + "|" + s.getDataAquisicao() + "|" + s.getNotaFiscal() + "|" + s.getTipoMovimentacaoID() + "|"
                + s.getMovimentacaoObservacao() + "|" + s.isNovo());

        // The inventory stored before going back is what makes the main screen's badge show 1 once
        // it reloads.
        salvar(new DBInventario(1, 7001, 1, "INV-1", 5001, false));
        novo.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(novo).getResultCode());
        // Back returns RESULT_OK with "sincronizar", and the main screen answers it by reloading
        // the grid and the badge.
        assertEquals("sincronizar", shadowOf(novo).getResultIntent().getStringExtra("result_data"));
        shadowOf(main).receiveResult(pedido, Activity.RESULT_OK, shadowOf(novo).getResultIntent());
        TestSupport.idle();
        assertEquals(1, ((GridView) main.findViewById(R.id.meusAtivosGridView)).getAdapter().getCount());
        TextView badge = main.findViewById(R.id.inventario_badge);
        assertEquals(View.VISIBLE + " 1", badge.getVisibility() + " " + badge.getText());
    }

    @Test
    public void newAssetKeepsItsKeyAndStoredDataWhenTheScreenIsRecreated() {
        ActivityController<NovoActivity> tela = Robolectric.buildActivity(NovoActivity.class).setup();
        escolher(tela.get(), R.id.ddlAtivoAgrupamento, 0);
        menu(tela.get(), R.id.action_salvar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        String chave = tela.get().getAtivo().getIDEncrypt();
        String antes = enviar(tela.get());

        // Recreating the screen must keep the generated key, so the second send checks the same
        // stored asset and gives the same message.
        tela.recreate();
        TestSupport.idle();
        assertEquals(chave, tela.get().getAtivo().getIDEncrypt());
        assertEquals(antes, enviar(tela.get()));
    }

    @Test
    public void viewerProfileHidesNewAssetMovementSendSaveAndDelete() {
        TestSupport.usuario("V");
        salvar(ativo(1, "ATV-1", null, null, null, null, false, null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_novo).isVisible());

        AtivoActivity tela = abrir("ATV-1");
        Menu abas = ((BottomNavigationView) tela.findViewById(R.id.navigation)).getMenu();
        Menu opcoes = shadowOf(tela).getOptionsMenu();
        // Profile "V" sees only the photos tab; movement, send, save and delete are all hidden.
        assertEquals("true false false false false", abas.findItem(R.id.action_fotos).isVisible() + " "
                + abas.findItem(R.id.action_movimentacao).isVisible() + " " + abas.findItem(R.id.action_enviar).isVisible()
                + " " + opcoes.findItem(R.id.action_salvar).isVisible() + " " + opcoes.findItem(R.id.action_excluir).isVisible());
    }

    // ---- helpers

    private static void salvar(RealmObject... objetos) {
        // All objects go in under one transaction, so the seeded rows are committed together.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (RealmObject objeto : objetos) realm.copyToRealm(objeto);
        realm.commitTransaction();
    }

    private static DBAtivo ativo(long id, String chave, Integer grupo, Integer equipamento, Integer marca,
                                 Integer modelo, boolean sincronizar, String thumb) {
        // Builds an unsynced-by-default asset whose second id is 5000 + id and whose name is
        // "EQUIPAMENTO " + id, e.g. id 2 gives 5002 and "EQUIPAMENTO 2", as the list test expects.
        return new DBAtivo(id, 5000 + (int) id, 7, 70, grupo, equipamento, chave, "EQUIPAMENTO " + id, null,
                null, marca, null, modelo, null, null, null, null, thumb, false, false, sincronizar, false, null, null);
    }

    private static DBAtivo salvo(String chave) {
        // Returns null when no row has that key, which the delete test relies on.
        return Realm.getDefaultInstance().where(DBAtivo.class).equalTo("IDEncrypt", chave).findFirst();
    }

    private static AtivoActivity abrir(String chave) {
        // Loads the asset through AtivoModel and passes it as "result_data", the same extra the
        // list puts on its intent.
        Intent intent = new Intent(TestSupport.ctx(), AtivoActivity.class)
                .putExtra("result_data", new AtivoModel(TestSupport.ctx()).GetByIDEncrypt(chave));
        AtivoActivity tela = Robolectric.buildActivity(AtivoActivity.class, intent).setup().get();
        TestSupport.idle();
        return tela;
    }

    private static void escolher(Activity tela, int campo, int posicao) {
        tela.findViewById(campo).performClick();
        TestSupport.idle();
        ListView lista = TestSupport.dialogo().getListView();
        // The item is tapped in the dialog's list first, then the positive button confirms the
        // choice.
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
    }

    private static void menu(Activity tela, int item) {
        shadowOf(tela).clickMenuItem(item);
        TestSupport.idle();
    }

    private static void aba(Activity tela, int item) {
        ((BottomNavigationView) tela.findViewById(R.id.navigation)).setSelectedItemId(item);
        TestSupport.idle();
    }

    private static String enviar(NovoActivity novo) {
        aba(novo, R.id.action_enviar);
        // Opening the send tab shows a confirm dialog. After accepting, the dialog text is the
        // send result or the validation errors.
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        return TestSupport.textoDialogo();
    }

    private static String digitar(Activity tela, int campo, String texto) {
        EditText edit = tela.findViewById(campo);
        edit.setText(texto);
        // Returns the text after the field's filters, which may differ from the input, e.g. empty
        // when rejected.
        return edit.getText().toString();
    }

    private static String sairDaPlaca(Activity tela, String digitado) {
        // Plate formatting runs when the field loses focus, so focus is given to the plate first
        // and then moved to the serial field before reading it.
        tela.findViewById(R.id.edtPlaca).requestFocus();
        digitar(tela, R.id.edtPlaca, digitado);
        tela.findViewById(R.id.edtSerie).requestFocus();
        return t(tela, R.id.edtPlaca);
    }

    private static String t(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static String t(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    private static int largura(ImageView imagem) {
        return ((BitmapDrawable) imagem.getDrawable()).getBitmap().getWidth();
    }

    private static String r(int id) {
        return TestSupport.ctx().getString(id);
    }
}
