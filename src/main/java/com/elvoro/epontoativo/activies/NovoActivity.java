/*
 * Hosts the screen for registering a new asset. It creates an Ativo with a fresh key and shows
 * data, movement and photo tabs, each of which gets the asset in its argument bundle. The fourth
 * tab sends the asset to the server: the user confirms, connectivity is checked, the stored record
 * is re-read by the asset's key and validated, then it goes to the synchronization controller
 * behind a progress dialog. On success, and also on back press, the screen finishes with RESULT_OK
 * and a "sincronizar" extra.
 */
package com.elvoro.epontoativo.activies;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.elvoro.epontoativo.entities.AtivoAgrupamento;
import com.elvoro.epontoativo.entities.AtivoDescricaoPadrao;
import com.elvoro.epontoativo.entities.Marca;
import com.elvoro.epontoativo.entities.Modelo;
import com.elvoro.epontoativo.fragments.AtivoDadosFragment;
import com.elvoro.epontoativo.fragments.AtivoFotoFragment;
import com.elvoro.epontoativo.fragments.AtivoMovimentacaoFragment;
import com.elvoro.epontoativo.model.AtivoAgrupamentoModel;
import com.elvoro.epontoativo.model.AtivoDescricaoPadraoModel;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.model.BaseModel;
import com.elvoro.epontoativo.model.MarcaModel;
import com.elvoro.epontoativo.model.ModeloModel;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.utils.DetectConnection;
import com.elvoro.epontoativo.utils.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NovoActivity extends BaseActivity {

    private Fragment selectedFragment;
    private Realm realm;
    /**
     * The asset being created. Its IDEncrypt is the key used later to look up the stored record
     * for validation and sending, so it must stay the same for the life of the screen, including
     * across recreation.
     */
    private Ativo ativo;

    /**
     * True while the data tab is the one shown. It is set by onCreate and by every tab switch
     * except sending.
     */
    private boolean isNovoSelecionado = false;

    public Ativo getAtivo() {
        return ativo;
    }

    public void setAtivo(Ativo ativo) {
        this.ativo = ativo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novo);

        // Set the title app
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.dados_ativo_novo);
        }

        // Create objeto ativo
        ativo = new Ativo();

        // Create key
        ativo.setIDEncrypt("EPTNOVO" + UUID.randomUUID().toString().replace("-", ""));
        // The new asset is flagged as new, and its acquisition date defaults to today as a string
        // from Utils.
        ativo.setNovo(true);
        ativo.setDataAquisicao(Utils.GetDateNowString());
        // A recreated screen (e.g. after rotation) takes back the asset it kept, with its key, so the
        // data already stored under that key stays its own.
        if (savedInstanceState != null) {
            ativo = (Ativo) savedInstanceState.getSerializable("result_data");
        }

        isNovoSelecionado = true;

        BottomNavigationView navigation = findViewById(R.id.navigation);

        // Each tab press builds a new fragment instead of reusing one, so every fragment starts
        // from the arguments given below.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                selectedFragment = null;
                switch (item.getItemId()) {
                    case R.id.action_ativo:
                        isNovoSelecionado = true;
                        selectedFragment = new AtivoDadosFragment();
                        break;
                    case R.id.action_movimentacao:
                        isNovoSelecionado = false;
                        selectedFragment = new AtivoMovimentacaoFragment();
                        break;
                    case R.id.action_fotos:
                        isNovoSelecionado = false;
                        selectedFragment = new AtivoFotoFragment();
                        break;
                    // Sending does not change the shown fragment. Returning early skips the
                    // fragment replace below.
                    case R.id.action_enviar:
                        enviarDadosToServer();
                        return true;
                }

                Bundle bundleAtivo = new Bundle();
                // The current asset goes under the key result_data, the same key used for saved
                // state and for the first fragment.
                bundleAtivo.putSerializable("result_data", ativo);

                selectedFragment.setArguments(bundleAtivo);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.frame_layout, selectedFragment);
                transaction.commit();

                return true;
            }
        });

        //Manually displaying the first fragment - one time only
        Bundle bundleAtivo = new Bundle();
        // The data tab is attached here once at start-up, with the same arguments a tab press
        // would give it.
        bundleAtivo.putSerializable("result_data", ativo);

        Fragment fragment = new AtivoDadosFragment();
        fragment.setArguments(bundleAtivo);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.commit();

        // Keeps the bottom bar's highlighted item in step with the data fragment shown above.
        navigation.getMenu().getItem(0).setChecked(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the asset under the key that onCreate reads back after recreation.
        outState.putSerializable("result_data", ativo);
    }

    @Override
    public void onBackPressed() {
        // Finalizar sets the result and calls finish before the default back handling runs. So
        // leaving by back also returns RESULT_OK with the sincronizar extra.
        Finalizar();
        super.onBackPressed();
    }

    private void Finalizar(){
        Intent intent = new Intent();
        intent.putExtra("key_result", "result_ok");
        intent.putExtra("result_data", "sincronizar");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Asks for confirmation first. On yes it checks connectivity and then validation, and only a
     * valid asset reaches SendToServer. With no connection it shows an alert and sends nothing.
     */
    private void enviarDadosToServer(){

        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(R.string.dados_ativo_enviar)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        if (DetectConnection.checkInternetConnection(NovoActivity.this)){

                            if (isAtivoValidado()){
                                SendToServer();
                            }

                        }else{
                            showAlert(getString(R.string.padrao_verificar_conexao_internet));
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Validates the stored copy of the asset, fetched by its key, not the in-memory field. Errors
     * are collected in listErrors, and cancel turns false at the first one. isValid becomes true
     * only in the branch reached while cancel is still true. So any error, including the three
     * general checks, makes the result false and shows all messages.
     */
    private boolean isAtivoValidado(){

        final Ativo ativo_update = new AtivoModel(getApplicationContext()).GetSincronizarBYIDEncrypt(ativo.getIDEncrypt());

        AtivoAgrupamentoModel ativoAgrupamentoModel = new AtivoAgrupamentoModel();
        AtivoDescricaoPadraoModel ativoDescricaoPadraoModel = new AtivoDescricaoPadraoModel();
        MarcaModel marcaModel = new MarcaModel();
        ModeloModel modeloModel = new ModeloModel();
        BaseModel baseModel = new BaseModel();


        boolean isValid = false;

        // No stored record for this key means nothing has been saved yet, so a single
        // required-fields alert is shown.
        if (ativo_update == null){
            showAlert(getString(R.string.error_campos_required));
            return false;
        }

        boolean cancel = true;

        List<String> listErrors = new ArrayList<>();

        if (Utils.isNullorZero(ativo_update.getAtivoAgrupamentoID())) {
            listErrors.add(getString(R.string.error_field_agrupamento_required));
            cancel = false;
        }

        if (Utils.isNullorZero(ativo_update.getAtivoDescricaoPadraoID())) {
            listErrors.add(getString(R.string.error_field_equipamento));
            cancel = false;
        }

        if (TextUtils.isEmpty(ativo_update.getNotaFiscal())) {
            listErrors.add(getString(R.string.error_field_nota_fiscal));
            cancel = false;
        }

        // The required-field rules come from the most specific item that is set: the model if one
        // is chosen, else the brand, else the standard description, else the grouping. Only that
        // item's flags are checked. Example: model 7 requires a plate and the plate is empty, so
        // the plate message is added, cancel becomes false and the method returns false.
        if (!Utils.isNullorZero(ativo_update.getModeloID())){

            Modelo modelo = modeloModel.getByID(ativo_update.getModeloID());

            if (modelo.getAtivoObrigatorio() && TextUtils.isEmpty(ativo_update.getPlaca())) {
                listErrors.add(getString(R.string.error_field_placa));
                cancel = false;
            }

            if (modelo.getSerieObrigatorio() && TextUtils.isEmpty(ativo_update.getSerie())) {
                listErrors.add(getString(R.string.error_field_serie));
                cancel = false;
            }

            if (cancel) {
                isValid = true;
            }

        }else{

            // In this branch the model is known to be unset, so a brand that requires a model
            // always adds the model error.
            if (!Utils.isNullorZero(ativo_update.getMarcaID())){

                Marca marca = marcaModel.getByID(ativo_update.getMarcaID());

                if (marca.getModeloObrigatorio() && Utils.isNullorZero(ativo_update.getModeloID())) {
                    listErrors.add(getString(R.string.error_field_modelo));
                    cancel = false;
                }

                if (marca.getAtivoObrigatorio() && TextUtils.isEmpty(ativo_update.getPlaca())) {
                    listErrors.add(getString(R.string.error_field_placa));
                    cancel = false;
                }

                if (marca.getSerieObrigatorio() && TextUtils.isEmpty(ativo_update.getSerie())) {
                    listErrors.add(getString(R.string.error_field_serie));
                    cancel = false;
                }

                if (cancel) {
                    isValid = true;
                }

            }else{

                // Reached only with no model and no brand set, so the brand and model flags here
                // add an error whenever they are on.
                if (!Utils.isNullorZero(ativo_update.getAtivoDescricaoPadraoID())){

                    AtivoDescricaoPadrao ativoDescricaoPadrao = ativoDescricaoPadraoModel.GetByID(ativo_update.getAtivoDescricaoPadraoID());

                    if (ativoDescricaoPadrao.getMarcaObrigatorio() && Utils.isNullorZero(ativo_update.getMarcaID())) {
                        listErrors.add(getString(R.string.error_field_marca));
                        cancel = false;
                    }

                    if (ativoDescricaoPadrao.getModeloObrigatorio() && Utils.isNullorZero(ativo_update.getModeloID())) {
                        listErrors.add(getString(R.string.error_field_modelo));
                        cancel = false;
                    }

                    if (ativoDescricaoPadrao.getAtivoObrigatorio() && TextUtils.isEmpty(ativo_update.getPlaca())) {
                        listErrors.add(getString(R.string.error_field_placa));
                        cancel = false;
                    }

                    if (ativoDescricaoPadrao.getSerieObrigatorio() && TextUtils.isEmpty(ativo_update.getSerie())) {
                        listErrors.add(getString(R.string.error_field_serie));
                        cancel = false;
                    }

                    if (cancel) {
                        isValid = true;
                    }

                }else{
                    // Reached only when the standard description is unset. The check near the top
                    // has then already set cancel to false, so the result is false whatever the
                    // grouping requires, though its messages are still added.
                    if (!Utils.isNullorZero(ativo_update.getAtivoAgrupamentoID())){

                        AtivoAgrupamento ativoAgrupamento = ativoAgrupamentoModel.GetByID(ativo_update.getAtivoAgrupamentoID());

                        if (ativoAgrupamento.getMarcaObrigatorio() && Utils.isNullorZero(ativo_update.getMarcaID())) {
                            listErrors.add(getString(R.string.error_field_marca));
                            cancel = false;
                        }

                        if (ativoAgrupamento.getModeloObrigatorio() && Utils.isNullorZero(ativo_update.getModeloID())) {
                            listErrors.add(getString(R.string.error_field_modelo));
                            cancel = false;
                        }

                        if (ativoAgrupamento.getAtivoObrigatorio() && TextUtils.isEmpty(ativo_update.getPlaca())) {
                            listErrors.add(getString(R.string.error_field_placa));
                            cancel = false;
                        }

                        if (ativoAgrupamento.getSerieObrigatorio() && TextUtils.isEmpty(ativo_update.getSerie())) {
                            listErrors.add(getString(R.string.error_field_serie));
                            cancel = false;
                        }

                        if (cancel) {
                            isValid = true;
                        }

                    }else{
                        if (cancel) {
                            isValid = true;
                        }
                    }
                }
            }
        }

        // All messages are shown together in one alert, one per line, through Utils.joinString.
        if (!isValid){
            showAlert(Utils.joinString("\n", listErrors));
        }

        return isValid;
    }

    private void SendToServer() {

        // The progress dialog is shown before any work starts and is handed to the controller.
        // Every outcome below dismisses it.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(R.string.padrao_processando)
                .progress(true, 0)
                .show();

        try{

            // The logged-in user's key is set on the shared controller instance before sending.
            String UserKey = AppUser.getInstance(getApplicationContext()).getUsuario().getIDEncrypt();

            // The record is read again from storage by key, so what is sent is the saved data that
            // isAtivoValidado checked.
            Ativo ativo_update = new AtivoModel(getApplicationContext()).GetSincronizarBYIDEncrypt(ativo.getIDEncrypt());
            SincronizacaoController sincronizacaoController = SincronizacaoController.getInstance(getApplicationContext());
            sincronizacaoController.setUserKey(UserKey);
            sincronizacaoController.setDialog(dialog);
            sincronizacaoController.SendAtivoToServer(ativo_update, new ResultCallBack() {
                @Override
                public void onSuccess(String mensagem) {
                    dialog.dismiss();
                    showToast(mensagem);
                    // On success the screen finishes with RESULT_OK, the same as on back press.
                    Finalizar();
                }

                @Override
                public void onError(String mensagem) {
                    dialog.dismiss();
                    // On error the dialog closes and the screen stays open, so the user can
                    // correct the data and send again.
                    showAlert(mensagem);
                }
            });

        }catch (Exception ex){
            // Any exception thrown while preparing or starting the send closes the dialog and
            // shows a generic server error instead.
            dialog.dismiss();
            showAlert(getString(R.string.error_server));
        }
    }
}
