package com.elvoro.epontoativo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shared helpers for dates, image files, menu icons and strings.
 */
public class Utils {

    // Dates kept in the preferences; ParseDateFromString reads back what ParseStringFromDate writes.
    private static final String FORMATO_DATA_HORA = "yyyy-MM-dd HH:mm:ss";

    // The acquisition date field's mask, ##/##/####.
    private static final String FORMATO_DATA = "dd/MM/yyyy";

    public static String ParseStringFromDate(Date data) {
        if (data == null) return null;

        return new SimpleDateFormat(FORMATO_DATA_HORA, Locale.US).format(data);
    }

    /**
     * Returns null when the text is not a date in the stored format.
     */
    public static Date ParseDateFromString(String data) {
        try {
            return new SimpleDateFormat(FORMATO_DATA_HORA, Locale.US).parse(data);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String GetDateNowString() {
        return new SimpleDateFormat(FORMATO_DATA, Locale.US).format(new Date());
    }

    /**
     * Writes the base64 image to a new file in the app's files folder and returns its path, or the
     * literal "ERROR" when the data can't be decoded or written.
     */
    public static String SaveImage(Context ctx, long id, String prefixo, String imagemBase64) {
        try {
            byte[] data = Base64.decode(imagemBase64, Base64.DEFAULT);

            File file = File.createTempFile(prefixo + "_" + id + "_", ".jpg", ctx.getFilesDir());
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
            return file.getPath();
        } catch (Exception e) {
            return "ERROR";
        }
    }

    /**
     * Deletes the file if it exists; a null path or a failure is ignored.
     */
    public static void RemoveImage(String arquivo) {
        try {
            new File(arquivo).delete();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the file's bytes in base64, or null when it can't be read.
     */
    public static String convertImageToBase64(Context ctx, String arquivo) {
        try {
            RandomAccessFile file = new RandomAccessFile(arquivo, "r");
            try {
                byte[] data = new byte[(int) file.length()];
                file.readFully(data);
                return Base64.encodeToString(data, Base64.NO_WRAP);
            } finally {
                file.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNullorZero(Integer valor) {
        return valor == null || valor == 0;
    }

    /**
     * Tints the item's icon with the given colour resource; an item without an icon is left as is.
     */
    public static void tintMenuIcon(Context ctx, MenuItem item, int cor) {
        Drawable icone = item.getIcon();
        if (icone == null) return;

        Drawable wrapped = DrawableCompat.wrap(icone.mutate());
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(ctx, cor));
        item.setIcon(wrapped);
    }

    public static String joinString(String separador, List<String> itens) {
        return TextUtils.join(separador, itens);
    }
}
