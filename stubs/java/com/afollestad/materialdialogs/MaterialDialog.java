/*
 * Stand-in for Material Dialogs' MaterialDialog (com.afollestad.materialdialogs 0.9.6.0): the real
 * library needs the pre-AndroidX support library (com.android.support:*), which no registry here
 * serves. The Builder hands the work to AppCompat's AlertDialog, and the dialog shown is that
 * AlertDialog itself: title, content, yes/no buttons with their callbacks, an indeterminate
 * progress whose text can change, and a single-choice list answered on the positive button.
 */
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class MaterialDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        /** Called on the positive button with the chosen item (-1 and null text when none). */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final AlertDialog alertDialog;
    /** The text beside the progress bar; null when the dialog shows no progress. */
    private TextView progressContent;
    private int selectedIndex;

    private MaterialDialog(final Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context);
        alert.setTitle(builder.title);
        selectedIndex = builder.selectedIndex;

        if (builder.items != null) {
            // AlertDialog shows either a message or a list, never both: a list dialog leaves the
            // content out.
            alert.setSingleChoiceItems(builder.items, builder.selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selectedIndex = which;
                }
            });
        } else if (builder.progress) {
            alert.setView(progressView(alert.getContext(), builder.content));
        } else {
            alert.setMessage(builder.content);
        }

        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.listCallback != null) {
                        CharSequence text = selectedIndex >= 0 && selectedIndex < builder.items.length
                                ? builder.items[selectedIndex] : null;
                        builder.listCallback.onSelection(MaterialDialog.this, null, selectedIndex, text);
                    }
                    if (builder.onPositive != null) {
                        builder.onPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (builder.onNegative != null) {
                        builder.onNegative.onClick(MaterialDialog.this, DialogAction.NEGATIVE);
                    }
                }
            });
        }

        alertDialog = alert.create();
        if (builder.canceledOnTouchOutside != null) {
            alertDialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        }
    }

    /** An indeterminate progress bar with the content beside it. */
    private View progressView(Context context, CharSequence content) {
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        progressContent = new TextView(context);
        progressContent.setPadding(padding, 0, 0, 0);
        progressContent.setText(content);
        layout.addView(progressContent);
        return layout;
    }

    /** Replaces the content text; from another thread the change is posted to the main thread. */
    public void setContent(final CharSequence content) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    setContent(content);
                }
            });
            return;
        }
        if (progressContent != null) {
            progressContent.setText(content);
        } else {
            alertDialog.setMessage(content);
        }
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean progress;
        private Boolean canceledOnTouchOutside;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice listCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            title = context.getText(titleRes);
            return this;
        }

        public Builder content(int contentRes) {
            content = context.getText(contentRes);
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int textRes) {
            positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        /** Only the indeterminate form is drawn; max is not used. */
        public Builder progress(boolean indeterminate, int max) {
            progress = true;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        /** selectedIndex is the item checked at first, -1 for none. */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            listCallback = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.alertDialog.show();
            return dialog;
        }
    }
}
