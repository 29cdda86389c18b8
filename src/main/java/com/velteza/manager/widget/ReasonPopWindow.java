/*
 * Popup with a text field and a commit button for entering a reason, built on BasePopWindow with
 * the popupwindow_reason layout. init binds the commit button to the caller's OnCommitListener,
 * which receives the typed text before the popup closes. showAtLocation dims the activity window
 * first, and the dismiss listener set in init restores it.
 */
package com.velteza.manager.widget;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velteza.manager.R;
import com.velteza.manager.listener.OnCommitListener;

public class ReasonPopWindow extends BasePopWindow {
    private TextView commitTv;
    private EditText contentEt;
    private OnCommitListener listener ;
    
    public ReasonPopWindow(Activity activity, View view) {
        super(activity, view, R.layout.popupwindow_reason);
    }
    /**
     * Must be called before the popup is used, since the commit button only gets its click handler
     * here.
     */
    public void init(OnCommitListener listener){
        this.listener= listener;
        contentEt=(EditText) popWindowParent.findViewById(R.id.reason_content_et);
        commitTv=(TextView) popWindowParent.findViewById(R.id.reason_commit_et);
        commitTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The text is passed as a string that may be empty; it is not checked before the
                // listener gets it.
                ReasonPopWindow.this.listener.commit(contentEt.getText().toString());
                dismiss();
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                changeBrightness(1.0f);
            }
        });
    }
    @Override
    public void showAtLocation(View parent, int gravity) {
        // Dims before delegating to the base show; the dismiss listener from init brings the alpha
        // back to 1.
        changeBrightness(0.7f);
        super.showAtLocation(parent, gravity);
    }

}
