package lib.app.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.surrounds.diffuse.discomfort.R;

import app.base.BaseDialog;
import app.support.AppUtils;
import app.support.DensityUtils;

/**
 * A small dark box with a spinner and a message, centered, not closed by a touch outside.
 */
public class LoadingDialog extends BaseDialog {
    // assigned in initView, which BaseDialog's constructor runs: no initializer here, or it
    // would reset the field afterwards
    private TextView messageView;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    public void initView() {
        // Null if the layout lacks this id; show then only shows the dialog.
        messageView = findViewById(R.id.loading_message);
        View box = findViewById(R.id.loading_box);
        if (box != null) {
            // Rounds the box's corners to 8 dp; skipped when the layout has no box.
            AppUtils.setRoundOutline(box, DensityUtils.dpToPx(8));
        }
        setWrapContent(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sets the message (hidden when empty) and shows the dialog if it is not showing yet.
     */
    public void show(String message) {
        if (messageView != null) {
            messageView.setText(message);
            // An empty or null message hides the text, leaving only the spinner.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        // A repeated call while showing only updates the text and does not show the dialog again.
        if (!isShowing()) {
            show();
        }
    }
}
