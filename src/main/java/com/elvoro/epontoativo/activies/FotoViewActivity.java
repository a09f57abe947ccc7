/*
 * Full-screen pager over an asset's photos, received as a serializable list under "ativos" and
 * opened at the page given by "position". The delete menu item asks for confirmation, then decides
 * whether the current photo may be removed. A photo with no IDEncrypt can always be deleted. A
 * photo with an IDEncrypt can be deleted only if its Realm record has isSincronizar set. Deletion
 * removes the Realm record, the list entry and the image file, then closes with result 0. Back
 * closes with result 0x10.
 */
package com.elvoro.epontoativo.activies;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.adapter.FullScreenImageAdapter;
import com.elvoro.epontoativo.database.DBAtivoFoto;
import com.elvoro.epontoativo.entities.AtivoFoto;
import com.elvoro.epontoativo.utils.Utils;

import io.realm.Realm;

import java.util.List;

public class FotoViewActivity extends BaseActivity {

    ViewPager viewPager;
    private FullScreenImageAdapter adapter;
    private Realm realm;
    private List<AtivoFoto> galleryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_foto_view);
        }

        viewPager = findViewById(R.id.pager);

        Bundle bundle = getIntent().getExtras();
        // Unchecked cast; the adapter and the delete flow share this same list.
        galleryList = (List<AtivoFoto>) bundle.getSerializable("ativos");

        // Without a "position" extra the pager opens at the first photo.
        int position = bundle.getInt("position", 0);

        adapter = new FullScreenImageAdapter(FotoViewActivity.this,
                galleryList);

        viewPager.setAdapter(adapter);

        // displaying selected image first
        viewPager.setCurrentItem(position);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_excluir, menu);

        MenuItem itemDelete = menu.findItem(R.id.action_excluir);
        if (itemDelete != null) {
            // The delete icon is tinted white.
            Utils.tintMenuIcon(this, itemDelete, android.R.color.white);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_excluir) {
            excluirFotoAtivo();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void excluirFotoAtivo() {

        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(R.string.foto_ativo_confirm_exclusao)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ExcluirFoto();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void ExcluirFoto() {
        // The photo on the current pager page is the one considered. A null IDEncrypt and an empty
        // IDEncrypt are handled the same way, by deleting directly.
        String IDEncrypt = galleryList.get(viewPager.getCurrentItem()).getIDEncrypt();

        if (IDEncrypt == null) {
            deleteFoto(galleryList.get(viewPager.getCurrentItem()));
            return;
        }

        if (IDEncrypt.isEmpty()) {
            deleteFoto(galleryList.get(viewPager.getCurrentItem()));
            return;
        }

        // Stays false when no record matches, so a missing record blocks deletion and shows the
        // alert.
        boolean isSincronizar = false;
        realm = Realm.getDefaultInstance();
        try {
            DBAtivoFoto dbAtivoFoto = realm.where(DBAtivoFoto.class)
                    .equalTo("IDEncrypt", IDEncrypt)
                    .findFirst();

            if (dbAtivoFoto != null) {
                isSincronizar = dbAtivoFoto.isSincronizar();
            }
        } finally {
            // Only the boolean is copied out before closing, because Realm objects cannot be read
            // after their Realm is closed.
            realm.close();
        }

        if (isSincronizar) {
            deleteFoto(galleryList.get(viewPager.getCurrentItem()));
        } else {
            showAlert(getString(R.string.foto_exclusao_invalida));
        }
    }

    /**
     * Matches the record on both IDEncrypt and Arquivo. The list entry and the image file are
     * removed only when such a record is found. The screen closes with result 0 either way.
     */
    private void deleteFoto(AtivoFoto ativoFoto) {
        String IDEncrypt = ativoFoto.getIDEncrypt();

        realm = Realm.getDefaultInstance();
        try {
            DBAtivoFoto dbAtivoFoto = realm.where(DBAtivoFoto.class)
                    .equalTo("IDEncrypt", IDEncrypt)
                    .equalTo("Arquivo", ativoFoto.getArquivo())
                    .findFirst();

            if (dbAtivoFoto != null) {
                // Deleting a Realm object requires a write transaction, so it is wrapped in begin
                // and commit.
                realm.beginTransaction();
                dbAtivoFoto.deleteFromRealm();
                realm.commitTransaction();

                galleryList.remove(ativoFoto);

                //remover Arquivo da Imagem
                Utils.RemoveImage(ativoFoto.getArquivo());
            }

            // Finishing inside the try still runs the finally block, so the Realm is closed.
            Intent resultIntent = new Intent();
            setResult(0, resultIntent);
            finish();
        } finally {
            realm.close();
        }

    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // Back returns result code 0x10, which differs from the 0 set after a deletion.
        setResult(0x10, resultIntent);
        super.onBackPressed();
    }

}
