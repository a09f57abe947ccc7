/*
 * Lists the inventory assets from InventarioModel in a grid and saves them through the send
 * action. The list is read again and a new adapter is built in onCreateView, on every resume and
 * after any activity result, so the grid shows a fresh read each time. Sending needs at least one
 * asset marked as verified; it then saves every asset in the list, not only the verified ones, and
 * reloads the grid. The adapter is given the same list object that the save loop reads.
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
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.adapter.GridViewInventarioAdapter;
import com.elvoro.epontoativo.entities.AtivoInventario;
import com.elvoro.epontoativo.model.InventarioModel;
import com.elvoro.epontoativo.utils.Utils;

import io.realm.Realm;

import java.util.List;

public class InventarioFragment extends BaseFragment {
    /**
     * List object shared by the grid adapter and salvarDBAtivoInventario; replaced on each load.
     */
    private List<AtivoInventario> listAtivo;
    private Realm realm;
    private GridView gridView;
    private GridViewInventarioAdapter gridAdapter;


    public InventarioFragment() {
        // Required empty public constructor
    }

    public static InventarioFragment newInstance(String param1, String param2) {
        InventarioFragment fragment = new InventarioFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }


    /**
     * Loads first, then rebuilds the grid, because updateGrid uses whatever listAtivo holds at
     * that moment.
     */
    public void updateAdapter(){
        loadAdapter();
        updateGrid();
    }

    public void updateGrid(){
        // Skips the rebuild when the fragment has no activity, since the adapter needs its
        // application context. Also relies on onCreateView having set gridView.
        if (getActivity() != null) {
            gridAdapter = new GridViewInventarioAdapter(getActivity().getApplicationContext(), R.layout.grid_inventario_layout, listAtivo);
            gridView.setAdapter(gridAdapter);
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void loadAdapter(){
        InventarioModel inventarioModel = new InventarioModel();
        listAtivo = inventarioModel.GetList(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_inventario, container, false);


        gridView  = view.findViewById(R.id.inventarioGridView);

        loadAdapter();


        gridAdapter = new GridViewInventarioAdapter(getActivity().getApplicationContext(), R.layout.grid_inventario_layout, listAtivo);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();

        // The grid hides itself and shows this view whenever the adapter is empty.
        gridView.setEmptyView(view.findViewById(R.id.emptyElement));


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                   // Tapping a cell only shows a fixed toast; nothing about the asset changes
                   // here.
                   Toast.makeText(getActivity(),"Inventario check", Toast.LENGTH_LONG).show();

                    return;
                }
            }
        );

        return view;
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
    public void onResume() {

        // Also runs right after onCreateView, so on first display the list is loaded twice.
        loadAdapter();
        updateGrid();
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Reloads whatever the request or result code was.
        loadAdapter();
        updateGrid();

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_inventario, menu);

        MenuItem menuItem = menu.findItem(R.id.action_enviar);
        if (menuItem != null) {
            Utils.tintMenuIcon(getActivity().getApplicationContext(), menuItem, android.R.color.white);
        }
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_enviar) {
            salvarDadosInventario();
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    private void salvarDadosInventario(){

        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .content(R.string.dados_inventario_confirm)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        salvarDBAtivoInventario();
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



    private void salvarDBAtivoInventario(){

        // Stops at the first verified asset. For example, in a list of [unverified, verified,
        // unverified] the flag is set on the second item and the third is never checked.
        boolean existeAtivoVerificado = false;
        for(AtivoInventario ativo : listAtivo){
            if (ativo.isVerificado()) {
                existeAtivoVerificado = true;
                break;
            }
        }


        if (!existeAtivoVerificado){
            // The callback does nothing; the alert only informs.
            showAlertResult("Selecione um Ativo para verificação", new BaseFragment.AlertResult() {
                @Override
                public void execResult() {

                }
            });

        }else{
            try{
                InventarioModel inventarioModel = new InventarioModel();

                // Saves all items, verified or not. An exception from any Salvar skips the
                // remaining items, the success toast and the reload, and shows the error toast
                // instead.
                for(AtivoInventario ativo : listAtivo){
                    inventarioModel.Salvar(ativo);
                }

                showToast(getString(R.string.padrao_save_success));

                updateAdapter();
            }catch(Exception e){
                showToast(getString(R.string.error_save_data));
            }

        }

    }




}
