/*
 * Builds and posts Android notifications for push messages, optionally loading an icon and a big
 * picture first. The show entry points store title, content, summary and related values in fields,
 * load images asynchronously through ImageUtil, and then call buildNotification or
 * buildBigPictureNotification, which read those fields. The result, which can be null, goes to
 * NotificationCallback.onNotificationBuilt. A second show call made before an earlier image load
 * finishes overwrites the fields that the earlier callback will read. buildInboxNotification runs
 * synchronously and returns its builder, and notifyUser posts a finished Notification.
 */
package com.syledor.tapatalkpro.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syledor.tapatalkpro.byo.BrandColor;
import com.syledor.tapatalkpro.settings.LedSettings;
import com.syledor.tapatalkpro.settings.NotificationSettings;
import com.syledor.tapatalkpro.util.BBcodeUtil;
import com.syledor.tapatalkpro.util.CommonUtil;
import com.syledor.tapatalkpro.util.PreferenceHelper;
import com.syledor.tools.ImageUtil;
import com.syledor.tools.ScalingLogic;
import com.tapatalk.lxforumscomboard.R;

import java.util.ArrayList;

public final class NotificationTool {


    private String iconUrl;
    private String title;
    private String content;
    private String ticker;
    private String summary;
    /**
     * Holds the most recent builder, written by the show paths and the image-load callbacks just
     * before it is handed to the callback.
     */
    NotificationCompat.Builder builder = null;
    NotificationCallback callback;
    Context context;
    private int notificationCount;
    String imageUrl;
    /**
     * When this is "blog", both builders leave the sound unset.
     */
    private String type;
    /**
     * Set after the icon is loaded and scaled; it stays set for later builds on this instance.
     */
    Bitmap largeIcon;
    /**
     * The raw loaded picture, which buildBigPictureNotification uses for the expanded view.
     */
    Bitmap bigPicture;


    private ArrayList<String> inboxLines;

    public NotificationTool(Context context) {
        this.context = context;
    }

    //add type fot blog filter
    public NotificationTool(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    @ColorInt
    public static int getBrandColor(Context context) {
        CommonUtil.getAppConfig();
        return BrandColor.getColor(context);
    }

    /**
     * Gets an event name from a push UI intent.
     */
    public static String getEventFromIntent(Intent intent) {
        // An empty or missing extra gives null, so callers only need to test for null.
        String event = intent.getStringExtra("event");
        if (CommonUtil.isEmpty(event)) {
            return null;
        } else {
            return event;
        }
    }

    /**
     * Builds a plain notification from the fields and returns null if any step throws. When
     * content is empty, the title moves into content and the title becomes the fixed board name.
     * Example: title "New reply" with content "" becomes title "Example Board" with content "New
     * reply". The swap changes the fields, so later builds see the moved values.
     */
    final NotificationCompat.Builder buildNotification() {
        NotificationCompat.Builder builder;
        try {

            if (CommonUtil.isEmpty(content)) {
                CommonUtil.getAppConfig();
                content = title;
                title = "Example Board";
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                content = BBcodeUtil.parseAllEmoji(content);
            }

            builder = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(content)
                    .setTicker(ticker).setAutoCancel(true);
            CommonUtil.getAppConfig();
            builder = builder.setSmallIcon(R.drawable.byo_push_icon);
            CommonUtil.getAppConfig();


            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(getBrandColor(context));
            }

            // The big-text style is applied only above API 15, and the summary becomes the subtext
            // only when it is not empty.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.setBigContentTitle(title);
                style.bigText(content);
                builder.setStyle(style);

                if (!CommonUtil.isEmpty(summary))
                    builder.setSubText(summary);
            }


            // The sound is left unset for blog pushes and whenever more than one notification is
            // counted. For example, a count of 3 is silent, while a count of 0 or 1 gets
            // getSoundUri().
            if ("blog".equals(type) || notificationCount > 1) {

            } else {
                builder.setSound(getSoundUri());
            }
            applyVibration(builder);

            // LED choice: if the settings color is 0, the lights use color 0. Otherwise a custom
            // color of -1 means none was picked, so the settings color is used. Any other custom
            // color wins. Every case blinks 1000 ms on and 1000 ms off.
            if (NotificationSettings.getLedColor(context) == 0) {
                builder.setLights(0, 1000, 1000);
            } else if (LedSettings.getCustomColor(context) == -1) {
                builder.setLights(NotificationSettings.getLedColor(context), 1000, 1000);
            } else {
                builder.setLights(LedSettings.getCustomColor(context), 1000, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder = null;
        }

        return builder;
    }

    /**
     * Gets the sound for push.
     */
    private Uri getSoundUri() {

        context.getResources();
        SharedPreferences pref = PreferenceHelper.getPreferences(context);

        String defaultValue = "content://settings/system/notification_sound";

        String soundUri = pref.getString("tapatalk_ringtone", defaultValue);

        // Guards against a stored null value, which Uri.parse would not accept.
        Uri alertSound = soundUri == null ? null : Uri.parse(soundUri);


        AudioManager audMan
                = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        boolean isSilenced = (audMan.getRingerMode() == AudioManager.RINGER_MODE_SILENT);


        if (isSilenced || NotificationSettings.isSoundMuted(context)) {
            alertSound = null;
        }
        return alertSound;
    }

    /**
     * In a vibration pattern, the first value is the delay before vibrating. Mode 1 gives {500},
     * which only waits and never vibrates. Any other mode waits 500 ms and then vibrates for 500
     * ms.
     */
    private void applyVibration(NotificationCompat.Builder builder) {

        if (NotificationSettings.getVibrationMode(context) == 1) {
            builder.setVibrate(new long[]{500});
        } else {
            builder.setVibrate(new long[]{500, 500});
        }
    }

    /**
     * Uses the big-picture layout only above API 15 and only when imageUrl is set; otherwise it
     * delegates to buildNotification. It returns null only when the big-picture path throws.
     * Unlike buildNotification, it sets no ticker, and it plays sound regardless of
     * notificationCount.
     */
    public final NotificationCompat.Builder buildBigPictureNotification() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && !CommonUtil.isEmpty(imageUrl)) {
            try {
                NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                // The expanded title is captured before the empty-content swap below. As a result,
                // the expanded view can show the original title while the collapsed view shows the
                // fixed board name.
                style.setBigContentTitle(title);
                style.setSummaryText(summary);
                style.bigPicture(bigPicture);

                if (CommonUtil.isEmpty(content)) {
                    CommonUtil.getAppConfig();
                    content = title;
                    title = "Example Board";
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                CommonUtil.getAppConfig();
                builder = builder
                        .setSmallIcon(R.drawable.byo_push_icon)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setAutoCancel(true)
                        .setStyle(style);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // A failure to resolve the brand color is ignored here, so it does not
                        // discard the whole notification.
                        builder.setColor(getBrandColor(context));
                    } catch (Exception ignore) {
                    }
                }

                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                }

