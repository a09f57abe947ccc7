/*
 * Checks the full-screen photo viewer that opens from an asset's photos tab. setUp stores three
 * DBAtivoFoto records, each backed by a real file. Each test opens AtivoActivity through
 * TestSupport, taps a gallery thumbnail, builds FotoViewActivity from the intent that tap started,
 * then drives its delete menu item and confirmation dialog. The assertions read the Realm store
 * and the files directory to see which record and which file went away. One test also hands the
 * viewer's result back to the asset screen to check its toast and gallery count.
 */
package com.elvoro.epontoativo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvoro.epontoativo.activies.AtivoActivity;
import com.elvoro.epontoativo.activies.FotoViewActivity;
import com.elvoro.epontoativo.database.DBAtivoFoto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Runs under Robolectric, so the activities, Realm and the app's files directory are all used on
 * the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class FotoViewTest {

    /**
     * Kept so the tests can check, after a delete, whether the server photo's file and the local
     * photo's file still exist on disk.
     */
    private File servidor;
    private File local;

    /** Asset ATV-1 with a photo taken here (pending) and one from the server (synced); ATV-2 has one too. */
    @Before
    public void setUp() throws Exception {
        // Each test starts with an empty store and a stored user with profile "A".
        TestSupport.limparDados();
        TestSupport.usuario("A");
        // arquivo copies the same placeholder image under a new name, so each record points at a
        // file that exists; its later absence is what proves a delete.
        local = arquivo("JPEG_1.jpg");
        servidor = arquivo("FOTO_2.jpg");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The last argument is true for the local photo and false for the server one, and the
        // delete tests depend on that difference: the first is removed, the second is refused.
        realm.copyToRealm(new DBAtivoFoto(1, "FOTO-LOC", "ATV-1", local.getPath(), local.getName(), true));
        realm.copyToRealm(new DBAtivoFoto(2, "FOTO-SRV", "ATV-1", servidor.getPath(), servidor.getName(), false));
        // This photo belongs to ATV-2, so it must not show up among ATV-1's photos: the pager
        // below counts 2, not 3.
        realm.copyToRealm(new DBAtivoFoto(3, "FOTO-OUTRO", "ATV-2", arquivo("JPEG_3.jpg").getPath(), "JPEG_3.jpg", true));
        realm.commitTransaction();
        realm.close();
    }

    @Test
    public void tapOpensFullScreenAndDeletesLocalPhoto() {
        AtivoActivity activity = TestSupport.abrirAbaFotos();
        // Tapping gallery position 1 is expected to open the viewer at pager item 1.
        ShadowActivity.IntentForResult tela = tocarFoto(activity, 1);
        FotoViewActivity view = Robolectric.buildActivity(FotoViewActivity.class, tela.intent).setup().get();
        ViewPager pager = view.findViewById(R.id.pager);
        // The two pages are the two ATV-1 photos; the ATV-2 photo is left out.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Moving to page 0 before deleting shows that the delete acts on the page on screen, not
        // on the one tapped; the assertions expect page 0 to be FOTO-LOC.
        pager.setCurrentItem(0);
        shadowOf(view).clickMenuItem(R.id.action_excluir);
        assertEquals(view.getString(R.string.foto_ativo_confirm_exclusao), TestSupport.textoDialogo());
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);

        // A successful delete closes the viewer, removes the FOTO-LOC record and its file, and
        // leaves FOTO-SRV and its file alone.
        assertTrue(view.isFinishing());
        assertNull(foto("FOTO-LOC"));
        assertFalse(local.exists());
        assertNotNull(foto("FOTO-SRV"));
        assertTrue(servidor.exists());

        // Robolectric does not deliver the viewer's result by itself, so its result code and
        // intent are passed back by hand; idle then lets AtivoActivity show its toast and reload
        // the gallery.
        shadowOf(activity).receiveResult(tela.intent, shadowOf(view).getResultCode(), shadowOf(view).getResultIntent());
        TestSupport.idle();
        assertEquals(activity.getString(R.string.foto_exclusao_success), ShadowToast.getTextOfLatestToast());
        // The gallery goes from two photos to one.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.imagegallery)).getAdapter().getItemCount());
    }

    @Test
    public void syncedServerPhotoIsNotDeleted() {
        AtivoActivity activity = TestSupport.abrirAbaFotos();
        ShadowActivity.IntentForResult tela = tocarFoto(activity, 1);
        FotoViewActivity view = Robolectric.buildActivity(FotoViewActivity.class, tela.intent).setup().get();

        // The page is not changed, so the viewer stays on item 1, which is the FOTO-SRV record
        // flagged false.
        shadowOf(view).clickMenuItem(R.id.action_excluir);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);

        // Confirming opens a second dialog with the refusal text instead of closing the viewer,
        // and neither the record nor its file is removed.
        assertEquals(view.getString(R.string.foto_exclusao_invalida), TestSupport.textoDialogo());
        assertFalse(view.isFinishing());
        assertNotNull(foto("FOTO-SRV"));
        assertTrue(servidor.exists());
    }

    @Test
    public void photoWithoutIdDeletesItsOwnRecord() throws Exception {
        // Two more ATV-1 photos, both with a null IDEncrypt and both flagged deletable, so they
        // cannot be told apart by that id.
        File primeira = arquivo("JPEG_4.jpg");
        File segunda = arquivo("JPEG_5.jpg");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(new DBAtivoFoto(4, null, "ATV-1", primeira.getPath(), primeira.getName(), true));
        realm.copyToRealm(new DBAtivoFoto(5, null, "ATV-1", segunda.getPath(), segunda.getName(), true));
        realm.commitTransaction();
        AtivoActivity activity = TestSupport.abrirAbaFotos();
        // Gallery position 3 is expected to be the JPEG_5 record, the one that must be deleted.
        FotoViewActivity view = Robolectric.buildActivity(FotoViewActivity.class, tocarFoto(activity, 3).intent).setup().get();

        shadowOf(view).clickMenuItem(R.id.action_excluir);
        TestSupport.responder(AlertDialog.BUTTON_POSITIVE);

        // Only the JPEG_5 record and file may go; matching on the null id alone would have removed
        // both.
        List<String> restantes = new ArrayList<>();
        for (DBAtivoFoto foto : TestSupport.fotos()) restantes.add(foto.getArquivo());
        assertEquals(List.of(true, false), List.of(restantes.contains(primeira.getPath()), restantes.contains(segunda.getPath())));
        assertEquals(List.of(true, false), List.of(primeira.exists(), segunda.exists()));
    }


    /**
     * Clicks the bound gallery item at posicao and fails unless that started FotoViewActivity for
     * a result. The returned intent is used both to build the viewer and for receiveResult.
     * findViewHolderForAdapterPosition gives null for a position that is not bound, and that would
     * throw here.
     */
    private static ShadowActivity.IntentForResult tocarFoto(AtivoActivity activity, int posicao) {
        RecyclerView galeria = activity.findViewById(R.id.imagegallery);
        galeria.findViewHolderForAdapterPosition(posicao).itemView.performClick();
        ShadowActivity.IntentForResult tela = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FotoViewActivity.class.getName(), tela.intent.getComponent().getClassName());
        return tela;
    }

    /**
     * Returns the first photo with this IDEncrypt, or null once it is gone; the tests only use it
     * with assertNull and assertNotNull.
     */
    private static DBAtivoFoto foto(String idEncrypt) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(DBAtivoFoto.class).equalTo("IDEncrypt", idEncrypt).findFirst();
        } finally {
            realm.close();
        }
    }

    /**
     * Copies the placeholder image from the test classpath into the app's files directory under
     * nome, replacing any file of that name, and returns that file.
     */
    private static File arquivo(String nome) throws Exception {
        File file = new File(TestSupport.ctx().getFilesDir(), nome);
        try (InputStream in = FotoViewTest.class.getClassLoader().getResourceAsStream("camerastub/placeholder.jpg")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }
}
