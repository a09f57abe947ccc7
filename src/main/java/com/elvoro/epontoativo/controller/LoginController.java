/*
 * Logs a user in against a remote API and, on success, stores the returned user locally. One
 * shared instance holds the Login to send and the latest Context. setLogin must come before either
 * execute overload, since both post the currently held login. The request is subscribed on
 * RxJava's computation scheduler and delivered on the Android main thread, where the response is
 * copied into a ResultModel. One overload hands that model to the caller's consumers; the other
 * reads it itself, replaces stored preferences and clears asset data, then reports a message
 * through ResultCallBack.
 */
package com.elvoro.epontoativo.controller;

import android.content.Context;

import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.entities.Login;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.model.AtivoModel;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.server.ApiClient;
import com.elvoro.epontoativo.server.ApiInterfaceUsuario;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;

public class LoginController {

    private static LoginController uniqInstance;
    private Login login;
    private UsuarioLogado usuarioLogado;

    private Context ctx;
    private AppUser appUser;
    private AtivoModel modelAtivo;

    /**
     * Lazily creates the one shared instance under the class lock. A non-null ctx replaces the
     * stored one on every call, while null keeps the previous context, which the callback overload
     * later needs for preferences and strings.
     */
    public static synchronized LoginController getInstance(Context ctx) {
        if (uniqInstance == null) {
            uniqInstance = new LoginController();
        }

        if (ctx != null)
            uniqInstance.ctx = ctx;

        return uniqInstance;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    /**
     * Leaves success handling to the caller: ok receives the mapped ResultModel even when its
     * success flag is false, and error receives only failures raised by the Observable.
     */
    public void execute(Consumer<ResultModel> ok, Consumer<Throwable> error) {
        ApiInterfaceUsuario apiService = ApiClient.getInstance().create(ApiInterfaceUsuario.class);

        Observable<ResultModel> obs = apiService.postLogin(login).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResultResponse, ResultModel>() {
                    @Override
                    public ResultModel apply(ResultResponse res) throws Exception {
                        ResultModel resultModel = new ResultModel();
                        resultModel.setErrors(res.getErrors());
                        resultModel.setKeys(res.getKeys());
                        resultModel.setSuccess(res.isSuccess());
                        return resultModel;
                    }
                });

        obs.subscribe(ok, error);
    }

    public void execute(final ResultCallBack callBack) {
        ApiInterfaceUsuario apiService = ApiClient.getInstance().create(ApiInterfaceUsuario.class);

        Observable<ResultModel> obs = apiService.postLogin(login).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResultResponse, ResultModel>() {
                    @Override
                    public ResultModel apply(ResultResponse res) throws Exception {
                        ResultModel resultModel = new ResultModel();
                        resultModel.setErrors(res.getErrors());
                        resultModel.setKeys(res.getKeys());
                        resultModel.setSuccess(res.isSuccess());
                        return resultModel;
                    }
                });

        obs.subscribe(new Consumer<ResultModel>() {
            @Override
            public void accept(ResultModel resultModel) throws Exception {

                // A response with success false reports its own errors text and stops here,
                // leaving stored preferences untouched.
                if (!resultModel.isSuccess()) {
                    callBack.onError(resultModel.getErrors());
                    return;
                }

                // The keys field carries the logged-in user as JSON; Date fields in it are parsed
                // through DateDeserializer.
                String us = resultModel.getKeys();
                GsonBuilder gsonBuilder = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer());
                Gson mGson = gsonBuilder.create();
                UsuarioLogado usuarioLogado = mGson.fromJson(us, UsuarioLogado.class);

                // Old preferences are deleted before the new user is written, and
                // AtivoModel.ClearData runs only after that.
                appUser = AppUser.getInstance(ctx);
                appUser.DelPreferences();
                appUser.setUsuario(usuarioLogado);

                modelAtivo = new AtivoModel();
                modelAtivo.ClearData();

                callBack.onSuccess(ctx.getString(R.string.padrao_configurar_com_sucesso));
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure of the request is reported as the generic server error string; the
                // throwable itself is not passed on.
                callBack.onError(ctx.getString(R.string.error_server));
            }
        });

    }
}
