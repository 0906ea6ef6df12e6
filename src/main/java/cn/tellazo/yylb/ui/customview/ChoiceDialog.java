/*
 * Builds a bottom-anchored dialog offering photograph, album and cancel on the first showDialog
 * call and reuses it afterwards. Clicks on all three go to the context passed in, which is cast to
 * View.OnClickListener, so the context must implement it. dismiss needs showDialog to have run
 * first, because the dialog is created there.
 */
package cn.tellazo.yylb.ui.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.tellazo.yylb.R;

public class ChoiceDialog {
    private Context context;
    private Dialog choiceDialog;

    public ChoiceDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        if (choiceDialog == null) {
            choiceDialog = new Dialog(context, R.style.dialog);

            View view = View.inflate(context, R.layout.dialog_head_choice, null);
            choiceDialog.setContentView(view);

            choiceDialog.getWindow().setGravity(Gravity.BOTTOM);
            view.findViewById(R.id.tv_photograph).setOnClickListener((View.OnClickListener) context);
            view.findViewById(R.id.tv_album).setOnClickListener((View.OnClickListener) context);
            view.findViewById(R.id.tv_cancel).setOnClickListener((View.OnClickListener) context);
        }
        choiceDialog.show();
    }

    public void dismiss() {
        choiceDialog.dismiss();
    }
}
