package dorromex.currency.converter.common;

import dorromex.currency.converter.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * dismissDialog must follow showDialog, because before it dialog is null.
 */
public class ProgressDialogHelper {
    private Context context;
    private Dialog dialog;

    // Constructor
    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    // Method to dismiss the progress dialog
    public void dismissDialog() {
        dialog.dismiss();
    }

    // Method to show the progress dialog
    public void showDialog() {
        // Each call makes a new dialog, so one still held is dismissed first and none is left
        // on screen without a reference.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_pdialog);
        // Not cancelable, so it stays until dismissDialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
