/*
 * Robolectric tests that drive the app's activities against the ApiServer from apistub. They check
 * the local Realm tables, the image files, and the server's tables and request log. setUp resets
 * the server and clears local data and preferences, so every test starts with no user. ana() then
 * stores the seeded user when a test needs one. Helpers open screens from the drawer or toolbar
 * and answer confirm dialogs. They poll TestSupport.esperar for a toast, dialog text or finishing
 * activity, because the network work ends asynchronously.
 */
package com.elvoro.epontoativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvoro.epontoativo.activies.AtivoActivity;
import com.elvoro.epontoativo.activies.CameraActivity;
import com.elvoro.epontoativo.activies.ConfigurarActivity;
import com.elvoro.epontoativo.activies.MainActivity;
import com.elvoro.epontoativo.activies.NovoActivity;
import com.elvoro.epontoativo.database.DBAtivo;
import com.elvoro.epontoativo.database.DBAtivoAgrupamento;
import com.elvoro.epontoativo.database.DBAtivoDescricaoPadrao;
import com.elvoro.epontoativo.database.DBAtivoFoto;
import com.elvoro.epontoativo.database.DBBase;
import com.elvoro.epontoativo.database.DBDepartamento;
import com.elvoro.epontoativo.database.DBInventario;
import com.elvoro.epontoativo.database.DBMarca;
import com.elvoro.epontoativo.database.DBModelo;
import com.elvoro.epontoativo.database.DBTipoMovimentacao;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.AtivoInventario;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.model.InventarioModel;
import com.elvoro.epontoativo.preferences.AppUser;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The company API jobs against the stand-in: log in and full download, sync from the drawer and
 * the toolbar, send one asset (AtivoActivity) or a new one (NovoActivity), and log out.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiJobsTest {

    /**
     * requests() is the ordered log of "METHOD path" strings the server received. table(name)
     * returns that server table's rows as JSON objects.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start();
        // Resetting after start drops rows and logged requests left by an earlier test, so each
        // test sees the seed data and an empty log.
        server.reset();
        TestSupport.limparDados();
        AppUser.getInstance(TestSupport.ctx()).DelPreferences();
    }

    @Test
    public void loginFromConfigurarStoresUserAndDownloadsEverything() throws Exception {
        // MainActivity is the launcher; the drawer item below makes it start ConfigurarActivity
        // for a result.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.nav_configurar);
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        // ConfigurarActivity is built from the very intent MainActivity started, so its result can
        // be handed back to MainActivity later.
        ConfigurarActivity conf = Robolectric.buildActivity(ConfigurarActivity.class, pedido.intent).setup().get();

        texto(conf, R.id.configurarlogin).setText("ana.souza");
        texto(conf, R.id.configurarSenha).setText("ativo123");
        conf.findViewById(R.id.configurarEnviar).performClick();
        // The activity finishes only after the server's login reply has been handled, so the
        // checks below see the stored user.
        TestSupport.esperar(conf::isFinishing);

        assertEquals("UK-ANA-3F9A2C71", AppUser.getInstance(TestSupport.ctx()).getUsuario().getIDEncrypt());
        Intent resultado = shadowOf(conf).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(conf).getResultCode());
        // "sincronizar" in result_data is the value that MainActivity receives at the
        // receiveResult call below before the download's success toast.
        assertEquals("sincronizar", resultado.getStringExtra("result_data"));
        // A fresh ConfigurarActivity shows the profile read back from storage, proving the login
        // was persisted and not just displayed.
        ConfigurarActivity perfil = Robolectric.buildActivity(ConfigurarActivity.class).setup().get();
        assertEquals("Ana Souza", texto(perfil, R.id.configuarNome).getText().toString());
        assertEquals("Elvoro Engenharia Ltda", texto(perfil, R.id.configurarEmpresa).getText().toString());

        shadowOf(main).receiveResult(pedido.intent, Activity.RESULT_OK, resultado);
        esperarToast(main.getString(R.string.padrao_processando_success));

        // Each count equals that catalogue's row count in the server seed, so the download stored
        // every row once.
        assertEquals(3, contar(DBAtivoAgrupamento.class));
        assertEquals(5, contar(DBAtivoDescricaoPadrao.class));
        assertEquals(4, contar(DBMarca.class));
        assertEquals(4, contar(DBModelo.class));
        assertEquals(3, contar(DBTipoMovimentacao.class));
        assertEquals(2, contar(DBBase.class));
        assertEquals(3, contar(DBDepartamento.class));
        List<Ativo> ativos = new AtivoModel(TestSupport.ctx()).GetList();
        assertEquals(3, ativos.size());
        // Non-empty thumbnail and photo files show the base64 images were decoded and written
        // through to disk.
        for (Ativo ativo : ativos) assertTrue(new File(ativo.getThumbnail()).length() > 0);
        assertEquals(3, TestSupport.fotos().size());
        for (DBAtivoFoto foto : TestSupport.fotos()) assertTrue(new File(foto.getArquivo()).length() > 0);
        // GetList(false) gives all three inventory rows, and GetPendente counts two of them.
        assertEquals(3, new InventarioModel().GetList(false).size());
        assertEquals(2, new InventarioModel().GetPendente());
        // The grid was refreshed after the download without reopening the activity.
        assertEquals(3, ((GridView) main.findViewById(R.id.meusAtivosGridView)).getAdapter().getCount());
    }

    @Test
    public void loginRejectsEmptyFieldsLocallyAndShowsServerErrorForWrongPassword() throws Exception {
        ConfigurarActivity conf = Robolectric.buildActivity(ConfigurarActivity.class).setup().get();
        String obrigatorio = conf.getString(R.string.error_field_required);

        // With both fields empty, only the login field gets an error; the password is checked once
        // the login is filled.
        conf.findViewById(R.id.configurarEnviar).performClick();
        assertEquals(obrigatorio, String.valueOf(texto(conf, R.id.configurarlogin).getError()));

        texto(conf, R.id.configurarlogin).setText("ana.souza");
        conf.findViewById(R.id.configurarEnviar).performClick();
        assertNull(texto(conf, R.id.configurarlogin).getError());
        assertEquals(obrigatorio, String.valueOf(texto(conf, R.id.configurarSenha).getError()));
        // Neither empty-field case sent anything, so the required-field checks run on the device.
        assertTrue(server.requests().isEmpty());

        texto(conf, R.id.configurarSenha).setText("errada");
        conf.findViewById(R.id.configurarEnviar).performClick();
        // The dialog shows the server's own message for a wrong password, and no user is stored.
        TestSupport.esperar(() -> "Usuário ou senha inválidos.".equals(TestSupport.textoDialogo()));
        assertNull(AppUser.getInstance(TestSupport.ctx()).getUsuario());
        assertFalse(conf.isFinishing());
    }

    @Test
    public void syncDownloadsOnlyWhenNothingPendingThenPostsPendingAssetsPhotosAndInventory() throws Exception {
        // With nothing pending, the first sync must only download: no asset POST reaches the
        // server.
        ana();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.nav_sincronizar);
        assertEquals(main.getString(R.string.confirm_sincronizar), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        esperarToast(main.getString(R.string.padrao_processando_success));
        assertFalse(server.requests().contains("POST v2/ativo/post"));
        assertEquals(3, contar(DBAtivo.class));

        AtivoModel model = new AtivoModel(TestSupport.ctx());
        Ativo editado = model.GetByIDEncrypt("ATV-E10-5001");
        editado.setObservacao("Revisado");
        model.Update(editado);
        // The photo is taken after the edit, so the asset stays pending with both a data change
        // and a new photo row.
        fotografar("ATV-E10-5001");
        Ativo repetido = new Ativo();
        repetido.setIDEncrypt("EPTNOVO1");
        repetido.setNome("Monitor");
        repetido.setPlaca("I000002");
        // A new asset whose plate the server rejects; its stored error names that plate.
        repetido.setNovo(true);
        model.Update(repetido);
        InventarioModel inventario = new InventarioModel();
        AtivoInventario item = inventario.GetList(true).get(0);
        item.setVerificado(true);
        inventario.Salvar(item);
        // antes marks where the log stands, so only the second sync's requests are checked.
        int antes = server.requests().size();

        shadowOf(main).clickMenuItem(R.id.action_sincronizar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        esperarToast(main.getString(R.string.padrao_processando_success));

        List<String> pedidos = server.requests().subList(antes, server.requests().size());
        // Both pending assets are posted one by one before the inventory, and the rejection of one
        // doesn't stop the other post or the inventory post.
        assertEquals(List.of("POST v2/ativo/post", "POST v2/ativo/post", "POST v2/inventario/post"), pedidos.subList(0, 3));
        // The log ends with the inventory download, so the sync carried on after a rejected asset.
        assertEquals("GET v2/inventario/get", pedidos.get(pedidos.size() - 1));
        JsonObject noServidor = linha("Ativo", "IDEncrypt", "ATV-E10-5001");
        assertEquals("Revisado", noServidor.get("Observacao").getAsString());
        assertEquals(3, linhas("AtivoFoto", "IDAtivo", "ATV-E10-5001"));
        assertTrue(linha("Inventario", "InventarioAtivoID", String.valueOf(item.getInventarioAtivoID()))
                .get("IsVerificado").getAsBoolean());
        assertFalse(model.GetByIDEncrypt("ATV-E10-5001").isSincronizar());
        // The three seeded photos plus the new one remain, so a sent photo is kept locally after
        // sync.
        assertEquals(4, TestSupport.fotos().size());

        Ativo rejeitado = model.GetByIDEncrypt("EPTNOVO1");
        assertTrue(rejeitado.isSincronizar());
        assertTrue(rejeitado.getErroSincronizacao().contains("I000002"));
        GridView grid = main.findViewById(R.id.meusAtivosGridView);
        View comErro = null;
        // Each cell is rendered and the last one with a visible error view is kept, which must be
        // the rejected asset.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View celula = grid.getAdapter().getView(i, null, grid);
            if (celula.findViewById(R.id.itemErroSincronizacao).getVisibility() == View.VISIBLE) comErro = celula;
        }
        assertEquals("Monitor", ((TextView) comErro.findViewById(R.id.itemEquipamento)).getText().toString());
        assertEquals(rejeitado.getErroSincronizacao(),
                ((TextView) comErro.findViewById(R.id.itemErroSincronizacao)).getText().toString());
    }

    @Test
    public void photoOfASyncedAssetIsPostedByTheNextSync() throws Exception {
        ana();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sincronizar(main);
        fotografar("ATV-E10-5001");
        sincronizar(main);

        assertTrue(server.requests().contains("POST v2/ativo/post"));
        assertEquals(3, linhas("AtivoFoto", "IDAtivo", "ATV-E10-5001"));
        assertEquals(4, TestSupport.fotos().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void laterSyncStoresTheChangedCatalogueRowsAndKeepsTheOthers() throws Exception {
        ana();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sincronizar(main);
        Object[][] tabelas = {
                {"AtivoAgrupamento", "AtivoAgrupamentoID", "1", "Descricao", DBAtivoAgrupamento.class, 3L},
                {"AtivoDescricaoPadrao", "AtivoDescricaoPadraoID", "11", "Descricao", DBAtivoDescricaoPadrao.class, 5L},
                {"Marca", "MarcaID", "101", "Nome", DBMarca.class, 4L},
                {"Modelo", "ModeloID", "1001", "Nome", DBModelo.class, 4L},
                {"TipoMovimentacao", "TipoMovimentacaoID", "T", "Descricao", DBTipoMovimentacao.class, 3L},
                {"Base", "BaseID", "301", "Nome", DBBase.class, 2L},
                {"Departamento", "DepartamentoID", "1", "Descricao", DBDepartamento.class, 3L}};
        for (Object[] t : tabelas) server.change((String) t[0], (String) t[1], (String) t[2], (String) t[3], "ALTERADO");
        sincronizar(main);

        for (Object[] t : tabelas) {
            Class<? extends RealmObject> tabela = (Class<? extends RealmObject>) t[4];
            assertEquals(t[0] + " rows", t[5], contar(tabela));
            assertEquals(t[0] + " changed", 1, Realm.getDefaultInstance().where(tabela).equalTo((String) t[3], "ALTERADO").count());
        }
    }

    @Test
    public void syncEndingWhileTheAppIsInTheBackgroundEndsAsASuccess() throws Exception {
        ana();
        ActivityController<MainActivity> tela = Robolectric.buildActivity(MainActivity.class).setup();
        menu(tela.get(), R.id.nav_sincronizar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        AlertDialog progresso = TestSupport.dialogo();
        // saveInstanceState between pause and stop follows the order Android uses when an activity
        // goes to the background.
        tela.pause().saveInstanceState(new Bundle()).stop();

        esperarToast(tela.get().getString(R.string.padrao_processando_success));
        assertFalse(progresso.isShowing());
        // The latest dialog is still the progress one, so finishing while stopped raised no error
        // alert.
        assertEquals("no alert after the success", progresso, TestSupport.dialogo());
        tela.restart().resume();
        // After restart and resume, the grid shows the three downloaded assets.
        assertEquals(3, ((GridView) tela.get().findViewById(R.id.meusAtivosGridView)).getAdapter().getCount());
    }

    @Test
    public void photoThatCannotBeStoredStopsTheDownloadWithItsError() throws Exception {
        ana();
        // The seeded photo's Arquivo is replaced with a value the app can't store as a photo.
        server.change("AtivoFoto", "IDEncrypt", "FOTO-5001-1", "Arquivo", "A");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.nav_sincronizar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        String erro = "Ocorreu um erro na sincronização da Foto dos Ativo";
        TestSupport.esperar(() -> erro.equals(TestSupport.textoDialogo()));
        // Half a second more lets any late request arrive, so the missing inventory GET shows the
        // download stopped at the photos.
        deixarTerminar();

        assertEquals(erro, TestSupport.textoDialogo());
        assertFalse(server.requests().contains("GET v2/inventario/get"));
    }

    @Test
    public void syncWithRevokedUserKeyStopsAtTheFirstAssetError() throws Exception {
        // Only usuario("A") is used here, without ana()'s key and ids, so the server refuses the
        // asset posts.
        TestSupport.usuario("A");
        notebook("EPTNOVO3", "I000123");
        notebook("EPTNOVO4", "I000124");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu(main, R.id.nav_sincronizar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        String erro = main.getString(R.string.error_server_ativo);
        // The wait needs both the asset error text and two logged requests, because the error
        // dialog alone could appear before the second post is logged.
        TestSupport.esperar(() -> erro.equals(TestSupport.textoDialogo()) && server.requests().size() == 2);
        deixarTerminar();

        // Two asset posts and nothing else: no inventory post and no download follow the failure.
        assertEquals(List.of("POST v2/ativo/post", "POST v2/ativo/post"), server.requests());
        assertEquals(erro, TestSupport.textoDialogo());
        assertTrue(new AtivoModel(TestSupport.ctx()).GetByIDEncrypt("EPTNOVO3").isSincronizar());
    }

    @Test
    public void sendFromAtivoActivityMarksAssetSyncedAndRefreshesCatalogues() throws Exception {
        ana();
        Ativo ativo = notebook("ATV-E10-5001", "I000001");
        fotografar("ATV-E10-5001");
        AtivoActivity tela = enviar(ativo);
        // The activity finishes only on success, with the success toast as the latest toast.
        TestSupport.esperar(tela::isFinishing);

        assertEquals(tela.getString(R.string.padrao_processando_success), ShadowToast.getTextOfLatestToast());
        assertFalse(new AtivoModel(TestSupport.ctx()).GetByIDEncrypt("ATV-E10-5001").isSincronizar());
        DBAtivoFoto foto = TestSupport.fotos().get(0);
        assertEquals("ATV-E10-5001", foto.getIDAtivo());
        assertFalse(foto.isSincronizar());
        assertEquals("Revisado", linha("Ativo", "IDEncrypt", "ATV-E10-5001").get("Observacao").getAsString());
        assertEquals("ATV-E10-5001", linha("AtivoFoto", "IDEncrypt", foto.getIDEncrypt()).get("IDAtivo").getAsString());
        assertEquals(4, contar(DBMarca.class));
        assertEquals(4, contar(DBModelo.class));
        assertFalse(server.requests().contains("GET v2/ativo/get"));
    }

    @Test
    public void sendFromAtivoActivityRejectedKeepsAssetPendingWithServerError() throws Exception {
        ana();
        AtivoActivity tela = enviar(notebook("EPTNOVO2", "I000002"));
        TestSupport.esperar(() -> TestSupport.textoDialogo() != null && TestSupport.textoDialogo().contains("I000002"));

        assertFalse(tela.isFinishing());
        Ativo local = new AtivoModel(TestSupport.ctx()).GetByIDEncrypt("EPTNOVO2");
        assertTrue(local.isSincronizar());
        assertEquals(TestSupport.textoDialogo(), local.getErroSincronizacao());
        // No Marca rows means the catalogue refresh seen in the success case did not run after the
        // rejection.
        assertEquals(0, contar(DBMarca.class));
    }

    @Test
    public void sendNewAssetFromNovoActivityTakesServerKeyAndRelinksPhotos() throws Exception {
        ana();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sincronizar(main);
        menu(main, R.id.nav_novo);
        ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        NovoActivity novo = Robolectric.buildActivity(NovoActivity.class, pedido.intent).setup().get();
        // getAtivo returns the form's asset with the key NovoActivity assigned, which fotografar
        // links the photo to.
        Ativo ativo = novo.getAtivo();
        ativo.setAtivoAgrupamentoID(1);
        ativo.setAtivoDescricaoPadraoID(11);
        ativo.setMarcaID(101);
        ativo.setModeloID(1001);
        ativo.setNome("Notebook");
        ativo.setPlaca("I000009");
        ativo.setSerie("SN-9");
        ativo.setNotaFiscal("NF-9");
        ativo.setBaseID(301);
        // Saved before the photo, so the pending asset row holds the filled fields when it is
        // sent.
        new AtivoModel(TestSupport.ctx()).Update(ativo);
        fotografar(ativo.getIDEncrypt());
        int antes = server.requests().size();

        ((BottomNavigationView) novo.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_enviar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        TestSupport.esperar(novo::isFinishing);

        assertEquals("sincronizar", shadowOf(novo).getResultIntent().getStringExtra("result_data"));
        // The server's key is found by the unique plate, because the device key is not what the
        // server stored.
        String chave = linha("Ativo", "Placa", "I000009").get("IDEncrypt").getAsString();
        AtivoModel model = new AtivoModel(TestSupport.ctx());
        // No row under the device key proves the asset was re-keyed, not copied.
        assertNull(model.GetByIDEncrypt(ativo.getIDEncrypt()));
        assertFalse(model.GetByIDEncrypt(chave).isSincronizar());
        assertFalse(model.GetByIDEncrypt(chave).isNovo());
        DBAtivoFoto foto = null;
        // The photo is found by the server key, so its IDAtivo was relinked locally as well as on
        // the server.
        for (DBAtivoFoto f : TestSupport.fotos()) if (chave.equals(f.getIDAtivo())) foto = f;
        assertFalse(foto.isSincronizar());
        assertEquals(chave, linha("AtivoFoto", "IDEncrypt", foto.getIDEncrypt()).get("IDAtivo").getAsString());
        List<String> pedidos = server.requests().subList(antes, server.requests().size());
        // A new asset's send also posts to v2/modelo/post, yet downloads no asset list.
        assertTrue(pedidos.contains("POST v2/modelo/post"));
        assertFalse(pedidos.contains("GET v2/ativo/get"));
    }

    @Test
    public void logoutAfterConfirmWipesDataFilesAndPreferences() throws Exception {
        ana();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        sincronizar(main);
        // Paths are gathered before logout, because the rows that hold them are deleted with it.
        List<String> arquivos = new ArrayList<>();
        for (DBAtivoFoto foto : TestSupport.fotos()) arquivos.add(foto.getArquivo());
        for (Ativo ativo : new AtivoModel(TestSupport.ctx()).GetList()) arquivos.add(ativo.getThumbnail());

        menu(main, R.id.nav_sair);
        assertEquals(main.getString(R.string.confirm_sair), TestSupport.textoDialogo());
        // Answering no keeps every asset row.
        TestSupport.responder(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(3, contar(DBAtivo.class));

        // The toolbar logout asks its own confirmation; answering yes wipes everything.
        shadowOf(main).clickMenuItem(R.id.action_logout);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);

        for (Class<? extends RealmObject> tabela : List.of(DBAtivo.class, DBAtivoFoto.class, DBInventario.class,
                DBAtivoAgrupamento.class, DBAtivoDescricaoPadrao.class, DBMarca.class, DBModelo.class,
                DBTipoMovimentacao.class, DBBase.class, DBDepartamento.class)) {
            assertEquals(tabela.getSimpleName(), 0, contar(tabela));
        }
        // Every photo and thumbnail file is deleted from disk, not just its row.
        for (String arquivo : arquivos) assertFalse(arquivo, new File(arquivo).exists());
        AppUser appUser = AppUser.getInstance(TestSupport.ctx());
        assertNull(appUser.getUsuario());
        assertNull(appUser.getDataMarca());
        // The open screen is cleared at once: an empty grid and an empty user label.
        assertEquals(0, ((GridView) main.findViewById(R.id.meusAtivosGridView)).getAdapter().getCount());
        assertEquals("", texto(main, R.id.usuario).getText().toString());
        MainActivity depois = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle lets the fresh activity post its alert before the message is read.
        TestSupport.idle();
        assertEquals(main.getString(R.string.user_nao_configurado), texto(depois, R.id.alert_mensagem).getText().toString());
    }

    // ----- helpers -----

    /** Ana, as the seed holds her, stored as the logged-in user. */
    private static void ana() {
        UsuarioLogado usuario = TestSupport.usuario("A");
        usuario.setIDEncrypt("UK-ANA-3F9A2C71");
        usuario.setEmpresaID(10);
        usuario.setPessoaID(101);
        usuario.setLocalTrabalhoID(501);
        usuario.setBaseID(301);
        // AppUser is where the login test finds the stored user, so this puts the test in the
        // state a real login leaves.
        AppUser.getInstance(TestSupport.ctx()).setUsuario(usuario);
    }

    /** Asset 5001's data, as edited on the device, stored pending under the given key and plate. */
    private static Ativo notebook(String chave, String placa) {
        Ativo ativo = new Ativo();
        ativo.setIDEncrypt(chave);
        ativo.setNome("Notebook");
        ativo.setPlaca(placa);
        ativo.setMarca("Dell");
        ativo.setModelo("Latitude 5420");
        ativo.setDataAquisicao("15/03/2022");
        ativo.setAtivoAgrupamentoID(1);
        ativo.setBaseID(301);
        ativo.setObservacao("Revisado");
        // Update stores the asset as a pending row. The same object is returned so enviar can put
        // it in an intent.
        new AtivoModel(TestSupport.ctx()).Update(ativo);
        return ativo;
    }

    /** Opens the asset and confirms its "Enviar" tab. */
    private static AtivoActivity enviar(Ativo ativo) {
        // AtivoActivity takes the asset from the result_data extra.
        Intent intent = new Intent(TestSupport.ctx(), AtivoActivity.class).putExtra("result_data", ativo);
        AtivoActivity tela = Robolectric.buildActivity(AtivoActivity.class, intent).setup().get();
        ((BottomNavigationView) tela.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_enviar);
        // Selecting the Enviar tab only asks for confirmation; the send starts after the positive
        // answer.
        assertEquals(tela.getString(R.string.dados_ativo_enviar), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        return tela;
    }

    /** A confirmed sync from the drawer, until its success toast (with nothing pending: the full download). */
    private static void sincronizar(MainActivity main) throws Exception {
        menu(main, R.id.nav_sincronizar);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        // The wait ends only at the success toast, so a failed sync makes the test time out rather
        // than pass.
        esperarToast(main.getString(R.string.padrao_processando_success));
    }

    private static void menu(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Runs the work the menu action posted, so a dialog or started activity exists before the
        // caller looks for it.
        TestSupport.idle();
    }

    private static TextView texto(Activity activity, int id) {
        // The generic findViewById infers TextView from the return type.
        return activity.findViewById(id);
    }

    /** Runs the main looper for half a second, so any late reply arrives before a check that nothing more came. */
    private static void deixarTerminar() throws Exception {
        // esperar polls its condition on the main looper, so waiting on the clock keeps replies
        // and callbacks running.
        long fim = System.currentTimeMillis() + 500;
        TestSupport.esperar(() -> System.currentTimeMillis() > fim);
    }

    private static void esperarToast(String texto) throws Exception {
        // Resetting first keeps a toast shown earlier, such as from a previous sync, from
        // satisfying this wait.
        ShadowToast.reset();
        TestSupport.esperar(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A picture taken with the app's camera screen for the asset: a pending photo row and file. */
    private static void fotografar(String idAtivo) {
        // The permission is granted before CameraActivity is built, so the screen starts already
        // holding it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(TestSupport.ctx(), CameraActivity.class).putExtra("IDAtivo", idAtivo);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        camera.findViewById(R.id.take_picture).performClick();
        TestSupport.idle();
        // Finishing after the click means the picture was taken and stored.
        assertTrue(camera.isFinishing());
    }

    private static long contar(Class<? extends RealmObject> tabela) {
        // Every getDefaultInstance is matched by the close in finally.
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(tabela).count();
        } finally {
            realm.close();
        }
    }


    /**
     * Rows compare as strings, so numeric keys such as the inventory id are passed through
     * String.valueOf. The first matching row is returned, or null when none matches.
     */
    private JsonObject linha(String tabela, String campo, String valor) {
        for (JsonElement e : server.table(tabela)) {
            if (valor.equals(e.getAsJsonObject().get(campo).getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private int linhas(String tabela, String campo, String valor) {
        // Counts server rows whose field equals the value as a string, e.g. the photos linked to
        // one asset key.
        int n = 0;
        for (JsonElement e : server.table(tabela)) {
            if (valor.equals(e.getAsJsonObject().get(campo).getAsString())) n++;
        }
        return n;
    }
}
