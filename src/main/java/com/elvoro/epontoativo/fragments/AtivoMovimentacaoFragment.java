/*
 * Edits the movement data of one asset: a movement type picked from a single-choice dialog and an
 * upper-case note. Changes go straight into the Ativo taken from the "result_data" argument, the
 * note on every keystroke and the type on each dialog choice. The save action validates both
 * fields, asks for confirmation, writes the asset through AtivoModel and, when the host is
 * NovoActivity, hands the asset back to that activity. The delete action clears type and note on
 * the stored copy of the asset and resets the screen. indexTipoMovimentacao is shared by the
 * dialog, validation and save, and -1 means no type is chosen.
 */
package com.elvoro.epontoativo.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.activies.NovoActivity;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.TipoMovimentacao;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.model.TipoMovimentacaoModel;
import com.elvoro.epontoativo.utils.Utils;

import io.realm.Realm;

import java.util.List;

public class AtivoMovimentacaoFragment  extends BaseFragment
{

    /**
     * Created anew on each save or delete rather than kept between them.
     */
    private AtivoModel modelAtivo;
    private Ativo dadosAtivo;

    /**
     * TextView used as a drop-down: a click opens the type dialog, and its text shows the chosen
     * description.
     */
    TextView ddlTipoMovimentacao;
    EditText edtMovimentacaoObservacao;

    /**
     * Position of the chosen type in listTipoMovimentacao, or -1 for none; reset to -1 each time
     * the list is loaded.
     */
    private int indexTipoMovimentacao = 0;
    private List<TipoMovimentacao> listTipoMovimentacao;

    private TipoMovimentacaoModel tipoMovimentacaoModel;
    private Realm realm;



    public AtivoMovimentacaoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        if (((AppCompatActivity)getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.dados_ativo_movimentacao_title);

        // Read in onCreateView, so each new view takes the asset from the arguments again.
        dadosAtivo = (Ativo)getArguments().getSerializable("result_data");


        View view = inflater.inflate(R.layout.fragment_ativo_movimentacao, container, false);


        ddlTipoMovimentacao = view.findViewById(R.id.ddlSelTipoMovimentacao);
        edtMovimentacaoObservacao = view.findViewById(R.id.edtTipoMovimentacaoObservacao);


        super.hideKeyBoard();
        // Fills the note before addListeners attaches the watcher, so loading the saved note does
        // not echo back into the asset.
        setDataToItems(dadosAtivo);

        // Must run after the views are found, because it writes the current type's description
        // into ddlTipoMovimentacao.
        loadAdapaters();
        addListeners();

        return view;
    }

