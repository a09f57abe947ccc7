/*
 * Synchronises local asset data with a server as a chain of asynchronous steps. Each step creates
 * a fresh model, gives it the current Context, user key and dialog, and starts the next step from
 * its success callback. A failure in any step is forwarded to the caller's ResultCallBack.onError,
 * and the chain ends there. SendAllToServer uploads assets and inventory, then downloads grouping,
 * movement types, descriptions, brands, bases, departments and models, followed by assets and
 * inventory. SendAtivoToServer uploads one asset and downloads only the auxiliary tables.
 * setUserKey and setDialog must be called before a chain starts.
 */
package com.elvoro.epontoativo.controller;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.model.AtivoAgrupamentoModel;
import com.elvoro.epontoativo.model.AtivoDescricaoPadraoModel;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.model.BaseModel;
import com.elvoro.epontoativo.model.DepartamentoModel;
import com.elvoro.epontoativo.model.InventarioModel;
import com.elvoro.epontoativo.model.MarcaModel;
import com.elvoro.epontoativo.model.ModeloModel;
import com.elvoro.epontoativo.model.ResultCallBackModel;
import com.elvoro.epontoativo.model.TipoMovimentacaoModel;

import java.util.List;

public class SincronizacaoController {

    /**
     * The shared instance's user key, dialog and context persist between chains, so a later caller
     * inherits values set by an earlier one unless it sets them again.
     */
    private static SincronizacaoController uniqInstance;

    /**
     * Each field is overwritten by the step that uses it, so it holds only the most recently
     * started model of its kind.
     */
    private AtivoAgrupamentoModel ativoAgrupamentoModel;
    private BaseModel baseModel;
    private AtivoDescricaoPadraoModel ativoDescricaoPadraoModel;
    private TipoMovimentacaoModel tipoMovimentacaoModel;
    private DepartamentoModel departamentoModel;
    private MarcaModel marcaModel;
    private ModeloModel modeloModel;
    private AtivoModel ativoModel;
    private InventarioModel inventarioModel;

    /**
     * Handed to each model as that model is created, so a step gets whatever dialog is set when it
     * starts.
     */
    private MaterialDialog dialog;
    private Context ctx;

    /**
     * Read at the start of every step rather than once per chain, so changing it mid-chain affects
     * the remaining steps.
     */
    private String userKey;

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public MaterialDialog getDialog() {
        return dialog;
    }

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Lazy singleton under the class lock; a null ctx keeps the previous context, which every step
     * and the final success message depend on.
     */
    public static synchronized SincronizacaoController getInstance(Context ctx) {
        if (uniqInstance == null) {
            uniqInstance = new SincronizacaoController();
        }

        if (ctx != null)
            uniqInstance.ctx = ctx;

        return uniqInstance;
    }

    /**
     * Entry point for a full sync: upload the given assets, then inventory, then the download
     * chain that ends with assets and inventory.
     */
    public void SendAllToServer(List<Ativo> ats, ResultCallBack callBack) {
        SendListAtivoToServer(ats, callBack);
    }

