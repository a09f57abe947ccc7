/*
 * Base activity shared by the screens in this package. It locks portrait, shows the up button and
 * starts with the soft keyboard hidden. It hides the keyboard when a tap lands outside the focused
 * text field. It provides toast and dialog helpers that turn literal "\n" sequences into real line
 * breaks. It also has small helpers to read the app version and to write Base64 images to, or
 * delete files from, storage.
 */
package com.elvoro.epontoativo.activies;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elvoro.epontoativo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseActivity extends AppCompatActivity {

    // Evita configuração horizontal como padrão
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass gets portrait orientation because each one calls super.onCreate.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Back Button
        if (getSupportActionBar() != null) {
            // The up arrow sends android.R.id.home, which onOptionsItemSelected turns into a back
            // press.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Hide Keyboard
        hideKeyBoard();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Converts the raw screen point into the focused field's parent coordinates: x = rawX +
        // left - screenX. Example: a field with left 20 at screen x 100, touched at rawX 90, gives
        // x = 10, which is less than 20. That is outside the field, so on ACTION_UP the keyboard
        // is hidden. Any exception is swallowed, and the event is reported as handled without
        // being dispatched.
        try {
            if (getCurrentFocus() instanceof EditText) {
                View w = getCurrentFocus();
                int scrcoords[] = new int[2];
                w.getLocationOnScreen(scrcoords);
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
                }
            }
            // The touch is still dispatched after hiding the keyboard, so a tap on another field
            // or button still works.
            return super.dispatchTouchEvent(ev);
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Reached only when no view consumed the touch. With nothing focused, the exception from the
     * null focus is ignored.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //If the touch was not handled by any of the views, we will reach this statement
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) { }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void showToast(String message) {
        // Replaces the two-character sequence backslash-n, not a real newline, with the system
        // line separator.
        Toast toast = Toast.makeText(this, message.replace("\\n", System.getProperty("line.separator")), Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void showAlert(String message) {
        // No dialog is built while the activity is finishing.
        if(!isFinishing()) {
            message = message.replace("\\n", System.getProperty("line.separator"));
            new MaterialDialog.Builder(this)
                    .title(R.string.app_name)
                    .content(message)
                    .positiveText(android.R.string.ok)
                    .show();
        }
    }

    /**
     * The callback runs only when OK is pressed. Unlike showAlert, there is no isFinishing check
     * here.
     */
    protected void showAlertResult(String message, final AlertResult onResult) {
        message = message.replace("\\n", System.getProperty("line.separator"));
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .content(message)
                .positiveText(android.R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        onResult.execResult();
                    }
                })
                .show();
    }

    /**
     * Callback type for showAlertResult, run when the OK button is pressed.
     */
    public static abstract class AlertResult {
        public abstract void execResult();
    }

    /**
     * Marks the window's soft input state as always hidden, so the keyboard does not open by
     * itself when the screen starts, even if a field takes focus.
     */
    protected void hideKeyBoard() {
        //Ocultar teclado virtual ao iniciar a activity
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    protected void hideKeyboard(View view) {
        //pegar referência do serviço de input
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
        int keyboardFechadoForcado = InputMethodManager.HIDE_NOT_ALWAYS;

        //solicitar o fechamento do teclado e recuperar a ação chamando o método da janela atual
        manager.hideSoftInputFromWindow(view.getWindowToken(), keyboardFechadoForcado);
    }

    protected void showKeyboard() {
        //pegar referência do serviço de input
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        //solicitar a exibição do teclado
        if(manager != null) {
            // This is a toggle, so if the keyboard is already open this call can close it.
            manager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    // Obter versão de app do dispositivo
    protected String getVersionApp() {
        try {
            // Returns an empty string if the package lookup fails.
            return getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName;
        }catch (Exception e){
            return "";
        }
    }

    /**
     * Decodes the Base64 text and writes the bytes to the app's internal files directory as
     * JPEG_<id>_<yyyyMMdd_HHmmss>.jpg. For example, id 42 gives a name starting "JPEG_42_". A
     * second save for the same id in the same second replaces the earlier file. Returns the file
     * path, or "ERROR".
     */
    protected String SaveImage(int IDClientesAtivos, String ImgVal) {
        String result = "ERROR";

        byte[] data = Base64.decode(ImgVal, Base64.DEFAULT);
        String NomeArquivo;

        //Para nome da imagem
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        NomeArquivo = "JPEG_" + String.valueOf(IDClientesAtivos) + "_" + timeStamp + ".jpg";

        try {

            File _file = new File(this.getApplicationContext().getFilesDir(), NomeArquivo);

            if(_file.exists ()) {
                _file.delete();
            }
            // The path is assigned before writing, so a failed write resets it to "ERROR" in the
            // catch instead of returning the path of a partial file.
            result = _file.getPath();
            FileOutputStream fos=new FileOutputStream(result);
            try {
                fos.write(data);
                fos.flush();
            } finally {
                fos.close();
            }
        }catch (Exception e){
            result = "ERROR";
        }

        return result;
    }

    /**
     * Returns true when the file is absent or deletion is merely attempted. It returns false only
     * when an exception is thrown.
     */
    protected Boolean RemoveImage(String NomeArquivo) {

        try {
            File _file = new File(NomeArquivo);

            if(_file.exists()) {
                _file.delete();
            }

        }catch (Exception e){
            return false;
        }

        return true;
    }

}
