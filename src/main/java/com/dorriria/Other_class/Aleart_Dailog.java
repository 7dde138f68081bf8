/*
 * Shows two kinds of dialog through static calls: a message box, built from a custom layout with
 * one text line and a close button, and a loading spinner that cannot be cancelled. Both message
 * methods inflate the layout, build and show the dialog, and then fill in the text and hook the
 * button to dismiss it. The spinner is kept in a shared static field, so different screens can
 * show and close it as long as they go through these methods.
 */
package com.dorriria.Other_class;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorriria.R;

public class Aleart_Dailog {

    /**
     * Each Progressbar_Show closes any spinner still showing and replaces this reference, so at
     * most one spinner is open.
     */
    public static ProgressDialog mProgressDialog;

    public static void AlertDialog_Message(String str, Context con) {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.alert_dailog, null);
        android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(con);
        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setCancelable(true);

        final android.app.AlertDialog alert = alertDialogBuilderUserInput.create();

        // getWindow() is not null once create() has run, and the animation style applies to the
        // dialog window as it opens and closes.
        alert.getWindow().setWindowAnimations(R.style.DialogAnimation);

        // If show throws, the stack trace is printed and the method still goes on to set the text
        // and the button.
        try {
            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // These lookups run on mView after show, and the dialog displays that same view, so the
        // text set here is what appears.
        TextView tvmessage = (TextView) mView.findViewById(R.id.tvmessage);
        tvmessage.setText(str);
        Button quit = (Button) mView.findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    public static void AlertDialog_No_Internet(String str, Context con) {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.alert_dailog, null);
        android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(con);
        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setCancelable(true);


        final android.app.AlertDialog alert = alertDialogBuilderUserInput.create();

        alert.getWindow().setWindowAnimations(R.style.DialogAnimation);
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView tvmessage = (TextView) mView.findViewById(R.id.tvmessage);
        tvmessage.setText(str);
        Button quit = (Button) mView.findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    public static void Progressbar_Dismiss(Context con) {
        // Does nothing when no spinner has been created yet or when the last one is already
        // closed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public static void Progressbar_Show(Context con) {
        // Closing the previous spinner first keeps an older one from staying on screen with no
        // reference left to close it.
        Progressbar_Dismiss(con);
        mProgressDialog = new ProgressDialog(con);
        //Set the progress dialog message
        mProgressDialog.setMessage(con.getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The back key and taps outside cannot close it, so a caller must reach
        // Progressbar_Dismiss or the spinner stays up.
        mProgressDialog.setCancelable(false);


        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


}
