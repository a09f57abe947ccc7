/*
 * Helpers shared by the tests: resetting the store, storing a user, draining the main looper,
 * opening an asset's photos tab, listing photos, and answering permission requests and dialogs.
 * Robolectric runs posted main-thread work only when the looper is drained, so the helpers that
 * trigger work call idle afterwards. esperar polls under a deadline for work that finishes later.
 * The dialog helpers act on the latest dialog Robolectric recorded.
 */
package com.elvoro.epontoativo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvoro.epontoativo.activies.AtivoActivity;
import com.elvoro.epontoativo.database.DBAtivoFoto;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiSincronizacao;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.realm.Realm;

/**
 * Shared steps of the tests: a clean store, a stored user, waiting for the app's background work,
 * and answering its dialogs.
 */
public final class TestSupport {

    /**
     * Static helpers only, so there are no instances.
     */
    private TestSupport() {}

    public static Context ctx() {
        // The Robolectric application, used as the context for the app's models and singletons.
        return RuntimeEnvironment.getApplication();
    }

    /** The local store lives as long as the test sandbox, so each test starts by emptying it. */
    public static void limparDados() {
        // The store is cleared through the app's own ApiSincronizacao singleton.
        ApiSincronizacao.getInstance(ctx()).DeleteAllData();
    }

    /**
     * Stores a fixed logged-in user through AppUser, where only the profile changes, and returns
     * it.
     */
    public static UsuarioLogado usuario(String perfil) {
        UsuarioLogado usuario = new UsuarioLogado();
        usuario.setIDEncrypt("teste-user-key");
        usuario.setNome("Ana Souza");
        usuario.setCargo("Analista");
        usuario.setPerfil(perfil);
        usuario.setEmpresaID(1);
        usuario.setPessoaID(10);
        usuario.setLocalTrabalhoID(100);
        usuario.setLocalTrabalhoNome("Sede");
        usuario.setBaseID(1);
        AppUser.getInstance(ctx()).setUsuario(usuario);
        return usuario;
    }

    public static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's Rx calls finish on it. */
    public static void esperar(Callable<Boolean> condicao) throws Exception {
        // Gives up after 20 seconds of wall-clock time. Each round drains the looper, checks the
        // condition, sleeps 20 ms so other threads can progress, then advances the looper clock 20
        // ms so delayed tasks come due. fail throws, which ends the loop.
        long fim = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condicao.call()) return;
            if (System.currentTimeMillis() > fim) fail("condition not reached in time");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Opens AtivoActivity for a stored asset "ATV-1" and shows its photos tab. */
    public static AtivoActivity abrirAbaFotos() {
        // Stores a minimal asset "ATV-1" first, because that is the asset opened and whose photos
        // the tests seed.
        Ativo ativo = new Ativo();
        ativo.setIDEncrypt("ATV-1");
        ativo.setNome("NOTEBOOK");
        new AtivoModel(ctx()).Update(ativo);
        Intent intent = new Intent(ctx(), AtivoActivity.class).putExtra("result_data", ativo);
        AtivoActivity activity = Robolectric.buildActivity(AtivoActivity.class, intent).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.action_fotos);
        // Selecting the tab posts work; idle runs it so the gallery is filled before the activity
        // is returned.
        idle();
        return activity;
    }

    /**
     * Returns every photo record of every asset, copied into a plain list before the Realm
     * instance is closed.
     */
    public static List<DBAtivoFoto> fotos() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return new ArrayList<>(realm.where(DBAtivoFoto.class).findAll());
        } finally {
            realm.close();
        }
    }

    /** The system's camera permission screen was started; answers it as the framework does. */
    public static void responderPermissao(Activity activity, int resultado) {
        // Expects the next started activity to be the system permission request for CAMERA alone.
        // It replies RESULT_OK with the same names and a single result, which is how the activity
        // receives the grant or denial.
        ShadowActivity.IntentForResult pedido = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", pedido.intent.getAction());
        String[] nomes = pedido.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, nomes);
        shadowOf(activity).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", nomes)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{resultado}));
    }

    public static AlertDialog dialogo() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String textoDialogo() {
        // Gives null when the dialog has no message view.
        TextView message = dialogo().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the latest dialog. */
    public static void responder(int botao) {
        // idle afterwards lets the work posted by the click handler run before the caller checks
        // anything.
        dialogo().getButton(botao).performClick();
        idle();
    }
}