    private void SendListAtivoToServer(List<Ativo> ativos, final ResultCallBack callBack) {
        ativoModel = new AtivoModel(ctx);
        ativoModel.setUserKey(getUserKey());
        ativoModel.setDialog(dialog);
        // The inventory upload begins only after the asset upload succeeds; a failure here skips
        // all later uploads and downloads.
        ativoModel.SendListAtivoToServer(ativos, new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                SendListInventarioToServer(callBack);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * Takes no data argument, because SendInventarioToServer is called with only a callback; its
     * success leads on to GetAllFromServer.
     */
    private void SendListInventarioToServer(final ResultCallBack callBack) {
        inventarioModel = new InventarioModel(ctx);
        inventarioModel.setUserKey(getUserKey());
        inventarioModel.setDialog(dialog);
        inventarioModel.SendInventarioToServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetAllFromServer(callBack);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * Single-asset variant: after the upload it refreshes only the auxiliary tables via
     * GetAuxFromServer and never downloads the asset list or inventory.
     */
    public void SendAtivoToServer(Ativo at, final ResultCallBack callBack) {
        ativoModel = new AtivoModel(ctx);
        ativoModel.setUserKey(getUserKey());
        ativoModel.setDialog(dialog);
        ativoModel.SendAtivoToServer(at, new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetAuxFromServer(callBack);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * Starts the download chain by first sending inventory through SendInventarioToServer; only
     * its success leads to the grouping download, which runs with isAtivo true.
     */
    public void GetAllFromServer(final ResultCallBack callBack) {
        inventarioModel = new InventarioModel(ctx);
        inventarioModel.setUserKey(getUserKey());
        inventarioModel.setDialog(dialog);
        inventarioModel.SendInventarioToServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetAtivoAgrupamento(callBack);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    public void GetAtivoAgrupamento(final ResultCallBack callBack) {
        ativoAgrupamentoModel = new AtivoAgrupamentoModel(ctx);
        ativoAgrupamentoModel.setUserKey(getUserKey());
        ativoAgrupamentoModel.setDialog(dialog);
        ativoAgrupamentoModel.GetGrupoFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                // True makes GetModeloFromServer continue into the asset and inventory downloads
                // instead of finishing.
                GetTipoMovimentacaoFromServer(callBack, true);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * This step does not use isAtivo itself; it captures it as final and passes it on so that the
     * choice made at the chain's start reaches GetModeloFromServer. For example, GetAuxFromServer
     * passes false, so the chain stops after models.
     */
    public void GetTipoMovimentacaoFromServer(final ResultCallBack callBack, final boolean isAtivo) {
        tipoMovimentacaoModel = new TipoMovimentacaoModel(ctx);
        tipoMovimentacaoModel.setUserKey(getUserKey());
        tipoMovimentacaoModel.setDialog(dialog);
        tipoMovimentacaoModel.GetFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
               GetDescricaoFromServer(callBack, isAtivo);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    public void GetDescricaoFromServer(final ResultCallBack callBack, final boolean isAtivo) {
        ativoDescricaoPadraoModel = new AtivoDescricaoPadraoModel(ctx);
        ativoDescricaoPadraoModel.setUserKey(getUserKey());
        ativoDescricaoPadraoModel.setDialog(dialog);
        ativoDescricaoPadraoModel.GetFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetMarcaFromServer(callBack, isAtivo);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    public void GetMarcaFromServer(final ResultCallBack callBack, final boolean isAtivo) {
        marcaModel = new MarcaModel(ctx);
        marcaModel.setUserKey(getUserKey());
        marcaModel.setDialog(dialog);
        marcaModel.GetFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetBaseFromServer(callBack, isAtivo);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    public void GetBaseFromServer(final ResultCallBack callBack, final boolean isAtivo) {
        baseModel = new BaseModel(ctx);
        baseModel.setUserKey(getUserKey());
        baseModel.setDialog(dialog);
        baseModel.GetFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetDepartamentoFromServer(callBack, isAtivo);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    public void GetDepartamentoFromServer(final ResultCallBack callBack, final boolean isAtivo) {
        departamentoModel = new DepartamentoModel(ctx);
        departamentoModel.setUserKey(getUserKey());
        departamentoModel.setDialog(dialog);
        departamentoModel.GetFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetModeloFromServer(callBack, isAtivo);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * Last of the auxiliary downloads, and the only place isAtivo is checked.
     */
    public void GetModeloFromServer(final ResultCallBack callBack, final boolean isAtivo) {
        modeloModel = new ModeloModel(ctx);
        modeloModel.setUserKey(getUserKey());
        modeloModel.setDialog(dialog);
        modeloModel.GetFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                // With isAtivo true the chain goes on to GetAtivoFromServer and then
                // GetInventarioFromServer, which sends the success message; with false it is sent
                // here.
                if (isAtivo)
                    GetAtivoFromServer(callBack);
                else {
                    callBack.onSuccess(ctx.getString(R.string.padrao_processando_success));
                }
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    private void GetAtivoFromServer(final ResultCallBack callBack) {
        ativoModel = new AtivoModel(ctx);
        ativoModel.setUserKey(getUserKey());
        ativoModel.setDialog(dialog);
        ativoModel.GetAtivoFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetInventarioFromServer(callBack);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    private void GetInventarioFromServer(final ResultCallBack callBack) {
        inventarioModel = new InventarioModel(ctx);
        inventarioModel.setUserKey(getUserKey());
        inventarioModel.setDialog(dialog);
        inventarioModel.GetFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                // Final step of the full chain. The models' own success messages are discarded,
                // and the caller gets the generic processing-success string.
                callBack.onSuccess(ctx.getString(R.string.padrao_processando_success));
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }

    /**
     * Same first step as GetAtivoAgrupamento but passes isAtivo false, so after models the caller
     * is told of success without asset or inventory downloads.
     */
    public void GetAuxFromServer(final ResultCallBack callBack) {
        ativoAgrupamentoModel = new AtivoAgrupamentoModel(ctx);
        ativoAgrupamentoModel.setUserKey(getUserKey());
        ativoAgrupamentoModel.setDialog(dialog);
        ativoAgrupamentoModel.GetGrupoFromServer(new ResultCallBackModel() {
            @Override
            public void onSuccess(String msg) {
                GetTipoMovimentacaoFromServer(callBack, false);
            }

            @Override
            public void onError(String msg) {
                callBack.onError(msg);
            }
        });
    }
}
