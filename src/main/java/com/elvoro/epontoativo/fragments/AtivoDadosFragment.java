/*
 * Edits one asset record on a form: the Ativo passed in the fragment arguments under "result_data"
 * is shown, each edit is written straight back into that object by text watchers and selection
 * dialogs, the save menu validates and stores it through AtivoModel, and delete removes it by its
 * encrypted ID. Group, equipment description, brand and model form a cascade, where choosing a
 * level clears the levels below it and reloads the next list, so each load method needs its parent
 * ID already set. The tag and serial fields can also be filled by a camera scanner activity, and
 * flags record whether each value was typed or scanned. onCreateView registers the watchers before
 * it fills the fields, and setDataToItems restores the typed flags afterwards because that fill
 * fires the watchers.
 */
package com.elvoro.epontoativo.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.activies.NovoActivity;
import com.elvoro.epontoativo.activies.ScannerActivity;
import com.elvoro.epontoativo.adapter.DescricaoPadraoAdapter;
import com.elvoro.epontoativo.adapter.MarcaAdapter;
import com.elvoro.epontoativo.adapter.ModeloAdapter;
import com.elvoro.epontoativo.adapter.SpinAgrupamentoAdapter;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.AtivoAgrupamento;
import com.elvoro.epontoativo.entities.AtivoDescricaoPadrao;
import com.elvoro.epontoativo.entities.Base;
import com.elvoro.epontoativo.entities.Departamento;
import com.elvoro.epontoativo.entities.Marca;
import com.elvoro.epontoativo.entities.Modelo;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.model.AtivoAgrupamentoModel;
import com.elvoro.epontoativo.model.AtivoDescricaoPadraoModel;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.model.BaseModel;
import com.elvoro.epontoativo.model.MarcaModel;
import com.elvoro.epontoativo.model.ModeloModel;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.utils.Mask;
import com.elvoro.epontoativo.utils.Utils;
import com.google.android.gms.common.api.CommonStatusCodes;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on inherited helpers for hideKeyBoard, showAlert, showAlertResult and showToast; all
 * screen state lives in fields shared by the watchers, dialogs and menu handlers, so each listener
 * reads the values current at the moment it runs.
 */
public class AtivoDadosFragment extends BaseFragment {

    /*************************************************************************************************************************************************************
     *
     * Declaração de Variáveis
     *
     *************************************************************************************************************************************************************/
    private Ativo   dadosAtivo;
    /**
     * Typed-by-hand flags for tag and serial. Each keystroke or programmatic setText sets its flag
     * true and a scan result sets it false; salvarDBAtivo copies them into the record. They are
     * boxed Booleans, so they stay null until setDataToItems copies them from the record.
     */
    private Boolean PlacaDigitacaoManual;
    private Boolean SerieDigitacaoManual;
    /**
     * Set true only when a scan fills the field while this view exists. onCreateView resets them
     * to false and nothing else clears them, so in salvarDBAtivo they override any later typing.
     */
    private Boolean PlacaDigitacaoScanner;
    private Boolean SerieDigitacaoScanner;

    private MarcaAdapter marcaAdapter;
    private List<Marca> listMarca;

    private ModeloAdapter modeloAdapter;
    private List<Modelo> listModelo;

    private SpinAgrupamentoAdapter agrupamentoAdapter;
    private DescricaoPadraoAdapter descricaoPadraoAdapter;
    private AppUser appUser;

    private UsuarioLogado usuarioLogado;

    private List<AtivoAgrupamento> listAtivoAgrupamento;
    private List<Base> listBase;
    private List<Departamento> listDepartamento;
    private List<AtivoDescricaoPadrao> listDescricaoPadrao;
    /**
     * Position of the current choice in each list, passed to its dialog as the preselected row;
     * the load methods set them to the matching position, or to -1 when no entry matches the
     * record.
     */
    private int indexAtivoAgrupamento = 0;
    private int indexBase = 0;
    private int indexDepartamento = 0;
    private int indexDescricaoPadrao = 0;

    private AtivoAgrupamentoModel agrupamentoModel = new AtivoAgrupamentoModel();
    private AtivoDescricaoPadraoModel descricaoPadraoModel = new AtivoDescricaoPadraoModel();
    private Realm realm;
    /**
     * Each code serves both as the startActivityForResult request code and as the permission
     * request code, so onRequestPermissionsResult and onActivityResult both know which field the
     * scan is for.
     */
    private static final int BARCODE_NREQUIPAMENTO = 1001;
    private static final int BARCODE_NRSERIE = 1002;
    ImageButton btnBarEquipamento;
    ImageButton btnBarSerie;


    EditText txtDataAquisicao;
    EditText txtPlaca;
    EditText txtSerie;
    EditText txtNotaFiscal;
    EditText txtObservacao;
    TextView ddlAtivoAgrupamento;
    TextView ddlBase;
    TextView txtMarca;
    TextView txtModelo;
    TextView txtNome;
    TextView txtAtivoLocalTrabalho;
    TextView itemErroSincronizacao;
    ScrollView scrollView;

