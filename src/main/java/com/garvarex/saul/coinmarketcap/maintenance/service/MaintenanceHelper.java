/*
 * Builds and shows the maintenance dialogs: a confirmation before a run and a report after it. The
 * report's button sends mail through Navigation. Every dialog goes through the private String
 * overload of showDialogMaintenance, which builds a MyAlertDialog, sets its single positive button
 * and shows it. The public int overload first resolves the message resource into text.
 */
package com.garvarex.saul.coinmarketcap.maintenance.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;

public class MaintenanceHelper {

    /**
     * resid must be a format string resource that takes item as its only argument. The dialog
     * always uses the success title and the report button.
     */
    public static void createMissingCoinDialog(Context context, final Activity activity, int resid, String item) {
        // Resources are read here, outside the listener, so the click handler only needs the
        // captured resources and activity when it later calls sendMail.
        Resources resources = context.getResources();
        showDialogMaintenance(context, R.string.maintenance_success_title, context.getString(resid, item), R.string.maintenance_report, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Navigation.sendMail(resources, activity);
            }
        });
    }

    public static void maintenanceDialog(Context context, DialogInterface.OnClickListener okButton) {
        showDialogMaintenance(context, R.string.maintenance_execute, R.string.maintenance_execute_msg
                , R.string.maintenance_execute_yes, okButton);
    }

    /**
     * This overload takes an already formatted message, which lets createMissingCoinDialog pass
     * text built with getString(resid, item).
     */
    private static void showDialogMaintenance(Context context, int title, String msg, int okButton, DialogInterface.OnClickListener clickListener) {
        MyAlertDialog alertDialog = new MyAlertDialog(context, title, msg);
        alertDialog.setPossiteButton(okButton, clickListener);
        alertDialog.showAlertDialog();
    }

    /**
     * Resolves msg through context.getString and then delegates, so callers can pass a plain
     * string resource id.
     */
    public static void showDialogMaintenance(Context context, int title, int msg, int okButton, DialogInterface.OnClickListener clickListener) {
        showDialogMaintenance(context, title, context.getString(msg), okButton, clickListener);
    }

}
