/*
 * Wraps an AlertDialog builder so callers set the title, message, buttons and choice lists through
 * one object and then display it. Each constructor creates the builder and makes the dialog
 * cancelable. The setters only record settings on that builder, so they must be called before
 * showAlertDialog, which creates and shows a dialog from whatever has been set.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class MyAlertDialog {

    private AlertDialog.Builder dlgAlert;

    /**
     * Takes the title and message as strings; the other constructors take resource ids or leave
     * out the message for dialogs whose body is a choice list.
     */
    public MyAlertDialog(Context context, String title, String message) {

        dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setMessage(message);
        dlgAlert.setTitle(title);
        dlgAlert.setCancelable(true);
    }

    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
        dlgAlert.setMultiChoiceItems(items, checkedItems, listener);
    }

    public void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        dlgAlert.setNegativeButton(textId, listener);
    }

    public void setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
        dlgAlert.setNeutralButton(textId, listener);
    }

    public void setPossiteButton(int textId, DialogInterface.OnClickListener listener) {
        dlgAlert.setPositiveButton(textId, listener);
    }

    /**
     * checkedItem is the index shown as already selected, or -1 for none.
     */
    public void setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        dlgAlert.setSingleChoiceItems(items, checkedItem, listener);
    }

    public void setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
        dlgAlert.setSingleChoiceItems(itemsId, checkedItem, listener);
    }

    public void showAlertDialog() {
        // Each call creates a new dialog from the builder, so calling it twice shows two dialogs.
        dlgAlert.create().show();
    }

    public MyAlertDialog(Context context, int titleId, int messageId) {

        dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setMessage(messageId);
        dlgAlert.setTitle(titleId);
        dlgAlert.setCancelable(true);
    }

    public MyAlertDialog(Context context, int titleId, String message) {

        dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setMessage(message);
        dlgAlert.setTitle(titleId);
        dlgAlert.setCancelable(true);
    }

    public MyAlertDialog(Context context, String title) {

        dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setTitle(title);
        dlgAlert.setCancelable(true);
    }

    public MyAlertDialog(Context context, int  titleId) {

        dlgAlert = new AlertDialog.Builder(context);
        dlgAlert.setTitle(titleId);
        dlgAlert.setCancelable(true);
    }
}