    private MarcaModel marcaModel = new MarcaModel();
    private ModeloModel modeloModel = new ModeloModel();
    private BaseModel baseModel = new BaseModel();


    /*************************************************************************************************************************************************************
     *
     * Métodos
     *
     *************************************************************************************************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(true);

        // The cast assumes the host is an AppCompatActivity; the subtitle is set only when that
        // activity has a support action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(R.string.dados_ativo_title);
        }

        // Every watcher and dialog below writes into this object, and it is the object that
        // salvarDBAtivo stores and ExcluirDados deletes.
        dadosAtivo = (Ativo) getArguments().getSerializable("result_data");
        // Scan flags start false for each new view; only onActivityResult sets them to true.
        PlacaDigitacaoScanner = false;
        SerieDigitacaoScanner = false;

        View rootView = inflater.inflate(R.layout.fragment_ativo_dados, container, false);

        /*********************************************************************************************
         *
         * Bind Control´s
         *
         *********************************************************************************************/
        txtAtivoLocalTrabalho = rootView.findViewById(R.id.txtAtivoLocalTrabalho);
        ddlBase = rootView.findViewById(R.id.ddlSelBase2);
        ddlAtivoAgrupamento = rootView.findViewById(R.id.ddlAtivoAgrupamento);
        btnBarEquipamento = rootView.findViewById(R.id.btnBarNumero);
        txtPlaca = rootView.findViewById(R.id.edtPlaca);
        btnBarSerie = rootView.findViewById(R.id.btnBarSerie);
        txtSerie = rootView.findViewById(R.id.edtSerie);
        txtNome = rootView.findViewById(R.id.edtNomeEquipamento);
        itemErroSincronizacao = rootView.findViewById(R.id.itemErroSincronizacao);
        txtMarca = rootView.findViewById(R.id.edtMarca);
        txtModelo = rootView.findViewById(R.id.edtModelo);
        txtDataAquisicao = rootView.findViewById(R.id.edtDataAquisicao);
        txtNotaFiscal = rootView.findViewById(R.id.edtNotaFiscal);
        txtObservacao = rootView.findViewById(R.id.edtObservacao);

        scrollView = rootView.findViewById(R.id.scroll);
        scrollView.setVerticalScrollBarEnabled(false);

