/*
 * Shows the change log in an AlertDialog. onCreateDialog inflates the activity_change_log layout
 * as a ChangeLogRecyclerView and sets it as the dialog body under a title. It also adds an OK
 * button wired to the listener given through setListener.
 */
package com.garvarex.saul.coinmarketcap.changelog.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;

import com.garvarex.saul.coinmarketcap.R;

import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView;

public class ChangeLogDialog extends DialogFragment {

    private DialogInterface.OnClickListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ChangeLogRecyclerView chgList = (ChangeLogRecyclerView) inflater.inflate(R.layout.activity_change_log, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.change_log);
        builder.setView(chgList);
        // The listener is read only here, so setListener must be called before the dialog is
        // created; a null listener still gives a button that closes the dialog.
        builder.setPositiveButton(R.string.ok, listener);
        return builder.create();
    }

    public void setListener(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }
}
