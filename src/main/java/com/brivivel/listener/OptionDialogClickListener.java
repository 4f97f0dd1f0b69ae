/*
 * onOptionSelected gets 0 for On and 1 for Off; both Cancel and back send onOptionsReset.
 */
package com.brivivel.listener;

// Events of the options dialog shown by AppExceptionHandling.showOptionDialog
public interface OptionDialogClickListener {
    void onOptionsSaved();

    void onOptionSelected(int which);

    void onOptionsReset();
}