        /*********************************************************************************************
         *
         * Setando Eventos
         *
         *********************************************************************************************/
        btnBarEquipamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScanner(BARCODE_NREQUIPAMENTO);
            }
        });
        btnBarSerie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScanner(BARCODE_NRSERIE);
            }
        });

        super.hideKeyBoard();
        // Watchers are registered before setDataToItems fills the fields, so that fill also fires
        // them, copying each shown value into dadosAtivo and reformatting the date.
        onTextChanged();
        setTextFilters();

        // Order matters: the logged user must be loaded before setDataToItems reads its base and
        // work-site, and the group list sets prefix_agrupamento, which the tag formatting uses.
        // Any exception here shows the general error alert, and its callback closes the host
        // activity.
        try {
            loadUsuarioLogado();
            loadAdapaters();
            setDataToItems(dadosAtivo);

        } catch (Exception e) {
            showAlertResult(getString(R.string.error_geral_app), new AlertResult() {
                @Override
                public void execResult() {
                    getActivity().finish();
                }
            });
        }

        return rootView;
    }

    /**
     * Tag, serial and invoice accept only letters and digits, and serial and invoice are also
     * upper-cased; observation is upper-cased but accepts any character. Filters run in array
     * order, so AllCaps changes the text before the alphanumeric check sees it.
     */
    private void setTextFilters() {
        // *** Filters for: txtPlaca, txtSerie, txtNotaFiscal, txtObservacao
        InputFilter alphaNumericFilter = new InputFilter() {
            // *** alphaNumericFilter reject all characters that are not letter or digits
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only the inserted range is checked. One bad character rejects the whole
                // insertion, so pasting AB-12 inserts nothing rather than AB12. Returning null
                // keeps the source as typed.
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))) {
                        return "";
                    }
                }
                return null;
            }
        };

        // The tag keeps the case the user types, unlike serial and invoice.
        txtPlaca.setFilters(new InputFilter[]{alphaNumericFilter});
        txtSerie.setFilters(new InputFilter[]{new InputFilter.AllCaps(), alphaNumericFilter});
        txtNotaFiscal.setFilters(new InputFilter[]{new InputFilter.AllCaps(), alphaNumericFilter});
        txtObservacao.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
    }

    /**
     * Registers listeners that copy each edited field into dadosAtivo on every change, so the
     * record is always current and saving only has to read it.
     */
    private void onTextChanged() {
        txtPlaca.addTextChangedListener(new TextWatcher() {
                                            public void afterTextChanged(Editable s) {
                                            }

                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // Also fires for programmatic setText: the fill in
                                                // setDataToItems, the reformat on focus loss and a
                                                // scan result. Callers that need a different flag
                                                // value set it again after their setText.
                                                PlacaDigitacaoManual = true;
                                                dadosAtivo.setPlaca(txtPlaca.getText().toString());
                                            }
                                        }

        );

        txtPlaca.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // *** Não Implementa Evento
                } else {
                    try {
                        // Reformats the tag on focus loss: a purely numeric entry is zero-padded
                        // to six digits and prefixed with the group's initial letter. For example,
                        // 42 becomes 000042 with an empty prefix, or A000042 when the prefix is A.
                        if (TextUtils.isEmpty(prefix_agrupamento)) {
                            // An already-prefixed value such as A000042, an empty field, or a
                            // number too large for int throws NumberFormatException and is left
                            // unchanged, so a tag is never padded twice. More than six digits are
                            // kept whole: 1234567 stays 1234567.
                            int NumeroEquipamento = Integer.parseInt(txtPlaca.getText().toString());
                            String txtEtiqueta = String.format("%06d", NumeroEquipamento);
                            txtPlaca.setText(txtEtiqueta);
                            txtPlaca.setSelection(txtPlaca.getText().length());
                        } else {
                            int NumeroEquipamento = Integer.parseInt(txtPlaca.getText().toString());
                            String txtEtiqueta = prefix_agrupamento + String.format("%06d", NumeroEquipamento);
                            txtPlaca.setText(txtEtiqueta);
                            txtPlaca.setSelection(txtPlaca.getText().length());
                        }
                    } catch (NumberFormatException e) {
                        // *** Texto vazio ou não numérico permanece como está
                    }
                    // Stored again because the catch path skips setText; on the other path the
                    // watcher has already stored the formatted value.
                    dadosAtivo.setPlaca(txtPlaca.getText().toString());
                }
            }
        });

        txtSerie.addTextChangedListener(new TextWatcher() {
                                            public void afterTextChanged(Editable s) {
                                            }

                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                            }

                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                SerieDigitacaoManual = true;
                                                dadosAtivo.setSerie(txtSerie.getText().toString());
                                            }
                                        }

        );

        // Applies the mask ##/##/#### while typing. isUpdating marks the watcher's own setText, so
        // the nested call only records the new unmasked text in oldTxt and returns instead of
        // formatting again.
        txtDataAquisicao.addTextChangedListener(new TextWatcher() {
            boolean isUpdating;
            String oldTxt = "";
            String mask = "##/##/####";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String cleanString = Mask.unmask(s.toString());

                // *** Vindo de dentro do Text Watcher não Formata
                if (isUpdating) {
                    oldTxt = cleanString;
                    isUpdating = false;
                    return;
                }

                char[] mascaraChar = mask.toCharArray();
                String maskExp = "";
                // *** Percorre os caracteres da Mascara
                int x = 0;
                for (char mDigit : mascaraChar) {
                    try {
                        // A separator is inserted only while the unmasked text is growing; when it
                        // shrinks or keeps its length, separator slots take the next digit
                        // instead. Trace growing: cleanString 1205 after oldTxt 120 gives 1, 2, /,
                        // 0, 5, /, then charAt(4) throws and the field shows 12/05/. Trace
                        // shrinking: 1205 after 12052 gives 1205 with no separators.
                        if (mDigit != '#' && cleanString.length() > oldTxt.length()) {
                            maskExp += mDigit;
                            continue;
                        }
                        maskExp += cleanString.charAt(x);
                        x++;
                    } catch (Exception e) {
                        break;
                    }
                }

                // *** Seta valor com a mascara Final
                isUpdating = true;
                txtDataAquisicao.setText(maskExp);
                txtDataAquisicao.setSelection(maskExp.length());

                // Runs after the nested call has returned, so it stores the masked text.
                dadosAtivo.setDataAquisicao(txtDataAquisicao.getText().toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txtNotaFiscal.addTextChangedListener(new TextWatcher() {
                                                 public void afterTextChanged(Editable s) {
                                                 }

                                                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                 }

                                                 public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                     dadosAtivo.setNotaFiscal(txtNotaFiscal.getText().toString());
                                                 }
                                             }

        );

        txtObservacao.addTextChangedListener(new TextWatcher() {
                                                 public void afterTextChanged(Editable s) {
                                                 }

                                                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                 }

                                                 public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                     dadosAtivo.setObservacao(txtObservacao.getText().toString());
                                                 }
                                             }

        );
    }

    /**
     * Takes the logged user from AppUser and writes its work-site and base IDs onto the asset,
     * replacing any IDs the record arrived with; setDataToItems later shows this same user's names
     * for them.
     */
    private void loadUsuarioLogado() {
        appUser = AppUser.getInstance(super.getActivity());
        usuarioLogado = appUser.getUsuario();

        dadosAtivo.setLocalTrabalhoID(usuarioLogado.getLocalTrabalhoID());
        dadosAtivo.setBaseID(usuarioLogado.getBaseID());
    }

    /**
     * Only the group list is loaded directly; it continues down the cascade when the record
     * already has a matching group.
     */
    private void loadAdapaters() {
        loadAgrupamentoAdapter();
    }

    /**
     * Initial letter of the selected group, put in front of the tag on focus loss; when empty, the
     * tag is only zero-padded.
     */
    private String prefix_agrupamento = "";

    /**
     * Builds the group dialog items and looks for the record's current group. A match sets the
     * preselected index and the tag prefix and loads the description list for that group. With no
     * match, the index stays -1 and the prefix stays empty.
     */
    private void loadAgrupamentoAdapter() {

        listAtivoAgrupamento = agrupamentoModel.getList();
        prefix_agrupamento = "";
        indexAtivoAgrupamento = -1;
        final CharSequence[] items = new CharSequence[listAtivoAgrupamento.size()];
        for (int i = 0; i < listAtivoAgrupamento.size(); i++) {
            items[i] = listAtivoAgrupamento.get(i).getDescricao();
            // Integer.equals against a null record ID is false, so a record with no group matches
            // no entry.
            if (listAtivoAgrupamento.get(i).getAtivoAgrupamentoID().equals(dadosAtivo.getAtivoAgrupamentoID())) {
                indexAtivoAgrupamento = i;
                prefix_agrupamento = listAtivoAgrupamento.get(i).getLetraInicial();
                loadDescricaoPadraoAdapter(dadosAtivo.getAtivoAgrupamentoID());
            }
        }

        // The listener captures this items array, so the dialog shows the list as it was when this
        // method last ran.
        ddlAtivoAgrupamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MaterialDialog.Builder(getActivity()).title(R.string.app_name).content("SELECIONE O GRUPO").positiveText(android.R.string.ok)
                        .items(items)
                        .itemsCallbackSingleChoice(indexAtivoAgrupamento, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                indexAtivoAgrupamento = position;

                                if (indexAtivoAgrupamento > -1 && listAtivoAgrupamento.size() > 0) {

                                    AtivoAgrupamento ativoAgrupamento = listAtivoAgrupamento.get(indexAtivoAgrupamento);
                                    if (ativoAgrupamento != null) {

                                        // Choosing a group clears the description, brand and
                                        // model, both in the labels and in dadosAtivo, and then
                                        // reloads the description list for the new group.
                                        ddlAtivoAgrupamento.setText(ativoAgrupamento.getDescricao());
                                        dadosAtivo.setAtivoAgrupamentoID(ativoAgrupamento.getAtivoAgrupamentoID());

                                        prefix_agrupamento = ativoAgrupamento.getLetraInicial();

                                        txtNome.setText("SELECIONE O EQUIPAMENTO");
                                        dadosAtivo.setAtivoDescricaoPadraoID(null);
                                        dadosAtivo.setNome("");

                                        txtMarca.setText("SELECIONE UMA MARCA");
                                        dadosAtivo.setMarcaID(null);
                                        dadosAtivo.setMarca("");

                                        txtModelo.setText("SELECIONE UM MODELO");
                                        dadosAtivo.setModeloID(null);
                                        dadosAtivo.setModelo("");
                                        loadDescricaoPadraoAdapter(ativoAgrupamento.getAtivoAgrupamentoID());
                                    }
                                }

                                // Returning true lets the dialog accept the choice.
                                return true;
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Loads the descriptions for the given group and marks the record's current description. On a
     * match, it loads the brands for that description, continuing the cascade. It then binds the
     * name field's dialog to the new list.
     */
    private void loadDescricaoPadraoAdapter(final Integer ativoAgrupamentoID) {
        descricaoPadraoAdapter = new DescricaoPadraoAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        listDescricaoPadrao = descricaoPadraoModel.GetListByAgrupamento(ativoAgrupamentoID);
        indexDescricaoPadrao = -1;

        final CharSequence[] items = new CharSequence[listDescricaoPadrao.size()];
        for (int i = 0; i < listDescricaoPadrao.size(); i++) {
            items[i] = listDescricaoPadrao.get(i).getDescricao();
            if (listDescricaoPadrao.get(i).getAtivoDescricaoPadraoID().equals(dadosAtivo.getAtivoDescricaoPadraoID())) {
                indexDescricaoPadrao = i;
                loadMarcaAdapter(dadosAtivo.getAtivoDescricaoPadraoID());
            }
        }

        txtNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MaterialDialog.Builder(getActivity()).title(R.string.app_name).content("SELECIONE O EQUIPAMENTO").positiveText(android.R.string.ok)
                        .items(items)
                        .itemsCallbackSingleChoice(indexDescricaoPadrao, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                indexDescricaoPadrao = position;

                                if (indexDescricaoPadrao > -1 && listDescricaoPadrao.size() > 0) {

                                    AtivoDescricaoPadrao ativoDescricaoPadrao = listDescricaoPadrao.get(indexDescricaoPadrao);
                                    if (ativoDescricaoPadrao != null) {

                                        // A description supplies both the ID and the asset name
                                        // text. Brand and model are cleared, and the brands for
                                        // this description are loaded.
                                        txtNome.setText(ativoDescricaoPadrao.getDescricao());
                                        dadosAtivo.setAtivoDescricaoPadraoID(ativoDescricaoPadrao.getAtivoDescricaoPadraoID());
                                        dadosAtivo.setNome(ativoDescricaoPadrao.getDescricao());

                                        txtMarca.setText("SELECIONE UMA MARCA");
                                        dadosAtivo.setMarcaID(null);
                                        dadosAtivo.setMarca("");

                                        txtModelo.setText("SELECIONE UM MODELO");
                                        dadosAtivo.setModeloID(null);
                                        dadosAtivo.setModelo("");

                                        loadMarcaAdapter(ativoDescricaoPadrao.getAtivoDescricaoPadraoID());
                                    }
                                }

                                return true;
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Loads the brands for a description. When one matches the record's brand, it also loads that
     * brand's models; then it binds the brand dialog to the new list.
     */
    private void loadMarcaAdapter(final Integer descricaoPadraoID) {
        marcaAdapter = new MarcaAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        listMarca = marcaModel.getListByDescricaoPadrao(descricaoPadraoID);
        // Reset on every reload, so a list for new equipment starts with nothing selected.
        indexMarca = -1;

        final CharSequence[] items = new CharSequence[listMarca.size()];
        for (int i = 0; i < listMarca.size(); i++) {
            items[i] = listMarca.get(i).getNome();
            if (listMarca.get(i).getMarcaID().equals(dadosAtivo.getMarcaID())) {
                indexMarca = i;
                loadModeloAdapter(dadosAtivo.getMarcaID());
            }
        }

        txtMarca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MaterialDialog.Builder(getActivity()).title(R.string.app_name).content("SELECIONE A MARCA").positiveText(android.R.string.ok)
                        .items(items)
                        .itemsCallbackSingleChoice(indexMarca, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                indexMarca = position;

                                if (indexMarca > -1 && listMarca.size() > 0) {

                                    Marca marca = listMarca.get(indexMarca);
                                    if (marca != null) {

                                        // A brand change clears only the model and reloads the
                                        // model list; group and description stay as they are.
                                        txtMarca.setText(marca.getNome());
                                        dadosAtivo.setMarcaID(marca.getMarcaID());
                                        dadosAtivo.setMarca(marca.getNome());

                                        txtModelo.setText("SELECIONE UM MODELO");
                                        dadosAtivo.setModeloID(null);
                                        dadosAtivo.setModelo("");

                                        loadModeloAdapter(marca.getMarcaID());
                                    }
                                }

                                return true;
                            }
                        })
                        .show();

            }
        });

    }

    /**
     * These start at 0 but are set to -1 or to the match position by loadMarcaAdapter and
     * loadModeloAdapter before any dialog reads them, since the dialogs are bound only inside
     * those methods.
     */
    private int indexMarca = 0;
    private int indexModelo = 0;

    /**
     * Last level of the cascade: it only marks the record's model and binds the model dialog, with
     * nothing below it to reload.
     */
    private void loadModeloAdapter(final Integer MarcaID) {
        modeloAdapter = new ModeloAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line);
        listModelo = modeloModel.getListByMarca(MarcaID);
        // Reset on every reload, so a list for a new brand starts with nothing selected.
        indexModelo = -1;

        final CharSequence[] items = new CharSequence[listModelo.size()];
        for (int i = 0; i < listModelo.size(); i++) {
            items[i] = listModelo.get(i).getNome();
            if (listModelo.get(i).getModeloID().equals(dadosAtivo.getModeloID())) {
                indexModelo = i;
            }
        }

        txtModelo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new MaterialDialog.Builder(getActivity()).title(R.string.app_name).content("SELECIONE O MODELO").positiveText(android.R.string.ok)
                        .items(items)
                        .itemsCallbackSingleChoice(indexModelo, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                indexModelo = position;

                                if (indexModelo > -1 && listModelo.size() > 0) {

                                    Modelo modelo = listModelo.get(indexModelo);
                                    if (modelo != null) {

                                        // Only the model fields change; validarCampos then takes
                                        // the required-field rules from this model.
                                        txtModelo.setText(modelo.getNome());
                                        dadosAtivo.setModeloID(modelo.getModeloID());
                                        dadosAtivo.setModelo(modelo.getNome());
                                    }
                                }

                                return true;
                            }
                        })
                        .show();

            }
        });
    }

    /**
     * Shows the record's values and rebuilds the cascade down to the deepest level the record has.
     * Each level is loaded only when the level above was found, so a record with a group but no
     * description shows only the group.
     */
    private void setDataToItems(Ativo dadosAtivo) {

        // The sync error line is shown only when the record carries error text; otherwise it takes
        // no space.
        if (!TextUtils.isEmpty(dadosAtivo.getErroSincronizacao())) {
            itemErroSincronizacao.setVisibility(View.VISIBLE);
            itemErroSincronizacao.setText(dadosAtivo.getErroSincronizacao());
        } else {
            itemErroSincronizacao.setVisibility(View.GONE);
        }

        // These setText calls fire the watchers registered earlier, which write the same values
        // back into dadosAtivo.
        txtPlaca.setText(dadosAtivo.getPlaca());
        txtSerie.setText(dadosAtivo.getSerie());
        txtObservacao.setText(dadosAtivo.getObservacao());
        txtDataAquisicao.setText(dadosAtivo.getDataAquisicao());
        txtNotaFiscal.setText(dadosAtivo.getNotaFiscal());

        /** Local de Trabalho e Base **/
        txtAtivoLocalTrabalho.setText(usuarioLogado.getLocalTrabalhoNome());
        // The base name comes from the logged user's base, not from the record.
        Base base = baseModel.getByID(usuarioLogado.getBaseID());
        ddlBase.setText(base.getNome());

        /** Ativo Agrupamento **/
        AtivoAgrupamento ativoAgrupamento = agrupamentoModel.GetByID(dadosAtivo.getAtivoAgrupamentoID());
        // At each level, an object whose ID is null is treated as not found, and the lower levels
        // are then skipped.
        if (ativoAgrupamento.getAtivoAgrupamentoID() != null) {
            ddlAtivoAgrupamento.setText(ativoAgrupamento.getDescricao());

            AtivoDescricaoPadrao ativoDescricaoPadrao = descricaoPadraoModel.GetByID(dadosAtivo.getAtivoDescricaoPadraoID());
            if (ativoDescricaoPadrao.getAtivoDescricaoPadraoID() != null) {
                txtNome.setText(ativoDescricaoPadrao.getDescricao());
                loadDescricaoPadraoAdapter(dadosAtivo.getAtivoAgrupamentoID());

                Marca marca = marcaModel.getByID(dadosAtivo.getMarcaID());
                if (marca.getMarcaID() != null) {
                    txtMarca.setText(marca.getNome());
                    loadMarcaAdapter(dadosAtivo.getAtivoDescricaoPadraoID());

                    Modelo modelo = modeloModel.getByID(dadosAtivo.getModeloID());
                    if (modelo.getModeloID() != null) {
                        txtModelo.setText(modelo.getNome());
                        loadModeloAdapter(marca.getMarcaID());
                    }
                }
            }
        }

        // Restored last because the setText calls above set PlacaDigitacaoManual and
        // SerieDigitacaoManual to true through the watchers.
        PlacaDigitacaoManual = dadosAtivo.getPlacaDigitacaoManual();
        SerieDigitacaoManual = dadosAtivo.getSerieDigitacaoManual();
    }

    /*******************************************************************************************************************************
     *
     *  Scanner
     *
     *******************************************************************************************************************************/
    private void OpenScanner(int requestID) {

        // Without camera permission, it asks for it using the same request ID and stops;
        // onRequestPermissionsResult then opens the scanner with that code.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CAMERA}, requestID);
            return;
        }

        Intent intent = new Intent(getActivity(), ScannerActivity.class);
        startActivityForResult(intent, requestID);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, since only the camera permission is requested. A
        // denial shows a toast and leaves the field unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(getActivity(), ScannerActivity.class);
            startActivityForResult(intent, requestCode);
        } else {
            showToast("Por favor conceda permissão para usar o Scanner de QR");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the two scan codes; any other result goes to the superclass.
        if (requestCode == BARCODE_NREQUIPAMENTO || requestCode == BARCODE_NRSERIE) {
            // The scanner's result code is compared with CommonStatusCodes.SUCCESS, and any other
            // code is shown by name in the error toast.
            if (resultCode == CommonStatusCodes.SUCCESS) {

                if (data != null) {
                    // The scanned text comes back in the barcode extra.
                    String barcode = data.getStringExtra("barcode");
                    showToast(getString(R.string.barcode_success));

                    if (requestCode == BARCODE_NREQUIPAMENTO) {
                        // setText fires the field's watcher, which sets the manual flag true, so
                        // the flags are set after it to mark the value as scanned.
                        txtPlaca.setText(barcode);
                        PlacaDigitacaoManual = false;
                        PlacaDigitacaoScanner = true;
                    } else if (requestCode == BARCODE_NRSERIE) {
                        txtSerie.setText(barcode);
                        SerieDigitacaoManual = false;
                        SerieDigitacaoScanner = true;
                    }

                } else {
                    showToast(getString(R.string.barcode_failure));
                }
            } else {
                showToast(String.format(getString(R.string.barcode_error),
                        CommonStatusCodes.getStatusCodeString(resultCode)));
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /***********************************************************************************************************************
     *
     * Manutenção de Menu
     *
     ***********************************************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Also called in onCreateView; either call makes the fragment receive the menu callbacks
        // below.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Falls back to the application context when appUser has not been set yet.
        if (appUser == null) {
            appUser = AppUser.getInstance(getActivity().getApplicationContext());
        }
        usuarioLogado = appUser.getUsuario();

        if (usuarioLogado != null) {
            // Profile V hides save and delete, and any other profile shows them. With no logged
            // user, the items keep their visibility from the inflated menu.
            if (usuarioLogado.getPerfil().equals("V")) {
                menu.findItem(R.id.action_salvar).setVisible(false);
                menu.findItem(R.id.action_excluir).setVisible(false);
            } else {
                menu.findItem(R.id.action_salvar).setVisible(true);
                menu.findItem(R.id.action_excluir).setVisible(true);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dados_ativo, menu);
        MenuItem item = menu.findItem(R.id.action_salvar);
        if (item != null) {
            Utils.tintMenuIcon(getActivity().getApplicationContext(), item, android.R.color.white);
        }
        MenuItem itemExcluir = menu.findItem(R.id.action_excluir);
        if (item != null) {
            Utils.tintMenuIcon(getActivity().getApplicationContext(), itemExcluir, android.R.color.white);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both actions only open a confirmation dialog; the work runs in its yes callback.
        if (id == R.id.action_salvar) {
            salvarDadosAtivo();
            return true;
        } else if (id == R.id.action_excluir) {
            excluirAtivo();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /***********************************************************************************************************************
     *
     * Salva Ativo
     *
     ***********************************************************************************************************************/

    private void salvarDadosAtivo() {
        // Validation runs first, so the confirmation dialog appears only for a valid record, and
        // its yes button calls salvarDBAtivo.
        if (validarCampos()) {

            new MaterialDialog.Builder(getActivity()).title(R.string.app_name).content(R.string.dados_ativo_confirm).positiveText(android.R.string.yes)
                    .negativeText(android.R.string.no)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            salvarDBAtivo();
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            })
                    .show();
        }
    }

    private boolean validarCampos() {

        //Reseta o error text
        txtNome.setError(null);
        txtMarca.setError(null);
        txtModelo.setError(null);
        txtDataAquisicao.setError(null);
        txtNotaFiscal.setError(null);
        txtObservacao.setError(null);

        // Every failed check is collected, so the user sees all missing fields in one alert with
        // the messages joined by new lines.
        ArrayList<String> errorMsg = new ArrayList<>();
        Boolean resultado = true;

        // Group, description and invoice are required on every save.
        if (Utils.isNullorZero(dadosAtivo.getAtivoAgrupamentoID())) {
            errorMsg.add(getString(R.string.error_field_agrupamento_required));
            resultado = false;
        }

        if (Utils.isNullorZero(dadosAtivo.getAtivoDescricaoPadraoID())) {
            errorMsg.add(getString(R.string.error_field_equipamento));
            resultado = false;
        }

        if (TextUtils.isEmpty(dadosAtivo.getNotaFiscal())) {
            errorMsg.add(getString(R.string.error_field_nota_fiscal));
            resultado = false;
        }

        // Further required fields come from the most specific level the record has set: the model
        // if chosen, else the brand, else the description, else the group. Only that one level's
        // flags are checked. For example, with a model that requires a serial and an empty serial,
        // only the serial error is added and no brand or group flag is consulted.
        if (!Utils.isNullorZero(dadosAtivo.getModeloID())) {
            Modelo modelo = modeloModel.getByID(dadosAtivo.getModeloID());
            if (modelo.getAtivoObrigatorio() && TextUtils.isEmpty(dadosAtivo.getPlaca())) {
                errorMsg.add(getString(R.string.error_field_placa));
                resultado = false;
            }
            if (modelo.getSerieObrigatorio() && TextUtils.isEmpty(dadosAtivo.getSerie())) {
                errorMsg.add(getString(R.string.error_field_serie));
                resultado = false;
            }
        } else if (!Utils.isNullorZero(dadosAtivo.getMarcaID())) {
            Marca marca = marcaModel.getByID(dadosAtivo.getMarcaID());
            if (marca.getModeloObrigatorio() && Utils.isNullorZero(dadosAtivo.getModeloID())) {
                errorMsg.add(getString(R.string.error_field_modelo));
                resultado = false;
            }
            if (marca.getAtivoObrigatorio() && TextUtils.isEmpty(dadosAtivo.getPlaca())) {
                errorMsg.add(getString(R.string.error_field_placa));
                resultado = false;
            }
            if (marca.getSerieObrigatorio() && TextUtils.isEmpty(dadosAtivo.getSerie())) {
                errorMsg.add(getString(R.string.error_field_serie));
                resultado = false;
            }
        } else if (!Utils.isNullorZero(dadosAtivo.getAtivoDescricaoPadraoID())) {
            AtivoDescricaoPadrao ativo = descricaoPadraoModel.GetByID(dadosAtivo.getAtivoDescricaoPadraoID());
            if (ativo.getMarcaObrigatorio() && Utils.isNullorZero(dadosAtivo.getMarcaID())) {
                errorMsg.add(getString(R.string.error_field_marca));
                resultado = false;
            }
            if (ativo.getModeloObrigatorio() && Utils.isNullorZero(dadosAtivo.getModeloID())) {
                errorMsg.add(getString(R.string.error_field_modelo));
                resultado = false;
            }
            if (ativo.getAtivoObrigatorio() && TextUtils.isEmpty(dadosAtivo.getPlaca())) {
                errorMsg.add(getString(R.string.error_field_placa));
                resultado = false;
            }
            if (ativo.getSerieObrigatorio() && TextUtils.isEmpty(dadosAtivo.getSerie())) {
                errorMsg.add(getString(R.string.error_field_serie));
                resultado = false;
            }
        } else if (!Utils.isNullorZero(dadosAtivo.getAtivoAgrupamentoID())) {
            AtivoAgrupamento grupo = agrupamentoModel.GetByID(dadosAtivo.getAtivoAgrupamentoID());
            if (grupo.getMarcaObrigatorio() && Utils.isNullorZero(dadosAtivo.getMarcaID())) {
                errorMsg.add(getString(R.string.error_field_marca));
                resultado = false;
            }
            if (grupo.getModeloObrigatorio() && Utils.isNullorZero(dadosAtivo.getModeloID())) {
                errorMsg.add(getString(R.string.error_field_modelo));
                resultado = false;
            }
            if (grupo.getAtivoObrigatorio() && TextUtils.isEmpty(dadosAtivo.getPlaca())) {
                errorMsg.add(getString(R.string.error_field_placa));
                resultado = false;
            }
            if (grupo.getSerieObrigatorio() && TextUtils.isEmpty(dadosAtivo.getSerie())) {
                errorMsg.add(getString(R.string.error_field_serie));
                resultado = false;
            }
        }

        if (!resultado) {
            showAlert(Utils.joinString("\n", errorMsg));
        }

        return resultado;
    }

    /**
     * Created again for each save or delete.
     */
    private AtivoModel modelAtivo;

    /**
     * Resolves the typed flags and copies them into the record, hands the record to NovoActivity
     * when that is the host, and writes it with AtivoModel.Update, reporting success or failure
     * with a toast.
     */
    public void salvarDBAtivo() {

        // A scan during this screen takes precedence over typing: the flag ends false even if the
        // user edited the field after scanning.
        if (PlacaDigitacaoScanner) {
            PlacaDigitacaoManual = false;
        }

        if (SerieDigitacaoScanner) {
            SerieDigitacaoManual = false;
        }

        dadosAtivo.setPlacaDigitacaoManual(PlacaDigitacaoManual);
        dadosAtivo.setSerieDigitacaoManual(SerieDigitacaoManual);

        // The host is matched by its simple class name before the cast, so other hosts skip this
        // step.
        if (getActivity().getClass().getSimpleName().equals("NovoActivity")) {
            ((NovoActivity) getActivity()).setAtivo(dadosAtivo);
        }

        // Any exception from Update only shows the error toast, and the screen stays open.
        try {
            modelAtivo = new AtivoModel();
            modelAtivo.Update(dadosAtivo);

            showToast(getString(R.string.padrao_save_success));
        } catch (Exception e) {
            showToast(getString(R.string.error_save_data));
        }
    }

    /***********************************************************************************************************************
     *
     * Exclui Ativo
     *
     ***********************************************************************************************************************/
    private void excluirAtivo() {

        // The delete runs only from the yes button.
        new MaterialDialog.Builder(getActivity()).title(R.string.app_name).content(R.string.ativo_confirm_exclusao).positiveText(android.R.string.yes)
                .negativeText(android.R.string.no)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        ExcluirDados();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void ExcluirDados() {
        // Lookup and deletion both use the record's encrypted ID; after a successful delete, the
        // host activity is closed.
        modelAtivo = new AtivoModel();

        // Deletes only if the asset is found by its encrypted ID. If not found, nothing is deleted
        // and the invalid-deletion alert is shown.
        Ativo ativo = modelAtivo.GetByIDEncrypt(dadosAtivo.getIDEncrypt());
        if (ativo != null) {
            try {
                // A failure here shows the error toast and leaves the activity open.
                modelAtivo.DelByIDEncrypt(dadosAtivo.getIDEncrypt());
                getActivity().finish();
                showToast(getString(R.string.ativo_exclusao_success));
            } catch (Exception e) {
                showToast(getString(R.string.ativo_erro_coletando_dados));
            }
        } else {
            showAlert(getString(R.string.ativo_exclusao_invalida));
        }
    }
}
