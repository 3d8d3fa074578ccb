/*
 * Wraps a custom AlertDialog with a title, a message and Yes and No buttons, leaving what each
 * button does to a subclass. The view and the dialog are built once in the constructor, so
 * setTitle, setMessage, show and hide all act on the same dialog and can be called in any order
 * after construction. Either button runs its abstract handler first and then cancels the dialog.
 */
package com.wellatec.textphoto.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatec.textphoto.R;

public abstract class DialogMessage {

    private View parentView;
    private TextView tvMessage;
    private TextView tvTitle;
    private Button btnNo;
    private Button btnYes;
    private AlertDialog dialog;
    private Context context;

    public DialogMessage(Context context) {
        this.context = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        parentView = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        tvMessage = parentView.findViewById(R.id.tvMessage);
        tvTitle = parentView.findViewById(R.id.tvTitle);
        btnNo = parentView.findViewById(R.id.btnNo);
        btnYes = parentView.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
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
        dialog.show();
    }

    public void hide() {
        // cancel closes the dialog, and since the dialog object is kept, a later show reopens it
        // with the same title and message.
        dialog.cancel();
    }
}
