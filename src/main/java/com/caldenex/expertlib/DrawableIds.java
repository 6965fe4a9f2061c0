/*
 * Re-exports drawable ids from the app's R class so code in this package can refer to them through
 * DrawableIds.
 */
package com.caldenex.expertlib;

import com.caldenex.expertplus.R;

public final class DrawableIds
{
    public final static int avatarPlaceholder = R.drawable.avatar_placeholder;
    public final static int bookIcon = R.drawable.book_icon;
    public final static int bubbleDoctor = R.drawable.bubble_doctor;
    public final static int bubbleUser = R.drawable.bubble_user;
    public final static int cityItemBackground = R.drawable.city_item_background;
    public final static int cityItemFirstBackground = R.drawable.city_item_first_background;
    public final static int d = R.drawable.d;
    /**
     * defaultAvatar and default_avatar hold the same id, so either name gives the same drawable.
     */
    public final static int defaultAvatar = R.drawable.default_avatar;
    public final static int default_avatar = R.drawable.default_avatar;
    public final static int depart_button_icon = R.drawable.depart_button_icon;
    public final static int e = R.drawable.e;
    public final static int filter_icon = R.drawable.filter_icon;
    public final static int refresh_icon = R.drawable.refresh_icon;
}
