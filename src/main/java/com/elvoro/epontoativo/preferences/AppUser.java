/*
 * Stores the logged-in user, a Login object and one date stamp per catalog table in a single
 * private SharedPreferences file, reached through one process-wide instance. Objects are kept as
 * Gson JSON and dates as strings from Utils, each under its own key, and every getter returns null
 * when its key is missing or empty. Each setter opens a new editor and commits synchronously, so
 * the value is on disk before it returns. Get the instance with a non-null Context at least once
 * before calling anything else, because every read and write goes through that stored Context.
 */
package com.elvoro.epontoativo.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elvoro.epontoativo.entities.Login;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.utils.DateDeserializer;
import com.elvoro.epontoativo.utils.NumberDeserializer;
import com.elvoro.epontoativo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

public class AppUser {

    /**
     * The file name comes from the class's simple name, so renaming the class points every method
     * at a new, empty file.
     */
    private static final String APP_SHARED_PREFS = AppUser.class.getSimpleName();
    private static final String KEY_PREFS = "AppSettings.AppUser";
    /**
     * The user JSON sits under KEY_PREFS and the login JSON under this key; DelPreferences clears
     * both, DelPreferencesData clears neither.
     */
    private static final String KEY_LOGIN = "AppSettings.Login";
    /**
     * The date-stamp keys from here down each hold one string from Utils.ParseStringFromDate, and
     * both delete methods clear all of them.
     */
    private static final String KEY_GRUPO_VERSION = "AppSettings.GrupoDate";
    private static final String KEY_MARCA_VERSION = "AppSettings.MarcaDate";
    private static final String KEY_MODELO_VERSION = "AppSettings.ModeloDate";
    private static final String KEY_DESCRICAOPADRAO_VERSION = "AppSettings.DescricaoDate";
    private static final String KEY_BASE_VERSION = "AppSettings.BaseDate";
    private static final String KEY_DEPARTAMENTO_VERSION = "AppSettings.DepartamentoDate";
    private static final String KEY_TIPOMOVIMENTACAO_VERSION = "AppSettings.TipoMovimentacaoDate";

    private static AppUser uniqInstance;
    private SharedPreferences.Editor _prefsEditor;
    /**
     * Holds the most recent non-null Context passed to getInstance; getSharedPrefs depends on it
     * being set.
     */
    private Context ctx;

    private AppUser() {
    }

    /**
     * Creates the instance on first use and swaps in the given Context when it is non-null; a null
     * argument keeps the Context that was stored before.
     */
    public static synchronized AppUser getInstance(Context ctx) {
        if (null == uniqInstance) {
            uniqInstance = new AppUser();
        }
        if (ctx != null) uniqInstance.ctx = ctx;
        return uniqInstance;
    }

    /**
     * Looks up the preferences again on every call instead of caching them, so a Context change
     * takes effect at once.
     */
    private SharedPreferences getSharedPrefs() {
        return ctx.getSharedPreferences(APP_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Under Android, putString with a null value removes the key, so this clears the user, the
     * login and every date stamp in one commit.
     */
    public void DelPreferences() {

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_PREFS, null);
        _prefsEditor.putString(KEY_LOGIN, null);
        _prefsEditor.putString(KEY_GRUPO_VERSION, null);
        _prefsEditor.putString(KEY_MARCA_VERSION, null);
        _prefsEditor.putString(KEY_MODELO_VERSION, null);
        _prefsEditor.putString(KEY_DESCRICAOPADRAO_VERSION, null);
        _prefsEditor.putString(KEY_BASE_VERSION, null);
        _prefsEditor.putString(KEY_DEPARTAMENTO_VERSION, null);
        _prefsEditor.putString(KEY_TIPOMOVIMENTACAO_VERSION, null);
        _prefsEditor.commit();
        _prefsEditor.remove(APP_SHARED_PREFS);
        _prefsEditor.commit();

    }


    /**
     * Clears only the date-stamp keys, so getUsuario and getLogin still return what was stored
     * while every date getter returns null.
     */
    public void DelPreferencesData() {

        //PRESERVAR OS DADOS DO USUARIO E DO LOGIN

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_GRUPO_VERSION, null);
        _prefsEditor.putString(KEY_MARCA_VERSION, null);
        _prefsEditor.putString(KEY_MODELO_VERSION, null);
        _prefsEditor.putString(KEY_DESCRICAOPADRAO_VERSION, null);
        _prefsEditor.putString(KEY_BASE_VERSION, null);
        _prefsEditor.putString(KEY_DEPARTAMENTO_VERSION, null);
        _prefsEditor.putString(KEY_TIPOMOVIMENTACAO_VERSION, null);
        _prefsEditor.commit();
        _prefsEditor.remove(APP_SHARED_PREFS);
        _prefsEditor.commit();

    }


