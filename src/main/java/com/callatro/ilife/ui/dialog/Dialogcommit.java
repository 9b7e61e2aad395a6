/*
 * A yes/no confirmation dialog built on the dialog_order layout, optionally with its text replaced
 * by a title given at construction. Yes reports item 0 to the listener set through
 * setRvItemOnclickListener and then closes the dialog; no only closes it. The listener must be set
 * before yes is tapped, because the click handler calls it without a check.
 */
package com.callatro.ilife.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callatro.ilife.R;

public class Dialogcommit extends BaseDialog {
    private final Activity mActivity;
    private RelativeLayout yes;
    private RelativeLayout no;
    private String nickname;
    private EditText et_mn_input;
    private TextView text;
    private String title;
    private backString backString;
    ItemOnclickListener itemOnclickListener;

    public Dialogcommit(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public Dialogcommit(Activity activity, String title) {
        super(activity);
        this.mActivity = activity;
        this.title = title;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_order;
    }


    @Override
    public void initUI() {
        findID();
    }

    @Override
    public void regUIEvent() {

    }


    private void findID() {
        yes = findViewById(R.id.yes);
        text = findViewById(R.id.text);
        // With the one-argument constructor title stays null, so the layout's own text is kept.
        if (title != null) {
            text.setText(title);
        }
        no = findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so its handler runs while the dialog is
                // still showing.
                itemOnclickListener.itemOnclick(0);
                dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public interface ItemOnclickListener {
        public void itemOnclick(int item);
    }

    public void setRvItemOnclickListener(ItemOnclickListener itemOnclickListener) {
        this.itemOnclickListener = itemOnclickListener;
    }


    public interface backString {
        public void backResult(String value);

    }


}
