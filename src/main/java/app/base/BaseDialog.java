/*
 * Base for dialogs that inflate their own layout when constructed and then size their window in
 * one of three ways: full screen, the display width less a margin, or wrapped to content.
 * Subclasses supply getLayoutId and initView, and the constructor calls both, so the layout is set
 * before any caller touches the dialog. Each sizing helper edits the window's current layout
 * attributes and sets a transparent window background so the layout's own background shows.
 */
package app.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import app.support.DensityUtils;

public abstract class BaseDialog extends AppCompatDialog {
    public BaseDialog(@NonNull Context context) {
        this(context,0);
    }

    /**
     * Returns params.width, which here is always MATCH_PARENT (-1), not a pixel width. On API 28
     * and up the content also extends into the display cutout area.
     */
    public int setFullScreen(){
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        //全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //让内容居中
        params.gravity = Gravity.CENTER;

        //设置全屏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build
                .VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialogWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        return params.width;
    }

    public void setCenter() {
        setCenterWithMargin(Gravity.CENTER);
    }

    public void setCenterWithMargin(int gravity) {
        // The total margin is 64 dp. For a 1080 px display where dpToPx(64) gives 192, the width
        // is 888 px.
        setWidthWithMargin(gravity,DensityUtils.dpToPx(64));
    }
    public void setWidthWithMargin(int gravity,int px) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = wm.getDefaultDisplay().getWidth() - px;
        params.gravity = gravity;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public void setWrapContent(int gravity) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
        // This runs inside the subclass's super constructor call, so subclass fields with
        // initializers are not yet set when initView runs. A layout id of 0 skips setContentView.
        int layoutId = getLayoutId();
        if(layoutId!=0){
            setContentView(layoutId);
        }
        initView();
    }

    public abstract void initView();

    public abstract int getLayoutId();
}
