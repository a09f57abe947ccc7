/*
 * Covers the inventory check on the main screen. The toolbar badge counts unverified DBInventario
 * rows, and clicking it opens InventarioActivity; the drawer opens the same screen. The drawer's
 * about entry shows the version. Tests seed DBAtivo and DBInventario rows straight into Realm,
 * build each activity with Robolectric, follow the intents the activities start, and drive menus
 * and dialogs through TestSupport.
 */
package com.elvoro.epontoativo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvoro.epontoativo.activies.InventarioActivity;
import com.elvoro.epontoativo.activies.MainActivity;
import com.elvoro.epontoativo.activies.SobreActivity;
import com.elvoro.epontoativo.database.DBAtivo;
import com.elvoro.epontoativo.database.DBInventario;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The inventory check (drawer and toolbar badge) and the about screen. */
@RunWith(RobolectricTestRunner.class)
public class InventarioTest {

    /**
     * Each test starts with an empty store and a stored user with profile "A".
     */
    @Before
    public void setUp() {
        TestSupport.limparDados();
        TestSupport.usuario("A");
    }

    @Test
    public void badgeOpensInventoryWhereCheckedEntriesAreSavedAsVerified() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (int i = 1; i <= 3; i++) {
            // Three assets, whose second value runs 5001 to 5003; the inventory rows below refer
            // to these values by their fifth argument.
            realm.copyToRealm(new DBAtivo(i, 5000 + i, 1, 100, 1, 11, "ATV-" + i, "NOTEBOOK " + i, "I00000" + i, "SN" + i,
                    null, null, null, null, null, null, null, null, false, false, false, false, null, null));
        }
        // Rows 7001 and 7002 are unverified and point at stored assets, 7003 is verified, and 7004
        // is unverified but points at 5999, which matches no asset.
        realm.copyToRealm(new DBInventario(1, 7001, 1, "INV-1", 5001, false));
        realm.copyToRealm(new DBInventario(2, 7002, 1, "INV-1", 5002, false));
        realm.copyToRealm(new DBInventario(3, 7003, 1, "INV-1", 5003, true));
        realm.copyToRealm(new DBInventario(4, 7004, 1, "INV-1", 5999, false));
        realm.commitTransaction();

        ActivityController<MainActivity> controle = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controle.get();
        TestSupport.idle();
        TextView badge = main.findViewById(R.id.inventario_badge);
        // The badge counts the unverified rows whether or not an asset matches: 7001, 7002 and
        // 7004 give 3.
        assertEquals("3", badge.getText().toString());
        ((View) badge.getParent()).performClick();
        Intent aberto = shadowOf(main).getNextStartedActivity();
        assertEquals(InventarioActivity.class.getName(), aberto.getComponent().getClassName());

        InventarioActivity tela = Robolectric.buildActivity(InventarioActivity.class, aberto).setup().get();
        TestSupport.idle();
        GridView grid = tela.findViewById(R.id.inventarioGridView);
        // The grid shows only unverified rows that have a matching asset: 7001 and 7002, so 2;
        // 7004 has no asset and 7003 is verified.
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is expected to be the row for asset 5002, shown with its name, inventory
        // number, plate and serial.
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("NOTEBOOK 2|INV-1|I000002|SN2", texto(item, R.id.text1inv) + "|"
                + texto(item, R.id.itemNRInventario) + "|" + texto(item, R.id.itemPlaca) + "|" + texto(item, R.id.itemSerie));

        // Sending with nothing checked and answering the first dialog yes leads to a second dialog
        // asking the user to pick an asset, which is then dismissed.
        shadowOf(tela).clickMenuItem(R.id.action_enviar);
        TestSupport.idle();
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Selecione um Ativo para verificação", TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);

        ((CheckBox) item.findViewById(R.id.checkbox_inventario)).performClick();
        // After the checkbox of the position-1 view is clicked, sending again asks for
        // confirmation first.
        shadowOf(tela).clickMenuItem(R.id.action_enviar);
        TestSupport.idle();
        assertEquals(tela.getString(R.string.dados_inventario_confirm), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);
        // Only the checked row, 7002, becomes verified; 7001 is left unverified.
        assertEquals(true, realm.where(DBInventario.class).equalTo("InventarioAtivoID", 7002).findFirst().isVerificado());
        assertEquals(false, realm.where(DBInventario.class).equalTo("InventarioAtivoID", 7001).findFirst().isVerificado());
        // The verified row drops out of the grid, leaving one.
        assertEquals(1, grid.getAdapter().getCount());
        // The badge is updated after pause and resume: three unverified rows minus the one just
        // verified gives 2.
        controle.pause().resume();
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void drawerOpensInventoryAndBadgeIsHiddenAtZeroAndCappedAt99() {
        // With an empty store there are zero unverified rows, and the badge is hidden, not shown
        // as 0.
        MainActivity vazio = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(View.GONE, vazio.findViewById(R.id.inventario_badge).getVisibility());
        ((NavigationView) vazio.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_inventario, 0);
        assertEquals(InventarioActivity.class.getName(), shadowOf(vazio).getNextStartedActivity().getComponent().getClassName());
        assertEquals(vazio.getString(R.string.nav_inventario), vazio.getSupportActionBar().getTitle().toString());

        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // 150 unverified rows with no matching assets, which is enough to go past the cap.
        for (int i = 1; i <= 150; i++) realm.copyToRealm(new DBInventario(i, 7000 + i, 1, "INV-1", 5000 + i, false));
        realm.commitTransaction();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        TextView badge = main.findViewById(R.id.inventario_badge);
        // Visibility and text are joined so one assertion checks both: the badge stays visible and
        // reads 99 for 150 rows.
        assertEquals(View.VISIBLE + " 99", badge.getVisibility() + " " + badge.getText());
    }

    @Test
    public void aboutShowsTheManifestVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_sobre, 0);
        Intent aberto = shadowOf(main).getNextStartedActivity();
        SobreActivity sobre = Robolectric.buildActivity(SobreActivity.class, aberto).setup().get();
        // The about screen shows "1.0" as its version text.
        assertEquals("1.0", ((TextView) sobre.findViewById(R.id.sobre_version)).getText().toString());
    }

    /**
     * Reads the text of the TextView with this id inside an item view.
     */
    private static String texto(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
