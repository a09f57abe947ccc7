/*
 * Checks the two states of the main screen. With no stored user it shows the not-configured
 * message. With a user and one asset saved through AtivoModel, the asset grid lists that asset
 * with its name and plate.
 */
package com.elvoro.epontoativo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.elvoro.epontoativo.activies.MainActivity;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.model.AtivoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // No user is stored here; only the second test adds one.
        TestSupport.limparDados();
    }

    @Test
    public void withoutUserShowsNotConfiguredAlert() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();

        TextView mensagem = activity.findViewById(R.id.alert_mensagem);
        assertEquals(activity.getString(R.string.user_nao_configurado), mensagem.getText().toString());
    }

    @Test
    public void withUserListsStoredAsset() {
        TestSupport.usuario("A");
        Ativo ativo = new Ativo();
        ativo.setIDEncrypt("EPT-1");
        ativo.setNome("NOTEBOOK");
        ativo.setMarca("DELL");
        ativo.setModelo("LATITUDE 5400");
        ativo.setPlaca("N000123");
        ativo.setSerie("SN-42");
        // The asset is saved through the app's own model, not written straight into Realm.
        new AtivoModel(TestSupport.ctx()).Update(ativo);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();

        GridView grid = activity.findViewById(R.id.meusAtivosGridView);
        // The one saved asset gives one grid entry.
        assertEquals(1, grid.getAdapter().getCount());
        // The item view is built straight from the adapter, with no view to reuse.
        View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("NOTEBOOK", ((TextView) item.findViewById(R.id.itemEquipamento)).getText().toString());
        assertEquals("N000123", ((TextView) item.findViewById(R.id.itemPlaca)).getText().toString());
    }
}
