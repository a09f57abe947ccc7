/*
 * Stand-in for Material Dialogs' DialogAction (com.afollestad.materialdialogs 0.9.6.0, which needs
 * the pre-AndroidX support library that no registry here serves): which button was pressed.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
