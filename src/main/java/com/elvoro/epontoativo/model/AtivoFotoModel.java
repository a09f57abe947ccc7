/*
 * Downloads the photos of a list of assets, one asset at a time, and replaces each asset's stored
 * photos with the downloaded ones. GetFotosAtivo parses the JSON asset list and uses concatMap so
 * each request starts only after the previous one completes, updating a counter in the dialog.
 * Each successful response goes to SaveLocalFotoAtivo, which deletes that asset's old image files
 * and rows and then writes the new images through Utils.SaveImage. A shared falhou flag limits the
 * response path to one onError and suppresses onSuccess at completion. ctx, userKey and dialog
 * must be set first.
 */
package com.elvoro.epontoativo.model;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.ResultModel;
import com.elvoro.epontoativo.controller.ResultResponse;
import com.elvoro.epontoativo.database.DBAtivoFoto;
import com.elvoro.epontoativo.entities.Ativo;
import com.elvoro.epontoativo.entities.AtivoFoto;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceAtivoFoto;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.elvoro.epontoativo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class AtivoFotoModel {

    private Context ctx;
    private Realm realm;

    private String userKey;
    private MaterialDialog dialog;

    public String getUserKey() {return userKey;}
    public void setUserKey(String userKey) {this.userKey = userKey;}
    public MaterialDialog getDialog() {return dialog;}
    public void setDialog(MaterialDialog dialog) {this.dialog = dialog;}

    public AtivoFotoModel() {

    }

    public AtivoFotoModel(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * jsonAtivo is a JSON array of Ativo; each element's IDEncrypt is what the photo request
     * sends.
     */
    public void GetFotosAtivo(final String jsonAtivo,final ResultCallBackModel callBack) {
        final ApiInterfaceAtivoFoto apiService = ApiClient.getInstance().create(ApiInterfaceAtivoFoto.class);

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.registerTypeAdapter(Date.class, new DateDeserializer()).create();
        Type listType = new TypeToken<List<Ativo>>() {}.getType();
        final List<Ativo> listAtivo = gson.fromJson(jsonAtivo, listType);

        // A null parse result (for example an empty string) reports success without any request;
        // an empty array reaches the same result through onComplete.
        if (listAtivo == null){
            callBack.onSuccess(ctx.getString(R.string.padrao_processando_success));
            return;
        }

        final int total = listAtivo.size();
        // One-element array so the anonymous consumers can change the flag they all share.
        final boolean[] falhou = {false};
        Observable.fromIterable(listAtivo)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(new Function<Ativo, ObservableSource<ResultResponse>>() {
                    @Override
                    public ObservableSource<ResultResponse> apply(@NonNull Ativo ativo) throws Exception {

                        // One-based position for the progress text; the second of five assets
                        // shows "2 de 5".
                        int idx = listAtivo.indexOf(ativo) + 1;
                        dialog.setContent(String.format("Sincronizando Fotos dos Ativos... %s de %d", idx, total));

                        // Returned to concatMap, which subscribes to it and waits for it to finish
                        // before taking the next asset.
                        return apiService
                                .getAtivoFoto(getUserKey(),ativo.getIDEncrypt())
                                .subscribeOn(Schedulers.computation())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs only when the stream ends without an error, and calls onSuccess
                        // only if no response failed or failed to save.
                        if (!falhou[0]) callBack.onSuccess(ctx.getString(R.string.padrao_processando_success));
                    }
                })
                .subscribe(
                        new Consumer<ResultResponse>() {
                            @Override
                            public void accept(@NonNull ResultResponse response) throws Exception {
                                ResultModel model = new ResultModel();
                                model.setSuccess(response.isSuccess());
                                model.setKeys(response.getKeys());
                                model.setErrors(response.getErrors());
                                model.setOtherMessages("Fotos Sicronizadas");
                                if (model.isSuccess()) {
                                    // A failed save is reported once; later assets are still
                                    // requested and saved.
                                    if (!SaveLocalFotoAtivo(response.getKeys())) {
                                        if (!falhou[0]) callBack.onError("Ocorreu um erro na sincronização da Foto dos Ativo");
                                        falhou[0] = true;
                                    }
                                } else {
                                    if (!falhou[0]) callBack.onError(model.getErrors());
                                    falhou[0] = true;
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable e) throws Exception {
                                // An error ends the stream, so the remaining assets are not
                                // requested and onComplete does not run.
                                callBack.onError(ctx.getString(R.string.error_server));
                            }
                        }
                );
    }

    /**
     * Only the first item's IDAtivo decides which stored photos are cleared, so the list is
     * expected to hold the photos of one asset; null or empty input returns true and deletes
     * nothing.
     */
    private boolean SaveLocalFotoAtivo(final String keys) {
        boolean ret = true;

        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.registerTypeAdapter(Date.class, new DateDeserializer()).create();
        Type listType = new TypeToken<List<AtivoFoto>>() {}.getType();
        List<AtivoFoto> listFotoAtivo = gson.fromJson(keys, listType);

        if (listFotoAtivo == null || listFotoAtivo.size() <= 0) {
            return true;
        }

        realm = Realm.getDefaultInstance();

        /*********************************************
         * Ativo Foto
         *********************************************/
        try {
            String IDAtivo = listFotoAtivo.get(0).getIDAtivo();
            RealmResults<DBAtivoFoto> rl = realm.where(DBAtivoFoto.class).equalTo("IDAtivo", IDAtivo).findAll();
            String endereco = "";
            // The image files are removed before their rows are deleted, because the paths are
            // read from those rows.
            for (DBAtivoFoto dba : rl) {
                endereco = dba.getArquivo();
                Utils.RemoveImage(endereco);
            }

            realm.beginTransaction();
            rl.deleteAllFromRealm();
            realm.commitTransaction();


            // New local ids continue after the highest stored id, as in AtivoDescricaoPadraoModel,
            // guarded by the count because max on an empty table has no value.
            long newID = 0;
            long qtd = realm.where(DBAtivoFoto.class).count();
            if (qtd > 0) {
                newID = realm.where(DBAtivoFoto.class).max("id").longValue();
            }

            /**** Insere as fotos dos Ativos... ****/
            for (AtivoFoto k : listFotoAtivo) {

                newID++;

                endereco = k.getArquivo();
                // The downloaded Arquivo value is handed to Utils.SaveImage with the new id and a
                // type tag, and the returned value is what the row stores.
                endereco = Utils.SaveImage(ctx, newID, "ATIVOFOTO", endereco);

                // Stopping here leaves earlier photos of this list stored, skips the rest, and
                // makes the method return false.
                if (endereco == "ERROR") {
                    ret = false;
                    break;
                }

                // The row keeps the saved file location rather than the server's Arquivo value,
                // and the last field always starts as false.
                DBAtivoFoto dbaf = new DBAtivoFoto(newID, k.getIDEncrypt(), k.getIDAtivo(), endereco, k.getNome(), false);

                realm.beginTransaction();
                realm.copyToRealm(dbaf);
                realm.commitTransaction();

            }

        } catch (Exception e) {
            throw e;

        } finally {
            realm.close();
        }


        return ret;
    }


}