    /**
     * Reads with Date and Integer deserializers. An empty or missing key returns null, and
     * malformed JSON makes Gson throw.
     */
    public UsuarioLogado getUsuario() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).registerTypeAdapter(Integer.class, new NumberDeserializer()).create();
        String jsonData = getSharedPrefs().getString(KEY_PREFS, "");

        if (TextUtils.isEmpty(jsonData)) return null;

        UsuarioLogado usuario = gson.fromJson(jsonData, UsuarioLogado.class);

        return usuario;
    }

    /**
     * Writes with only the Date adapter registered, then commits under KEY_PREFS and replaces any
     * earlier user.
     */
    public void setUsuario(UsuarioLogado usuario) {

        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        String jsonData = gson.toJson(usuario);
        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_PREFS, jsonData);
        _prefsEditor.commit();
    }

    /**
     * Works the same way as getUsuario but under KEY_LOGIN, and registers only the Date
     * deserializer.
     */
    public Login getLogin() {
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        String jsonData = getSharedPrefs().getString(KEY_LOGIN, "");

        if (TextUtils.isEmpty(jsonData)) return null;

        Login login = gson.fromJson(jsonData, Login.class);

        return login;
    }

    public void setLogin(Login login) {

        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateDeserializer()).create();
        String jsonData = gson.toJson(login);
        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_LOGIN, jsonData);
        _prefsEditor.commit();
    }

    /**
     * Reads the key twice, once to test for empty and once to parse. An empty string returns null
     * before the parser runs.
     */
    public Date getDataAtivoAgrupamento() {

        if (TextUtils.isEmpty(getSharedPrefs().getString(KEY_GRUPO_VERSION, ""))) return null;

        return Utils.ParseDateFromString(getSharedPrefs().getString(KEY_GRUPO_VERSION, ""));
    }

    /**
     * Stores whatever Utils.ParseStringFromDate returns; if that is empty, the getter will later
     * return null.
     */
    public void setDataAtivoAgrupamento(Date data) {

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_GRUPO_VERSION, Utils.ParseStringFromDate(data));
        _prefsEditor.commit();
    }

    //TIPO MOVIMENTACAO
    public Date getDataTipoMovimentacao() {

        // Works like getDataAtivoAgrupamento, but on the movement-type key.
        if (TextUtils.isEmpty(getSharedPrefs().getString(KEY_TIPOMOVIMENTACAO_VERSION, "")))
            return null;

        return Utils.ParseDateFromString(getSharedPrefs().getString(KEY_TIPOMOVIMENTACAO_VERSION, ""));
    }

    public void setDataTipoMovimentacao(Date data) {

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_TIPOMOVIMENTACAO_VERSION, Utils.ParseStringFromDate(data));
        _prefsEditor.commit();
    }

    //MARCA
    public Date getDataMarca() {

        // Works like the other date getters, but on the brand key.
        if (TextUtils.isEmpty(getSharedPrefs().getString(KEY_MARCA_VERSION, ""))) return null;

        return Utils.ParseDateFromString(getSharedPrefs().getString(KEY_MARCA_VERSION, ""));
    }

    public void setDataMarca(Date data) {

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_MARCA_VERSION, Utils.ParseStringFromDate(data));
        _prefsEditor.commit();
    }

    //MODELO
    public Date getDataModelo() {

        // Works like the other date getters, but on the model key.
        if (TextUtils.isEmpty(getSharedPrefs().getString(KEY_MODELO_VERSION, ""))) return null;

        return Utils.ParseDateFromString(getSharedPrefs().getString(KEY_MODELO_VERSION, ""));
    }

    public void setDataModelo(Date data) {

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_MODELO_VERSION, Utils.ParseStringFromDate(data));
        _prefsEditor.commit();
    }

    //DESCRICAO
    public Date getDataDescricao() {

        // Works like the other date getters, but on the standard-description key.
        if (TextUtils.isEmpty(getSharedPrefs().getString(KEY_DESCRICAOPADRAO_VERSION, "")))
            return null;

        return Utils.ParseDateFromString(getSharedPrefs().getString(KEY_DESCRICAOPADRAO_VERSION, ""));
    }

    public void setDataDescricao(Date data) {

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_DESCRICAOPADRAO_VERSION, Utils.ParseStringFromDate(data));
        _prefsEditor.commit();
    }

    //BASE
    public Date getDataBase() {

        // Works like the other date getters, but on the base key.
        if (TextUtils.isEmpty(getSharedPrefs().getString(KEY_BASE_VERSION, ""))) return null;

        return Utils.ParseDateFromString(getSharedPrefs().getString(KEY_BASE_VERSION, ""));
    }

    public void setDataBase(Date data) {

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_BASE_VERSION, Utils.ParseStringFromDate(data));
        _prefsEditor.commit();
    }

    //DEPARTAMENTO
    public Date getDataDepartamento() {

        // Works like the other date getters, but on the department key.
        if (TextUtils.isEmpty(getSharedPrefs().getString(KEY_DEPARTAMENTO_VERSION, ""))) return null;

        return Utils.ParseDateFromString(getSharedPrefs().getString(KEY_DEPARTAMENTO_VERSION, ""));
    }

    /**
     * Commits synchronously, and DelPreferencesData clears this key along with the other date
     * stamps.
     */
    public void setDataDepartamento(Date data) {

        _prefsEditor = getSharedPrefs().edit();
        _prefsEditor.putString(KEY_DEPARTAMENTO_VERSION, Utils.ParseStringFromDate(data));
        _prefsEditor.commit();
    }

}
