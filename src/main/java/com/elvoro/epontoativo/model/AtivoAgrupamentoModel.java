/*
 * Synchronises asset groups from the server into the local Realm database and reads them back as
 * plain AtivoAgrupamento objects. GetGrupoFromServer builds a sync filter from the logged-in user
 * and the last sync date, calls the API, and on success passes the JSON keys to
 * SaveLocalAtivoAgrupamento, which deletes the matching rows and inserts the received groups. Only
 * after that does it advance the stored sync date. getList and GetByID read from Realm and copy
 * the rows into detached objects. Before a server sync, callers must supply a context, a dialog
 * and a user key.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBAtivoAgrupamento;
import com.elvoro.epontoativo.entities.AtivoAgrupamento;
import com.elvoro.epontoativo.entities.FiltroSincronizacao;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApliInterfaceAtivoAgrupamento;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AtivoAgrupamentoModel {

    /**
     * Used for AppUser and for the error string, so a server sync needs the Context constructor;
     * the no-arg one leaves it null.
     */
    private Context ctx;
    /**
     * Filled by setFiltroSincronizacao and read again in the success callback to store the new
     * sync date.
     */
    private AppUser appUser;
    private FiltroSincronizacao filtroSincronizacao;
    /**
     * Reassigned by each method that touches Realm, which opens and closes its own instance here.
     */
    private Realm realm;
    /**
     * Must be set before GetGrupoFromServer, because subscription and success both write progress
     * text to it.
     */
    private MaterialDialog dialog;
    private String userKey;

    // region # GET/SET - USER KEY
    public String getUserKey() {
        return userKey;
    }
    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
    //endregion

    public MaterialDialog getDialog() {
        return dialog;
    }
    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public AtivoAgrupamentoModel(){}

    public AtivoAgrupamentoModel(Context ctx) {
        this.ctx = ctx;
    }

    //region + + + + + + + + + Metodos de Sincronizacao + + + + + + + + + + +
    private void setFiltroSincronizacao() {

        // Called at the start of each sync, so the filter always reflects the currently stored
        // user and date.
        appUser = AppUser.getInstance(ctx);

        //Data de Atualização do Banco Local:
        Date dataAtivoAgrupamento = appUser.getDataAtivoAgrupamento();
        // With no stored sync date, a fixed fallback date is sent as the filter's update date.
        if(dataAtivoAgrupamento == null){
            Calendar cal = Calendar.getInstance();
            cal.set(2017, Calendar.FEBRUARY, 1);
            dataAtivoAgrupamento = cal.getTime();
        }

        filtroSincronizacao = new FiltroSincronizacao();
        filtroSincronizacao.setEmpresaID(appUser.getUsuario().getEmpresaID());
        filtroSincronizacao.setPessoaID(appUser.getUsuario().getPessoaID());
        filtroSincronizacao.setDataAtualizacao(dataAtivoAgrupamento);
    }

    public void GetGrupoFromServer(final ResultCallBackModel callBack)
    {
        ApliInterfaceAtivoAgrupamento service = ApiClient.getInstance().create(ApliInterfaceAtivoAgrupamento.class);
        // Must run before the request is built, since the call reads the filter field this fills.
        setFiltroSincronizacao();

        // The request runs on the computation scheduler, and results are delivered on the main
        // thread, so both the callback and the Realm save run there.
        service.getAtivoAgrupamento2(getUserKey(), filtroSincronizacao)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when subscribe is called, before any response arrives.
                        dialog.setContent("Sincronizando Grupos...");
                    }
                })
            .subscribe(new Consumer<ResultResponse>() {
                @Override
                public void accept(ResultResponse response) throws Exception {

                    // Copies the server response into a ResultModel, whose success flag picks the
                    // branch below.
                    ResultModel resultModel = new ResultModel();
                    resultModel.setSuccess(response.isSuccess());
                    resultModel.setKeys(response.getKeys());
                    resultModel.setErrors(response.getErrors());

                    if(resultModel.isSuccess()){
                        if(SaveLocalAtivoAgrupamento(response.getKeys())){
                            // The sync date moves forward only after the local save, so a failed
                            // sync asks again from the previous date next time.
                            appUser.setDataAtivoAgrupamento(new Date());
                            dialog.setContent("Grupos Sicronizados");
                            callBack.onSuccess("Grupos Sicronizados");
                        }else{
                            callBack.onError("Ocorreu um erro na sincronização do Grupo");
                        }
                    }else{
                        callBack.onError(resultModel.getErrors());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any failure, including an exception thrown by the success consumer such as
                    // one rethrown from the Realm save, ends here with the generic server error
                    // message.
                    callBack.onError(ctx.getString(R.string.error_server));
                }
            });
    }

    //Salva os Valores no Banco Local (Realm):
    private boolean SaveLocalAtivoAgrupamento(String keys)
    {
        //Desserializar Objetos:
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Date fields in the JSON are parsed by DateDeserializer rather than by Gson's default
        // date handling.
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        Gson gson = gsonBuilder.create();

        // A null keys string makes Gson return null, and "[]" gives an empty list; both skip the
        // database and still return true.
        List<AtivoAgrupamento> agrupamentoList = gson.fromJson(keys, new TypeToken<List<AtivoAgrupamento>>(){}.getType());

        if(agrupamentoList != null && !agrupamentoList.isEmpty()){

            realm = Realm.getDefaultInstance();

            try{
                realm.beginTransaction();

                // Deletes only the incoming groups; the server sends only the groups changed since
                // the last sync, so the others stay.
                for(AtivoAgrupamento agrupamento : agrupamentoList){
                    realm.where(DBAtivoAgrupamento.class).equalTo("AtivoAgrupamentoID", agrupamento.getAtivoAgrupamentoID()).findAll().deleteAllFromRealm();
                }
                realm.commitTransaction();

                // Local ids continue after the highest one kept; into an empty table three
                // received groups get ids 1, 2 and 3.
                long nextID = (realm.where(DBAtivoAgrupamento.class).count() > 0) ?  realm.where(DBAtivoAgrupamento.class).max("id").longValue() : 0;

                DBAtivoAgrupamento dbObject;
                for(AtivoAgrupamento agrupamento : agrupamentoList){
                    // Incremented before use, so the first new id is one above the highest kept
                    // id.
                    nextID++;

                    dbObject = new DBAtivoAgrupamento(
                            nextID,
                            agrupamento.getAtivoAgrupamentoID(),
                            agrupamento.getDescricao(),
                            agrupamento.getLetraInicial(),
                            agrupamento.getMarcaObrigatorio(),
                            agrupamento.getModeloObrigatorio(),
                            agrupamento.getAtivoObrigatorio(),
                            agrupamento.getSerieObrigatorio()
                    );

                    realm.beginTransaction();
                    // copyToRealm stores a managed copy; dbObject itself stays unmanaged and is
                    // replaced on the next pass.
                    realm.copyToRealm(dbObject);
                    realm.commitTransaction();
                }
            }catch (Exception ex){
                throw ex;
            }finally {
                // Closed on every path, including when an exception is rethrown.
                realm.close();
            }
        }

        return true;
    }
    //endregion

    public List<AtivoAgrupamento> getList(){

        realm = Realm.getDefaultInstance();

        try{
            // Every stored group is returned in Realm's order; an empty table gives an empty list.
            List<DBAtivoAgrupamento> listDbValues = realm.where(DBAtivoAgrupamento.class).findAll();
            List<AtivoAgrupamento> ativoAgrupamentoList = new ArrayList<>();

            // Each row is copied into a plain AtivoAgrupamento because Realm objects cannot be
            // used after the instance is closed in finally.
            for (DBAtivoAgrupamento each : listDbValues){
                ativoAgrupamentoList.add(
                        new AtivoAgrupamento(
                                each.getAtivoAgrupamentoID(),
                                each.getDescricao(),
                                each.getLetraInicial(),
                                each.getMarcaObrigatorio(),
                                each.getModeloObrigatorio(),
                                each.getAtivoObrigatorio(),
                                each.getSerieObrigatorio()
                        )
                );
            }

            return ativoAgrupamentoList;

        }finally {
            realm.close();
        }
    }

    public AtivoAgrupamento GetByID(Integer id)
    {
        // Starts as an empty object, so an id with no match returns this default instance instead
        // of null.
        AtivoAgrupamento ativoAgrupamento = new AtivoAgrupamento();

        realm = Realm.getDefaultInstance();

        try{
            DBAtivoAgrupamento dbAtivoAgrupamento = realm.where(DBAtivoAgrupamento.class)
                    .equalTo("AtivoAgrupamentoID", id)
                    .findFirst();

            if(dbAtivoAgrupamento != null){
                ativoAgrupamento = new AtivoAgrupamento(
                        dbAtivoAgrupamento.getAtivoAgrupamentoID(),
                        dbAtivoAgrupamento.getDescricao(),
                        dbAtivoAgrupamento.getLetraInicial(),
                        dbAtivoAgrupamento.getMarcaObrigatorio(),
                        dbAtivoAgrupamento.getModeloObrigatorio(),
                        dbAtivoAgrupamento.getAtivoObrigatorio(),
                        dbAtivoAgrupamento.getSerieObrigatorio()
                );
            }

        }catch (Exception ex){
            throw ex;
        }finally {
            realm.close();
        }

        return ativoAgrupamento;
    }

}
