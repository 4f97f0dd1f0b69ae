/*
 * Each button press is followed by onDialogDismiss; backing out sends onDialogCancel and then
 * onDialogDismiss.
 */
package com.brivivel.listener;

// Events of the rating dialog shown by AppExceptionHandling.showMessageDialog
public interface DialogClickListener {
    void onDialogCancel();

    void onDialogDismiss();

    void onRateRequested();

    void onExitRequested();
}
