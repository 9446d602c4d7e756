/*
 * A profile tab that fills in the nickname, uid, version and avatar from UserSession and
 * DeviceInfo when its view is initialised. The stream ad is loaded only the first time the tab
 * becomes visible. The service row plays a rewarded video with no listener, and the version row
 * shows a fixed toast.
 */
package h.f.a.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.unite.advert.view.StreamContainer;
import com.surrounds.diffuse.discomfort.R;

import app.ad.AdCodeProvider;
import app.ad.AdSdk;
import app.base.BaseFragment;
import app.support.AppUtils;
import app.support.DensityUtils;
import app.support.DeviceInfo;
import app.support.ImageLoader;
import app.support.ToastUtils;

@SuppressWarnings({"FieldCanBeLocal"})
public class UserFragment extends BaseFragment implements View.OnClickListener {

    // Stays null until the first onVisible call; being non-null marks the ad as already loaded.
    private StreamContainer streamView;

    public UserFragment() {
    }

    @Override
    public void initView() {
        // The labels come out as, for example, "ID:123" and "V1.0". With no stored uid the ID
        // label shows "ID:null" or "ID:" instead.
        showContent();
        ((TextView) findView(R.id.tv_nickname)).setText(UserSession.getInstance().getNickname());
        ((TextView) findView(R.id.tv_uid)).setText(String.format("ID:%s", UserSession.getInstance().getUid()));
        ((TextView) findView(R.id.item_tv_version)).setText(String.format("V%s", DeviceInfo.getVersionName()));
        // The cache row gets this listener but has no matching branch in onClick, so a tap on it
        // does nothing.
        findView(R.id.item_service).setOnClickListener(this);
        findView(R.id.item_cache).setOnClickListener(this);
        findView(R.id.item_version).setOnClickListener(this);
        ImageView imageView = (ImageView) findView(R.id.ic_avatar);
        String url = UserSession.getInstance().getAvatar();
        ImageLoader.loadFitted(imageView, url);
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // Every call to onVisible, whether visible or not, reaches this check, but the view lookup
        // and ad load run only once.
        if (streamView == null) {
            streamView = (StreamContainer) findView(R.id.stream_view);
            AppUtils.setRoundOutline(streamView, DensityUtils.dpToPx(8.0F));
            // The ad width is the screen's short side minus 32dp in pixels. For example, a short
            // side of 1080 with dpToPx(32) of 96 gives 984.
            streamView.loadAdWithSize(AdCodeProvider.getInstance().getStreamAdCode(),
                    DensityUtils.getScreenShortSide() - DensityUtils.dpToPx(32.0F));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_service) {
            AdSdk.showRewardVideo(getContext(), true, null, null);
        } else if (id == R.id.item_version) {
            ToastUtils.showToast("已是最新版本");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    // Stores the tab index through BaseFragment.setIndex.
    public UserFragment(int index) {
        setIndex(index);
    }
}
