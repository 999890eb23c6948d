package com.lanvevan.whiztoys.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;

/**
 * A {@link JDialog} shown as an AlertDialog whose view is the inflated {@link #setLayout()}.
 */
public abstract class JAlertDialog extends JDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        jView = LayoutInflater.from(getActivity()).inflate(setLayout(), null);
        jDialog = new AlertDialog.Builder(getActivity()).setView(jView).create();
        return jDialog;
    }
}
