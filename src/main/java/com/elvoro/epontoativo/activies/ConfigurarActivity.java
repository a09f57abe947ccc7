/*
 * Login and settings screen. It shows the saved user's details and sends typed credentials to
 * LoginController. On start it warns when there is no connection and offers the system wireless
 * settings. On submit, the username and password are trimmed and checked for emptiness, then the
 * connection is checked. A Login is then built with the stored token and device details. On
 * success the screen clears stored preferences, returns RESULT_OK with "sincronizar" under
 * "result_data" and closes. On failure the screen stays open with an alert.
 */
package com.elvoro.epontoativo.activies;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;
import com.elvoro.epontoativo.controller.LoginController;
import com.elvoro.epontoativo.controller.ResultCallBack;
import com.elvoro.epontoativo.entities.Login;
import com.elvoro.epontoativo.entities.UsuarioLogado;
import com.elvoro.epontoativo.preferences.AppUser;
import com.elvoro.epontoativo.utils.DetectConnection;

public class ConfigurarActivity extends BaseActivity {

    ScrollView scrollView;
    TextView txtUsuario;
    TextView txtSenha;
    TextView txtNome;
    TextView txtCargo;
    TextView txtCpf;
    TextView txtEmpresa;
    TextView txtNRMatricula;
    Button btnEnviar;
    private AppUser appUser;
    private UsuarioLogado usuarioLogado;
    /**
     * Saved login, used here only for its token. It is replaced by an empty Login when none is
     * stored, so getToken() can always be called.
     */
    private Login usuarioLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configurar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_configurar);
        }

        // Set up the login form.
        txtUsuario = findViewById(R.id.configurarlogin);
        txtSenha = findViewById(R.id.configurarSenha);
        btnEnviar = findViewById(R.id.configurarEnviar);

        txtNome = findViewById(R.id.configuarNome);
        txtCargo = findViewById(R.id.configurarCargo);
        txtCpf = findViewById(R.id.configurarCpf);
        txtEmpresa = findViewById(R.id.configurarEmpresa);
        txtNRMatricula = findViewById(R.id.configurarNRMatricula);

        scrollView = findViewById(R.id.form_login);
        scrollView.setVerticalScrollBarEnabled(false);
        // The connection is checked once at start, and again on submit in singIn.
        if (!DetectConnection.checkInternetConnection(this)) {


            new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .content(getString(R.string.padrao_sem_conexao_internet))
                    .positiveText(android.R.string.yes)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Opens the system wireless settings on top of this screen, which
                            // stays on the stack.
                            Intent gpsOptionsIntent = new Intent( android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                            startActivity(gpsOptionsIntent);
                        }
                    })
                    .negativeText(android.R.string.no)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singIn();
            }
        });

        // Set before any button click can be processed, because onCreate finishes on the main
        // thread first.
        appUser = AppUser.getInstance(getApplicationContext());
        usuarioLogado = appUser.getUsuario();

        usuarioLogin = appUser.getLogin();
        if(usuarioLogin == null) usuarioLogin = new Login();

        verificarUsuarioLogado();
    }

    /**
     * With no stored user, the detail fields keep whatever the layout shows.
     */
    private void verificarUsuarioLogado(){
        if (usuarioLogado != null) {
            txtNome.setText(usuarioLogado.getNome());
            txtCargo.setText(usuarioLogado.getCargo());
            txtCpf.setText(usuarioLogado.getCPF());
            txtEmpresa.setText(usuarioLogado.getEmpresa());
            txtNRMatricula.setText(usuarioLogado.getNRMatricula());
        }
    }

    /**
     * Validation stops at the first empty field, because of the else-if. With both fields empty,
     * only the username field shows an error and takes focus.
     */
    private void singIn() {

        // Reset errors.
        txtUsuario.setError(null);
        txtSenha.setError(null);

        // Store values at the time of the login attempt.
        String email = txtUsuario.getText().toString().trim();
        String password = txtSenha.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;


        //Validar Usuário
        if (TextUtils.isEmpty(email)) {
            txtUsuario.setError(getString(R.string.error_field_required));
            focusView = txtUsuario;
            cancel = true;
        }

        //Validar Senha
        else if (TextUtils.isEmpty(password)) {
            txtSenha.setError(getString(R.string.error_field_required));
            focusView = txtSenha;
            cancel = true;
        }

        // focusView is always non-null here, because every branch that sets cancel also sets it.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // First hide the IME.
            ScrollView frmlogin = findViewById(R.id.form_login);
            // The keyboard is hidden before the progress dialog appears.
            hideKeyboard(frmlogin);

            if (DetectConnection.checkInternetConnection(this)) {
                SendToServer();
            } else {
                showAlert(getString(R.string.padrao_verificar_conexao_internet));
            }
        }
    }

    private void SendToServer() {
        // Local dialog, captured by the callbacks below so the right instance is dismissed.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(R.string.padrao_processando)
                .progress(true, 0)
                .show();

        try {

            // The fields are read again, so this uses the text present when the request is built.
            String usuario = txtUsuario.getText().toString().trim();
            String senha = txtSenha.getText().toString().trim();

            // The manufacturer is upper-cased, and the last argument has the form "Android SDK:
            // <level> (<release>)".
            Login login = new Login(usuario,
                    senha,
                    "Android",
                    usuarioLogin.getToken(),
                    getVersionApp(),
                    Build.MANUFACTURER.toUpperCase(),
                    Build.MODEL,
                    "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")");

            ResultCallBack _callback = new ResultCallBack() {
                @Override
                public void onSuccess(String result) {
                    // The result is set before finish() so the calling screen receives RESULT_OK
                    // with "sincronizar" under "result_data". DelPreferencesData is called on
                    // appUser before the toast.
                    final Intent intent = new Intent();
                    intent.putExtra("key_result", "result_ok");
                    intent.putExtra("result_data", "sincronizar");
                    setResult(RESULT_OK, intent);
                    appUser.DelPreferencesData();
                    showToast(result);
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onError(String result) {
                    // On error the form stays filled so the user can correct it and retry.
                    dialog.dismiss();
                    showAlert(result);
                }
            };

            //Chamar controller de login
            LoginController controller = LoginController.getInstance(getApplicationContext());

            // The login is set on the controller before execute, which runs the request with the
            // given callback.
            controller.setLogin(login);
            controller.execute(_callback);
        }catch (Exception error){
            dialog.dismiss();
            showAlert(getString(R.string.error_server));
        }
    }

}
