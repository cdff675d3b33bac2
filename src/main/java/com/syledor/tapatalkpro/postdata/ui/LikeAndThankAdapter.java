/*
 * Shows a list of users as rows, each with a name, an optional avatar and a themed divider. The
 * constructor keeps the caller's list itself, not a copy, along with the forum status and the
 * activity cast to ActivityContext. getCount and getItem read that list directly. getView reuses a
 * recycled row when it carries a ViewHolder tag and inflates a new one otherwise, then fills the
 * name and avatar for the position. The engine-response and refresh hooks are empty, so the rows
 * change only through the caller's list.
 */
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

public final class LikeAndThankAdapter extends EngineListAdapter {


    /**
     * Each map is one user; getView reads "username" and casts "userid" to String, so a userid
     * must be a String or absent.
     */
    private ArrayList<HashMap> items;
    private ForumStatus forumStatus;

    private ActivityContext callback;

    /**
     * The activity must implement ActivityContext, or the cast throws ClassCastException;
     * forumStatus must be non-null because getUrl() is called on it.
     */
    public LikeAndThankAdapter(Activity activity, ForumStatus forumStatus,
                               ArrayList<HashMap> items) {
        super(activity);
        forumStatus.getUrl();
        this.callback = (ActivityContext) activity;
        this.forumStatus = forumStatus;
        this.items = items;
    }

    @Override
    public final void onEngineResponse(EngineResponse engineResponse) {
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position, so an id does not follow a user when the list is reordered.
        return position;
    }

    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        ViewHolder holder;

        // The instanceof check guarantees the cast in the else branch succeeds; a recycled view
        // with a foreign or missing tag is replaced by a fresh inflation.
        if ((convertView == null) || (convertView.getTag() == null)
                || (!(convertView.getTag() instanceof ViewHolder))) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, so it is not attached to the list here; the
            // list attaches the returned view.
            convertView = LayoutInflater.from(this.callback).inflate(
                    R.layout.likeandthank_layout, null);
            holder.userIcon = (RoundedImageView) convertView
                    .findViewById(R.id.user_icon);

            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.divider = (ImageView) convertView.findViewById(R.id.divice);
            // The divider drawable and text color are applied only when a row is inflated, so a
            // reused row keeps the theme resources it got then.
            holder.divider.setBackgroundResource(ThemeUtil.getThemedResource(this.callback,
                    R.drawable.forum_item_diver, R.drawable.forum_item_diver_dark));
            ThemeUtil.applyTextColor(this.callback, holder.userName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // An empty or missing name shows no name, so a recycled row never keeps the previous
        // user's name.
        if ((this.items.get(position).get("username")==null)||(this.items.get(position).get("username").equals(""))) {
            holder.userName.setText("");
        } else {
            ParamMap map = new ParamMap(this.items.get(position));
            String nameText = map.getString("username", "");
            holder.userName.setText(nameText);
        }

        // With avatars off or no userid the icon is hidden; otherwise it is shown again, so a
        // recycled row that hid it shows this user's avatar.
        if (DisplaySettings.shouldShowAvatars(callback)&&(this.items.get(position).get("userid")!=null)) {
            holder.userIcon.setVisibility(View.VISIBLE);
            // The avatar URL is derived from the forum status and the userid. The placeholder is
            // default_avatar on a light theme and default_avatar_dark otherwise.
            String usericonUrl = CommonUtil.getAvatarUrl(this.forumStatus,
                    (String) this.items.get(position).get("userid"));
            ImageUtil.loadAvatar(this.callback, usericonUrl, holder.userIcon,
                    DisplaySettings.isLightTheme(this.callback) ? R.drawable.default_avatar
                            : R.drawable.default_avatar_dark);
        } else {
            holder.userIcon.setVisibility(View.GONE);

        }
        return convertView;
    }

    /**
     * Caches the row's three child views so findViewById runs once per inflated row rather than on
     * every bind.
     */
    class ViewHolder {

        RoundedImageView userIcon;
        TextView userName;
        ImageView divider;

        private ViewHolder() {
        }
    }

}
