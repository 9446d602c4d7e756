/*
 * Dialog announcing a coin reward, with a close button and a confirm button that hands a stored id
 * to a listener. showReward fills in the amount and remembers the id. show starts an endless
 * rotation on an image and loads a stream ad, and dismiss stops the rotation. The dialog does not
 * close itself on confirm; that is left to the listener.
 */
package app.game;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.share.unite.advert.view.StreamContainer;
import com.surrounds.diffuse.discomfort.R;

import app.ad.AdCodeProvider;
import app.base.BaseDialog;
import app.support.AppUtils;
import app.support.DensityUtils;

public class RewardDialog extends BaseDialog implements View.OnClickListener {
    private OnConfirmListener listener;
    private String deBlockId;
    private ObjectAnimator rotationAnimator;

    @Override
    public void dismiss() {
        super.dismiss();
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public RewardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    public void initView() {
        // Runs from BaseDialog's constructor, before any field here is set. The width is the
        // display width less 40 dp.
        setWidthWithMargin(Gravity.CENTER, DensityUtils.dpToPx(40));
        findViewById(R.id.dg_close).setOnClickListener(this);
        findViewById(R.id.dg_deBlock).setOnClickListener(this);
    }

    public void showReward(String money, String deBlockId) {
        this.deBlockId = deBlockId;
        TextView rewardView = findViewById(R.id.dg_reward);
        // The amount is wrapped in a font tag so only the number is coloured.
        String reward = "恭喜获得<font color='#FFDC82'>" + money + "</font>金币";
        rewardView.setText(AppUtils.fromHtml(reward));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dg_close:
                this.dismiss();
                break;
            case R.id.dg_deBlock:
                if (listener != null) {
                    // deBlockId is null if showReward was never called.
                    listener.onConfirm(deBlockId);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // The animator turns the image once every 3000 ms and repeats forever, so dismiss must
        // cancel it. Each show builds a new animator.
        ImageView imageView = findViewById(R.id.dg_animation);

        //为ImageView添加动画效果：旋转一周
        rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360.0f);
        //设置动画运行的时长
        rotationAnimator.setDuration(3000);
        //设置线性插值器
        rotationAnimator.setInterpolator(new LinearInterpolator());
        //设置动画无限重复
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();

        StreamContainer streamContainer = findViewById(R.id.stream_view);
        AppUtils.setRoundOutline(streamContainer, DensityUtils.dpToPx(8));
        // The ad width uses the same 40 dp margin as the dialog, taken off the screen's short
        // side.
        streamContainer.loadAdWithSize(AdCodeProvider.getInstance().getStreamAdCode(),
                DensityUtils.getScreenShortSide() - DensityUtils.dpToPx(40));
    }

    public interface OnConfirmListener {
        void onConfirm(String deBlockId);
    }
}
