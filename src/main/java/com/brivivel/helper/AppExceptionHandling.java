/*
 * Builds and shows AlertDialogs for one Context and routes their button presses to one of two
 * listener kinds, chosen by the constructor: a DialogClickListener for the rating dialog or an
 * OptionDialogClickListener for the weekly-notification choice. The error and view dialogs need
 * neither listener. The cancelable flag applies to the error, view and rating dialogs, while the
 * option dialog keeps the builder's default. Each show call builds a new dialog, so calling one
 * twice puts two dialogs on screen.
 */
package com.brivivel.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.brivivel.eyemakeuptips.R;
import com.brivivel.listener.DialogClickListener;
import com.brivivel.listener.OptionDialogClickListener;

/**
 * The app's dialogs: errors, the disclaimer, the rating dialog and the options.
 */
public class AppExceptionHandling {

    private Context context;
    private DialogClickListener dialogListener;
    private OptionDialogClickListener optionListener;
    /**
     * Only the three-argument constructor changes this, so instances made for the option dialog
     * always keep it true.
     */
    private boolean cancelable = true;

    /**
     * optionListener stays null here, so an instance made this way is meant for the error, view
     * and rating dialogs, not showOptionDialog.
     */
    public AppExceptionHandling(Context context, DialogClickListener listener, boolean cancelable) {
        this.context = context;
        this.dialogListener = listener;
        this.cancelable = cancelable;
    }

    /**
     * Dialogs from this constructor can always be closed with the back key.
     */
    public AppExceptionHandling(Context context, DialogClickListener listener) {
        this(context, listener, true);
    }

    /**
     * dialogListener stays null and cancelable keeps its default of true, so pair this constructor
     * with showOptionDialog only.
     */
    public AppExceptionHandling(Context context, OptionDialogClickListener listener) {
        this.context = context;
        this.optionListener = listener;
    }

    // code 1: the request failed; any other code is the one the video list service answered with
    public void showErrorDialog(int code) {
        // Code 404 gives the went_wrong string followed by " (error 404)", and code 2 gives the
        // same with " (error 2)"; only code 1 uses the no_internet string plus a connection hint.
        String message = code == 1
                ? context.getString(R.string.no_internet) + ". Please check your connection and try again."
                : context.getString(R.string.went_wrong) + " (error " + code + ")";
        // A null click listener on OK means the button just closes the dialog.
        new AlertDialog.Builder(context).setTitle("Error").setMessage(message)
                .setCancelable(cancelable).setPositiveButton("OK", null).show();
    }

    /**
     * setView attaches the given view to the dialog, so it must not already sit in another parent.
     */
    public void showViewDialog(View view, String title) {
        new AlertDialog.Builder(context).setTitle(title).setView(view)
                .setCancelable(cancelable).setPositiveButton("OK", null).show();
    }

    public void showMessageDialog(String title, String message) {
        // Backing out fires onDialogCancel and then onDialogDismiss, while a button press fires
        // its own callback and then onDialogDismiss; a listener should not treat dismiss alone as
        // the user's choice.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onRateRequested();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogListener.onExitRequested();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialogListener.onDialogCancel();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        dialogListener.onDialogDismiss();
                    }
                }).show();
    }

    // Weekly notifications: index 0 is on, index 1 is off
    public void showOptionDialog(boolean on) {
        new AlertDialog.Builder(context).setTitle("Weekly Notifications")
                .setSingleChoiceItems(new String[]{"On", "Off"}, on ? 0 : 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        optionListener.onOptionSelected(which);
                    }
                })
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        optionListener.onOptionsSaved();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        optionListener.onOptionsReset();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        optionListener.onOptionsReset();
                    }
                }).show();
    }
}
