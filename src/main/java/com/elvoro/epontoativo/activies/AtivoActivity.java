/*
 * Shows one asset received through the intent across three bottom-navigation tabs and lets the
 * user send it to the server. The asset from the "result_data" extra goes to each tab fragment in
 * its arguments under the same key. A fourth menu item starts a flow that asks for confirmation,
 * checks the connection, validates the stored record and then uploads it. Upload and validation
 * both re-read the asset from AtivoModel by its IDEncrypt, so they see the stored state rather
 * than the intent copy. onResume reloads the logged-in user and shows or hides the movement and
 * send items according to the user's profile.
 */
package com.elvoro.epontoativo.activies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultCallBack;
import com.elvoro.epontoativo.controller.SincronizacaoController;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.fragments.AtivoDadosFragment;
import com.elvoro.epontoativo.fragments.AtivoFotoFragment;
import com.elvoro.epontoativo.fragments.AtivoMovimentacaoFragment;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.utils.DetectConnection;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import io.realm.Realm;

public class AtivoActivity extends BaseActivity {

    /**
     * Asset from the intent; upload and validation use only its IDEncrypt to look up the stored
     * copy.
     */
    private Ativo ativo;
    private UsuarioLogado usuarioLogado;
    private AppUser appUser;
    /**
     * Progress dialog for the upload; SendToServer also hands it to the controller, and the result
     * callbacks dismiss it.
     */
    private MaterialDialog dialog;

