/*
 * Same yes/no dialog as DialogMessage, plus a checkbox that, if ticked when Yes is pressed,
 * silences every later show() call. The suppression lives in the static notShow flag, so it covers
 * all instances of this class for as long as the process lives, it is not saved, and nothing in
 * this class clears it. Ticking the box and pressing No leaves it unchanged.
 */
package com.wellatec.textphoto.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellatec.textphoto.R;

public abstract class DialogMessageWithCheck {

    private View parentView;
    private TextView tvMessage;
    private TextView tvTitle;
    private CheckBox cbShow;
    private Button btnNo;
    private Button btnYes;
    private AlertDialog dialog;
    private Context context;
    /**
     * Static, so once true it silences every instance, including ones created later.
     */
    public static boolean notShow;

    public DialogMessageWithCheck(Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        parentView = LayoutInflater.from(context).inflate(R.layout.dialog_message_with_check, null);
        tvMessage = parentView.findViewById(R.id.tvMessage);
        tvTitle = parentView.findViewById(R.id.tvTitle);
        cbShow =  parentView.findViewById(R.id.cbShow);
        btnNo = parentView.findViewById(R.id.btnNo);
        btnYes = parentView.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before btnYesClick runs, so the handler already sees notShow as true.
                if(cbShow.isChecked()){
                    notShow = true;
                }
                btnYesClick();
                hide();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnNoClick();
                hide();
            }
        });
        builder.setView(parentView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract void btnYesClick();

    public abstract void btnNoClick();

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setMessage(String msg) {
        tvMessage.setText(msg);
    }

    public void show() {
        // While suppressed, the dialog stays hidden and neither button handler can run.
        if(!notShow) {
            dialog.show();
        }
    }

    public void hide() {
        dialog.cancel();
    }
}