    private void addListeners() {
        edtMovimentacaoObservacao.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole field, untrimmed, on each change, so the asset holds what is on
                // screen; salvarDBAtivo trims it when saving.
                dadosAtivo.setMovimentacaoObservacao(edtMovimentacaoObservacao.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void loadAdapaters(){
        loadTipoMovimentacaoAdapter();
    }



    /**
     * Builds the dialog's description array in list order and finds the position whose ID equals
     * the asset's current type ID; entries with an empty ID never match. For example, with types
     * whose IDs are "A" and "B" and an asset type of "B", the index becomes 1 and the drop-down
     * shows the second description. With no match the index stays -1 and the drop-down keeps its
     * layout text.
     */
    private void loadTipoMovimentacaoAdapter(){
        tipoMovimentacaoModel = new TipoMovimentacaoModel();
        listTipoMovimentacao = tipoMovimentacaoModel.getList();

        indexTipoMovimentacao = -1;

        // Final so the click listener can capture it; its positions line up with
        // listTipoMovimentacao.
        final CharSequence[] chars = new CharSequence[listTipoMovimentacao.size()];

        for (int i = 0; i< listTipoMovimentacao.size(); i++){
            chars[i]  = listTipoMovimentacao.get(i).getDescricao();

            if (!TextUtils.isEmpty(listTipoMovimentacao.get(i).getTipoMovimentacaoID()) && listTipoMovimentacao.get(i).getTipoMovimentacaoID().equals(dadosAtivo.getTipoMovimentacaoID()))
                indexTipoMovimentacao = i;
        }


        if (indexTipoMovimentacao > -1)
            ddlTipoMovimentacao.setText(listTipoMovimentacao.get(indexTipoMovimentacao).getDescricao());


        ddlTipoMovimentacao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {



                // The current index preselects a choice; at -1 the dialog opens with nothing
                // selected.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.app_name)
                        .content("SELECIONE A TIPO DE MOVIMENTAÇÃO")
                        .positiveText(android.R.string.ok)
                        .items(chars)
                        .itemsCallbackSingleChoice(indexTipoMovimentacao, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Stored before the check so that validation and save see the
                                // latest pick.
                                indexTipoMovimentacao = which;

                                if (indexTipoMovimentacao > -1) {
                                    ddlTipoMovimentacao.setText(listTipoMovimentacao.get(indexTipoMovimentacao).getDescricao());
                                    dadosAtivo.setTipoMovimentacaoID(listTipoMovimentacao.get(indexTipoMovimentacao).getTipoMovimentacaoID());
                                }


                                // Returning true accepts the selection.
                                return true;
                            }
                        })
                        .show();
            }
        });

    }



    /**
     * The caps filter is set after the text, so it changes later input and leaves the loaded note
     * as stored.
     */
    private void setDataToItems(Ativo dados){

        edtMovimentacaoObservacao.setText(dados.getMovimentacaoObservacao());
        edtMovimentacaoObservacao.setFilters(new InputFilter[] { new InputFilter.AllCaps() } );
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_dados_ativo, menu);

        MenuItem menuItem = menu.findItem(R.id.action_salvar);
        if (menuItem != null) {
            Utils.tintMenuIcon(getActivity().getApplicationContext(), menuItem, android.R.color.white);
        }

        menuItem = menu.findItem(R.id.action_excluir);
        if (menuItem != null) {
            Utils.tintMenuIcon(getActivity().getApplicationContext(), menuItem, android.R.color.white);
        }

        super.onCreateOptionsMenu(menu, inflater);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_salvar) {
            salvarDadosAtivo();
            return true;

        }else if (id == R.id.action_excluir) {
            excluirAtivo();
            return true;
        }



        return super.onOptionsItemSelected(item);



    }

    /**
     * Does nothing visible of its own when validation fails, since validarCampos has already
     * marked the field or shown the alert. Only the Yes button writes anything.
     */
    private void salvarDadosAtivo(){

        if (validarCampos()) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.app_name)
                    .content(R.string.dados_ativo_movimentacao_confirm)
                    .positiveText(android.R.string.yes)
                    .negativeText(android.R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            salvarDBAtivo();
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

    }

    /**
     * A missing movement type, or one not in the loaded list, shows an alert and returns false at
     * once; an empty note only marks the field and still checks the type.
     */
    private boolean validarCampos(){
        String value;
        boolean ok = true;

        // Clears an earlier error so that a note now filled in loses its mark.
        edtMovimentacaoObservacao.setError(null);
        value = edtMovimentacaoObservacao.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ok = false;
            edtMovimentacaoObservacao.setError(getString(R.string.error_field_required));
        }

        // The index check also catches a type ID that is set but was not found in the loaded list.
        if (TextUtils.isEmpty(dadosAtivo.getTipoMovimentacaoID()) || indexTipoMovimentacao < 0){
            showAlert(getString(R.string.error_field_tipo_movimentacao_required));
            return false;
        }

        // Reaching here with ok false means the type passed but the note was empty, so no
        // confirmation dialog appears.
        return ok;
    }



    /**
     * Runs only from the confirmation dialog, after validarCampos has passed.
     */
    private void salvarDBAtivo(){
        // Reads the type by indexTipoMovimentacao, which validation has checked to be a valid
        // index.
        dadosAtivo.setTipoMovimentacaoID(listTipoMovimentacao.get(indexTipoMovimentacao).getTipoMovimentacaoID());
        // Stores the trimmed note, replacing the untrimmed copy kept by the text watcher.
        dadosAtivo.setMovimentacaoObservacao(edtMovimentacaoObservacao.getText().toString().trim());

        // Atualiza o ativo mantido pela NovoActivity
        if (getActivity().getClass().getSimpleName().equals("NovoActivity"))
            ((NovoActivity)getActivity()).setAtivo(dadosAtivo);


        // A failed Update only shows the error toast; the in-memory asset, and NovoActivity's
        // reference to it, keep the new values.
        try{
            modelAtivo = new AtivoModel();
            modelAtivo.Update(dadosAtivo);
            showToast(getString(R.string.padrao_save_success));
        }catch(Exception e){
            showToast(getString(R.string.error_save_data));
        }
    }

    // EXCLUIR DADOS
    private void excluirAtivo(){
        new MaterialDialog.Builder(getActivity())
                .title(R.string.app_name)
                .content(R.string.ativo_confirm_movimentacao_exclusao)
                .positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        ExcluirDados();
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
     * Works on a copy read fresh by encrypted ID rather than on dadosAtivo, and clears its type
     * and note before Update. If no stored asset matches, nothing changes and no message appears.
     */
    private void ExcluirDados(){

        modelAtivo = new AtivoModel();
        Ativo dadosAtivoAux = modelAtivo.GetByIDEncrypt(dadosAtivo.getIDEncrypt());

        if (dadosAtivoAux != null) {
            try{
                dadosAtivoAux.setTipoMovimentacaoID(null);
                dadosAtivoAux.setMovimentacaoObservacao(null);

                modelAtivo.Update(dadosAtivoAux);
                // The screen's asset and choice drop the deleted type too, so a later save asks
                // for a new one.
                dadosAtivo.setTipoMovimentacaoID(null);
                indexTipoMovimentacao = -1;

                // Clearing the field fires the text watcher, which sets the asset's note to an
                // empty string.
                edtMovimentacaoObservacao.setText("");
                // Puts the drop-down back to its prompt text.
                ddlTipoMovimentacao.setText(getString(R.string.dados_tipomovimentacao_tipo_selecione));

                showToast(getString(R.string.ativo_exclusao_movimentacao_success));

            }catch(Exception e){
                // A failure in Update or while resetting the screen ends here, with the
                // error-collecting-data toast.
                showToast(getString(R.string.ativo_erro_coletando_dados));
            }
        }
    }

}