                if (!"blog".equals(type)) {  // for  all other push types
                    builder.setSound(getSoundUri());
                }

                applyVibration(builder);
                if (NotificationSettings.getLedColor(context) == 0) {
                    builder.setLights(0, 1000, 1000);
                } else if (LedSettings.getCustomColor(context) == -1) {
                    builder.setLights(NotificationSettings.getLedColor(context), 1000, 1000);
                } else {
                    builder.setLights(LedSettings.getCustomColor(context), 1000, 1000);
                }

                return builder;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return buildNotification();
        }
        return null;
    }


    /**
     * Builds a synchronous inbox-style notification, one line per entry in lines. The summary
     * argument is replaced by the fixed board name. The empty-content swap tests the content
     * field, which this method does not set, so on a fresh instance the title moves into content.
     * A null lines list throws and yields null.
     */
    public final NotificationCompat.Builder buildInboxNotification(String title, String summary, ArrayList<String> lines) {
        this.title = title;
        this.summary = summary;
        this.inboxLines = lines;

        NotificationCompat.Builder builder;
        try{
            CommonUtil.getCurrentConfig();
            this.summary = "Example Board";

            if (CommonUtil.isEmpty(content)) {
                content = this.title;
                this.title = "Example Board";
            }

            builder = new NotificationCompat.Builder(context).setContentTitle(this.title).setTicker(this.title).setContentText(this.summary)
                    .setAutoCancel(true);
            CommonUtil.getAppConfig();
            builder = builder.setSmallIcon(R.drawable.byo_push_icon);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(getBrandColor(context));
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                inboxStyle.setBigContentTitle(this.title);
                inboxStyle.setSummaryText(this.summary);
                for (int i = 0; i < lines.size(); i++) {
                    inboxStyle.addLine(lines.get(i));
                }

                builder.setStyle(inboxStyle);
            }


            // Sound plays only when the inbox sound mode is 0 and there is exactly one line. For
            // example, three lines stay silent.
            if (NotificationSettings.getInboxSoundMode(context) == 0 && lines.size() == 1) {
                builder.setSound(getSoundUri());
            }

            applyVibration(builder);
            if (NotificationSettings.getLedColor(context) == 0) {
                builder.setLights(0, 1000, 1000);
            } else if (LedSettings.getCustomColor(context) == -1) {
                builder.setLights(NotificationSettings.getLedColor(context), 1000, 1000);
            } else {
                builder.setLights(LedSettings.getCustomColor(context), 1000, 1000);
            }
        }catch (Exception e){
            builder = null;
        }

        return builder;
    }

    /**
     * Posting with an id that is already showing replaces that notification.
     */
    public final void notifyUser(int id, Notification notification) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(id, notification);
    }

    public final void showNotification(String iconUrl, String title, String content, String summary, int notificationCount, NotificationCallback callback, final Intent intent) {
        // Reuses the title as the ticker text.
        showNotificationWithIcon(iconUrl, title, title, content, summary, notificationCount, callback, intent);
    }

    public final void showNotificationWithIcon(final String iconUrl, final String title, final String ticker, final String content, final String summary, final int notificationCount, final NotificationCallback callback, final Intent intent) {

        this.iconUrl = iconUrl;
        this.title = title;
        this.content = content;
        this.ticker = ticker;
        this.summary = summary;
        this.callback = callback;
        this.notificationCount = notificationCount;

        // Without an icon URL, the build and the callback happen immediately on the calling
        // thread.
        if (CommonUtil.isEmpty(iconUrl)) {
            builder = buildNotification();
            this.callback.onNotificationBuilt(builder);
        } else {
            try {
                ImageUtil.loadImage(iconUrl, new SimpleImageLoadingListener() {
                    @Override
                    public final void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        // An exception while scaling or building is swallowed; the callback still
                        // gets the builder without the icon, or null when building failed.
                        try {
                            builder = buildNotification();
                            // The icon is scaled to the platform large-icon height in both
                            // dimensions, with FIT scaling.
                            largeIcon = ImageUtil.scaleBitmap(loadedImage,
                                    (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height),
                                    (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height),
                                    ScalingLogic.FIT);

                            builder.setLargeIcon(largeIcon);
                        } catch (Exception e) {

                        }
                        NotificationTool.this.callback.onNotificationBuilt(builder);
                    }

                    @Override
                    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        CommonUtil.getAppConfig();
                        // On a failed icon load, the code retries once with the
                        // "local_forum_icon_url" extra. The equality check stops it from retrying
                        // the same URL in a loop.
                        if (intent != null) {
                            try {
                                // retry once with the locally stored forum icon
                                String localIconUrl = intent.getStringExtra("local_forum_icon_url");
                                if (!iconUrl.equalsIgnoreCase(localIconUrl)) {

                                    showNotificationWithIcon(localIconUrl, title, ticker, content, summary, notificationCount, callback, intent);
                                    return;
                                }
                            } catch (Exception ignore) {
                            }
                        }
                        // Reached when there is no intent, the local URL matched, or the retry
                        // lookup threw; the notification is then built without an icon.
                        builder = buildNotification();
                        NotificationTool.this.callback.onNotificationBuilt(builder);

                    }
                });
            } catch (Exception e) {

            }
        }
    }


    /**
     * Loads the icon first and then the big picture, and an icon failure still goes on to the
     * picture. ticker and notificationCount are not set here, so a fallback to buildNotification
     * uses whatever earlier calls left in those fields.
     */
    public final void showNotificationWithUrl(final String iconUrl, final String imageUrl, final String title, String content, String summary, NotificationCallback callback) {

        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.title = title;
        this.content = content;
        this.summary = summary;
        this.callback = callback;

        if (CommonUtil.isEmpty(iconUrl)) {
            loadLargeIcon(imageUrl);
        } else {
            try {
                ImageUtil.loadImage(iconUrl, new SimpleImageLoadingListener() {
                    @Override
                    public final void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        largeIcon = ImageUtil.scaleBitmap(loadedImage,
                                (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height),
                                (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height),
                                ScalingLogic.FIT);
                        // Reads the field rather than the parameter, so a later call that changes
                        // imageUrl also changes which picture is loaded here.
                        loadLargeIcon(NotificationTool.this.imageUrl);
                    }

                    @Override
                    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        loadLargeIcon(NotificationTool.this.imageUrl);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * On success, the picture feeds buildBigPictureNotification. On failure, a plain notification
     * is built, and it keeps any largeIcon that was already loaded.
     */
    private void loadLargeIcon(String imageUrl) {
        try {
            ImageUtil.loadImage(imageUrl, new SimpleImageLoadingListener() {
                @Override
                public final void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // If buildBigPictureNotification returns null, the callback gets null.
                    bigPicture = loadedImage;
                    builder = buildBigPictureNotification();
                    callback.onNotificationBuilt(builder);
                }

                @Override
                public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    builder = buildNotification();
                    callback.onNotificationBuilt(builder);

                }
            });
        } catch (Exception e) {

        }
    }
}
