/*
 * Shows the photos stored for one asset in a two-column grid, and lets users whose profile allows
 * it take new ones. The asset arrives as a Serializable argument in onCreate. Its encrypted ID is
 * both the filter for the Realm query of DBAtivoFoto rows and the "IDAtivo" extra passed to
 * CameraActivity. updateViewAdapter rebuilds the list and the adapter from the database, and
 * onActivityResult calls it again when the camera or a deletion returns, so the grid shows a fresh
 * read rather than an edited list.
 */
package com.elvoro.epontoativo.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.activies.CameraActivity;
import com.elvoro.epontoativo.adapter.FotoGalleryAdapter;
import com.elvoro.epontoativo.database.DBAtivoFoto;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.AtivoFoto;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class AtivoFotoFragment extends BaseFragment {


    /**
     * Asset whose photos are listed. It is read from the "result_data" argument, so the fragment
     * must be created with arguments holding a Serializable Ativo or onCreate fails.
     */
    private Ativo dadosAtivo;



    /**
     * Request code checked in onActivityResult; a result code of 0 under it reloads the grid and
     * reports a successful photo deletion.
     */
    private static final int RESULT_EXCLUSAO = 8002;
    /**
     * Request code used by callCamera, so its result goes to the camera branch of
     * onActivityResult.
     */
    private static final int RESULT_CAMERA = 8001;

    /**
     * Opened and closed inside each updateViewAdapter call, not held between calls.
     */
    private Realm realm;
    /**
     * Plain copies of the asset's photo rows, rebuilt on each reload and handed to the adapter.
     */
    private List<AtivoFoto> ativoFotos;

    private UsuarioLogado usuarioLogado;
    private AppUser appUser;
    private RecyclerView rv;
    private FotoGalleryAdapter adapter;
    private TextView emptyView;

    public AtivoFotoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read here, before onCreateView, because updateViewAdapter in onCreateView needs the
        // asset ID.
        dadosAtivo = (Ativo)getArguments().getSerializable("result_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);

        // Sets the subtitle only when the host has a support action bar; the cast requires the
        // host to be an AppCompatActivity.
        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.dados_ativo_foto);

        View view = inflater.inflate(R.layout.fragment_ativo_foto, container, false);

        rv = view.findViewById(R.id.imagegallery);
        emptyView = view.findViewById(R.id.emptyElement);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        rv.setLayoutManager(layoutManager);

        // Needs rv and emptyView, so it must stay after the findViewById calls above.
        updateViewAdapter();


        super.hideKeyBoard();

        return view;
    }

    /**
     * Copies each matching DBAtivoFoto row into a new AtivoFoto before the finally block closes
     * the Realm, since managed Realm results cannot be read once their Realm is closed. Each call
     * replaces the adapter with a new one. With zero rows the grid is hidden and the empty message
     * is shown; otherwise it is the reverse.
     */
    private void updateViewAdapter(){


        realm = Realm.getDefaultInstance();

        try {


            // Matches on the asset's encrypted ID, the same value callCamera sends as "IDAtivo".
            RealmResults<DBAtivoFoto> realmList = realm.where(DBAtivoFoto.class).equalTo("IDAtivo", dadosAtivo.getIDEncrypt()).findAll();

            ativoFotos = new ArrayList<>();

            for (DBAtivoFoto items : realmList) {
                ativoFotos.add(new AtivoFoto(items.getIDEncrypt(), items.getIDAtivo(), items.getArquivo(), items.getNome()));
            }


            adapter = new FotoGalleryAdapter(this, ativoFotos);
            rv.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            if (ativoFotos.size() == 0){
                rv.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
            else{
                rv.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);

            }

        } finally {
            realm.close();
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_foto, menu);

        MenuItem menuItem = menu.findItem(R.id.action_foto);
        if (menuItem != null) {
            Utils.tintMenuIcon(getActivity().getApplicationContext(), menuItem, android.R.color.white);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if (appUser == null)
            appUser = AppUser.getInstance(getActivity().getApplicationContext());


        // Read again each time the menu is prepared. If no user is logged in, the camera item
        // keeps the visibility it was inflated with.
        usuarioLogado = appUser.getUsuario();
        if (usuarioLogado != null)
        {

            // perfil "V" não pode tirar fotos
            if (usuarioLogado.getPerfil().equals("V")) {

                menu.findItem(R.id.action_foto).setVisible(false);

            }else{
                menu.findItem(R.id.action_foto).setVisible(true);
            }

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_foto) {
            callCamera();
            return true;
        }


        return super.onOptionsItemSelected(item);

    }


    private void callCamera(){
        // Launch the camera screen
        Intent intent = new Intent(getActivity(), CameraActivity.class);

        Bundle bundle = new Bundle();
        // The camera screen receives only the asset's encrypted ID, not the whole asset.
        bundle.putString("IDAtivo", dadosAtivo.getIDEncrypt());

        intent.putExtras(bundle);

        startActivityForResult(intent, RESULT_CAMERA);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {


        // Under the camera code, 0 counts as a photo taken (toast, then reload), 16 reloads
        // without a message, and any other code only shows the error toast and leaves the grid as
        // it was. Unknown request codes go to the superclass.
        if (requestCode == RESULT_CAMERA) {

            if (resultCode == 0){

                showToast(getString(R.string.picture_taken));

                updateViewAdapter();
            }else if (resultCode == 16){
                updateViewAdapter();

            }else{

                showToast(getString(R.string.picture_erro));

            }

        }else if (requestCode == RESULT_EXCLUSAO) {
                if (resultCode == 0) {
                    updateViewAdapter();
                    showToast(getString(R.string.foto_exclusao_success));
                }

        }else{
            super.onActivityResult(requestCode, resultCode, intent);
        }


    }
}