    private NavigationView navigationView;
    private Realm realm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ativo);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.dados_ativo);
        }

        // Same extra key used below to pass the asset to each fragment.
        ativo = (Ativo) getIntent().getSerializableExtra("result_data");

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The send item returns early, so the fragment in frame_layout stays as it was.
                Fragment fragment=null;
                switch (item.getItemId()) {
                    case R.id.action_ativo:
                        fragment = new AtivoDadosFragment();
                        break;
                    case R.id.action_fotos:
                        fragment = new AtivoFotoFragment();
                        break;
                    case R.id.action_movimentacao:
                        fragment = new AtivoMovimentacaoFragment();
                        break;
                    case R.id.action_enviar:
                        enviarDadosToServer();
                        // Returning true from this listener makes the bottom navigation show the
                        // send item as selected, even though no tab content changes.
                        return true;
                }

                // Each tab gets a new Bundle holding the same asset object.
                Bundle bundleAtivo = new Bundle();
                bundleAtivo.putSerializable("result_data", ativo);
                fragment.setArguments(bundleAtivo);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Replace removes the current tab's fragment, and nothing is added to the back
                // stack, so Back leaves the activity instead of returning to the previous tab.
                fragmentTransaction.replace(R.id.frame_layout, fragment);
                fragmentTransaction.commit();

                return true;
            }
        });

        // The data tab is loaded directly here because checking the menu item below does not go
        // through the navigation listener.
        Bundle bundleAtivo = new Bundle();
        bundleAtivo.putSerializable("result_data", ativo);
        Fragment fragmentInicial=new AtivoDadosFragment();
        fragmentInicial.setArguments(bundleAtivo);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragmentInicial);
        fragmentTransaction.commit();

        navigation.getMenu().getItem(0).setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // AppUser is fetched on the first resume and kept for later resumes.
        if(appUser == null) {
            appUser = AppUser.getInstance(getApplicationContext());
        }

        // The user is re-read on every resume, so the menu reflects whoever is stored when the
        // screen comes back.
        usuarioLogado = appUser.getUsuario();

        //Load Menu Usuário
        SetMenuAdmin();
    }

    /**
     * With no logged-in user, the items keep their current visibility. Profile "V" hides movement
     * and send, and any other profile shows both.
     */
    private void SetMenuAdmin(){
        if(usuarioLogado != null ) {

            BottomNavigationView navigation = findViewById(R.id.navigation);
            Menu menu = navigation.getMenu();

            if (usuarioLogado.getPerfil().equals("V")) {
                menu.findItem(R.id.action_movimentacao).setVisible(false);
                menu.findItem(R.id.action_enviar).setVisible(false);
            } else {
                menu.findItem(R.id.action_movimentacao).setVisible(true);
                menu.findItem(R.id.action_enviar).setVisible(true);
            }
        }
    }

    /**
     * The confirmation dialog closes only when the connection exists and validation passes.
     * Otherwise the offline alert or the validation alert opens over it, and the user can retry.
     */
    private void enviarDadosToServer() {
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(R.string.dados_ativo_enviar)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (DetectConnection.checkInternetConnection(AtivoActivity.this)) {
                            if (isAtivoValidado()) {
                                dialog.dismiss();
                                SendToServer();
                            }
                        } else {
                            showAlert(getString(R.string.padrao_verificar_conexao_internet));
                        }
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

    /**
     * Validates the stored record, not the intent copy. A missing record counts as missing fields.
     * All failures are collected into one message instead of stopping at the first. For example,
     * an empty name and a BaseID of 0 give a two-line alert.
     */
    private boolean isAtivoValidado() {
        boolean cancel = false;
        boolean isValido = true;

        Ativo ativo = new AtivoModel(getApplicationContext()).GetSincronizarBYIDEncrypt(this.ativo.getIDEncrypt());

        if(ativo == null) {
            showAlert(getString(R.string.error_campos_required));
            return false;
        }

        String nome = ativo.getNome();
        String dataAquisicao = ativo.getDataAquisicao();
        String marca = ativo.getMarca();
        String modelo = ativo.getModelo();

        StringBuilder builder = new StringBuilder();

        //Validar Nome
        if (TextUtils.isEmpty(nome)) {
            builder.append("Nome: " + getString(R.string.error_field_required) + "\n");
            cancel = true;
        }

        //Validar Data de aquisição
        if (TextUtils.isEmpty(dataAquisicao)) {
            builder.append("Data de aquisição: " + getString(R.string.error_field_required) + "\n");
            cancel = true;
        }

        //Validar Marca
        if (TextUtils.isEmpty(marca)) {
            builder.append("Marca: " + getString(R.string.error_field_required) + "\n");
            cancel = true;
        }

        //Validar Modelo
        if (TextUtils.isEmpty(modelo)) {
            builder.append("Modelo: " + getString(R.string.error_field_required) + "\n");
            cancel = true;
        }


        //Validar Agrupamento de ativo
        if(ativo.getAtivoAgrupamentoID() == null || ativo.getAtivoAgrupamentoID() == 0) {
            builder.append(getString(R.string.error_field_agrupamento_required) + "\n");
            cancel = true;
        }

        //Validar Base de ativo
        if(ativo.getBaseID() == null || ativo.getBaseID() == 0) {
            builder.append(getString(R.string.error_field_base_required) + "\n");
            cancel = true;
        }

        if (cancel) {
            isValido = false;
            showAlert(builder.toString());
        }

        return isValido;
    }

    /**
     * Envio para o server Ativo e fotos
     */
    private void SendToServer() {
        // Stored in the field so the success and error callbacks dismiss the same dialog that was
        // passed to the controller.
        this.dialog = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(R.string.padrao_processando)
                .progress(true, 0)
                .show();

        try {
            AppUser appUser = AppUser.getInstance(getApplicationContext());
            // If no user is stored, the exception lands in the catch below and shows the generic
            // server error.
            String ChaveUsuario = appUser.getUsuario().getIDEncrypt();

            //Recupera Ativo
            Ativo ativo = new AtivoModel(getApplicationContext()).GetSincronizarBYIDEncrypt(this.ativo.getIDEncrypt());

            SincronizacaoController controller = SincronizacaoController.getInstance(getApplicationContext());
            // The user key and dialog are set on the controller before the send call, which is
            // what uses them.
            controller.setUserKey(ChaveUsuario);
            controller.setDialog(dialog);

            //Criar chamada chamar controller de Upload
            controller.SendAtivoToServer(ativo, new ResultCallBack() {
                @Override
                public void onSuccess(String result) {
                    // On success the activity finishes and returns to the previous screen.
                    dialog.dismiss();
                    showToast(result);
                    finish();
                }

                @Override
                public void onError(String result) {
                    // On error the screen stays open so the user can send again.
                    dialog.dismiss();
                    showAlert(result);
                }
            });
        }catch (Exception error) {
            dialog.dismiss();
            showAlert(getString(R.string.error_server));
        }
    }
}
