package com.syledor.tapatalkpro.postdata.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syledor.tapatalkpro.adapter.base.EngineListAdapter;
import com.syledor.tapatalkpro.bean.ForumStatus;
import com.syledor.tapatalkpro.net.EngineResponse;
import com.syledor.tapatalkpro.settings.DisplaySettings;
import com.syledor.tapatalkpro.util.CommonUtil;
import com.syledor.tapatalkpro.util.ThemeUtil;
import com.syledor.tools.ImageUtil;
import com.syledor.tools.activity.ActivityContext;
import com.syledor.tools.net.ParamMap;
import com.syledor.tools.roundedimageview.RoundedImageView;
import com.tapatalk.lxforumscomboard.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List adapter over a fixed list of user maps (keys "username" and "userid"); it never loads data
 * itself, so the engine callbacks are empty.
 */
public final class LikeAndThankAdapter extends EngineListAdapter {


    private ArrayList<HashMap> items;
    private ForumStatus forumStatus;

    private ActivityContext callback;

    /**
     * The activity must implement ActivityContext, or the cast throws ClassCastException; fs must
     * be non-null because getUrl() is called on it.
     */
    public LikeAndThankAdapter(Activity paramActivity, ForumStatus fs,
                               ArrayList<HashMap> item) {
        super(paramActivity);
        fs.getUrl();
        this.callback = (ActivityContext) paramActivity;
        this.forumStatus = fs;
        this.items = item;
    }

    @Override
    public final void onEngineResponse(EngineResponse paramEngineResponse) {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final View getView(int paramInt, View paramView,
                              ViewGroup paramViewGroup) {
        ViewHolder holder;

        // A recycled row is reused only if its tag is our ViewHolder; any other view or tag gets a
        // fresh inflate.
        if ((paramView == null) || (paramView.getTag() == null)
                || (!(paramView.getTag() instanceof ViewHolder))) {
            holder = new ViewHolder();
            paramView = LayoutInflater.from(this.callback).inflate(
                    R.layout.likeandthank_layout, null);
            holder.userIcon = (RoundedImageView) paramView
                    .findViewById(R.id.user_icon);

            holder.userName = (TextView) paramView.findViewById(R.id.user_name);
            holder.divider = (ImageView) paramView.findViewById(R.id.divice);
            holder.divider.setBackgroundResource(ThemeUtil.getThemedResource(this.callback,
                    R.drawable.forum_item_diver, R.drawable.forum_item_diver_dark));
            ThemeUtil.applyTextColor(this.callback, holder.userName);
            paramView.setTag(holder);
        } else {
            holder = (ViewHolder) paramView.getTag();
        }
        // An empty or missing name shows no name, so a recycled row never keeps the previous
        // user's name.
        if ((this.items.get(paramInt).get("username")==null)||(this.items.get(paramInt).get("username").equals(""))) {
            holder.userName.setText("");
        } else {
            ParamMap map = new ParamMap(this.items.get(paramInt));
            String nameText = map.getString("username", "");
            holder.userName.setText(nameText);
        }

        // With avatars off or no userid the icon is hidden; otherwise it is shown again, so a
        // recycled row that hid it shows this user's avatar.
        if (DisplaySettings.shouldShowAvatars(callback)&&(this.items.get(paramInt).get("userid")!=null)) {
            holder.userIcon.setVisibility(View.VISIBLE);
            // The userid value is cast to String, so a non-String id throws ClassCastException.
            String usericonUrl = CommonUtil.getAvatarUrl(this.forumStatus,
                    (String) this.items.get(paramInt).get("userid"));
            ImageUtil.loadAvatar(this.callback, usericonUrl, holder.userIcon,
                    DisplaySettings.isLightTheme(this.callback) ? R.drawable.default_avatar
                            : R.drawable.default_avatar_dark);
        } else {
            holder.userIcon.setVisibility(View.GONE);

        }
        return paramView;
    }

    class ViewHolder {

        RoundedImageView userIcon;
        TextView userName;
        ImageView divider;

        private ViewHolder() {
        }
    }

}
