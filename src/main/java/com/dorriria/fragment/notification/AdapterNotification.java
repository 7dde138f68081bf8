package com.dorriria.fragment.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.dorriria.R;
import com.dorriria.activity.Home;
import com.dorriria.fragment.announcement.AnnouncementDetails;
import com.dorriria.fragment.artical.ArticleDetails;
import com.dorriria.fragment.audio.Audio;
import com.dorriria.fragment.event.Event;
import com.dorriria.fragment.helpDesk.Helpdesk_Home;
import com.dorriria.fragment.pdf.PDF;
import com.dorriria.fragment.photoAlbum.PhotoAlbum;
import com.dorriria.fragment.profile.ProfileDetails;
import com.dorriria.fragment.video.VideoAlbum;

import java.util.List;

/**
 * ListView adapter for notifications: thumbnail, title and type, unread rows in bold. A tap marks
 * the row read and opens the first linked target, in the banner order (profile, article, event)
 * followed by the ids only notifications carry (announcement, audio, PDF, video, photo album,
 * help-desk conversation) and lastly an external URL.
 */
public class AdapterNotification extends BaseAdapter {
    public Context con;
    public LayoutInflater inflater;
    public List<Model_Notification> r_item;
    public String menuID;

    public AdapterNotification(FragmentActivity context, List<Model_Notification> items, String menuID) {
        this.con = context;
        this.r_item = items;
        this.menuID = menuID;
        if (con != null) {
            inflater = LayoutInflater.from(con);
        }
    }

    @Override
    public int getCount() {
        return r_item.size();
    }

    @Override
    public Object getItem(int position) {
        return r_item.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder_ {
        public ImageView imgThumb;
        public TextView titleView, typeView;
        public RelativeLayout menuLay;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder_ holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.c_notification, parent, false);
            holder = new ViewHolder_();
            holder.imgThumb = (ImageView) convertView.findViewById(R.id.imgNotificationThumb);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvNotificationTitle);
            holder.typeView = (TextView) convertView.findViewById(R.id.tvNotificationType);
            holder.menuLay = (RelativeLayout) convertView.findViewById(R.id.MenuLay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder_) convertView.getTag();
        }
        final Model_Notification item = r_item.get(position);
        holder.titleView.setText(item.getNotificationTitle());
        holder.typeView.setText(item.getNotificationType());
        // Unread rows are bold; the whole list is cleared on the server when it is opened
        // (notification-count-clear), and a tapped row turns normal at once.
        holder.titleView.setTypeface(null, isRead(item) ? Typeface.NORMAL : Typeface.BOLD);
        Glide.with(con).load(item.getNotificationThumb()).error(R.drawable.logo).into(holder.imgThumb);

        holder.menuLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.setIsRead("1");
                notifyDataSetChanged();
                openTarget(item);
            }
        });
        return convertView;
    }

    private boolean isRead(Model_Notification item) {
        return item.getIsRead() != null && (item.getIsRead().equalsIgnoreCase("1") || item.getIsRead().equalsIgnoreCase("true"));
    }

    /**
     * An id of "0" (or "") means no link of that kind, as for banners.
     */
    private boolean has(String id) {
        return id != null && !id.equalsIgnoreCase("") && !id.equalsIgnoreCase("0");
    }

    public void openTarget(Model_Notification item) {
        Bundle args = new Bundle();
        Fragment fragment;
        if (has(item.getProfileId())) {
            args.putString("id", item.getProfileId());
            fragment = new ProfileDetails();
        } else if (has(item.getArticleId())) {
            args.putString("id", item.getArticleId());
            fragment = new ArticleDetails();
        } else if (has(item.getEventId())) {
            args.putString("id", item.getEventId());
            fragment = new Event();
        } else if (has(item.getAnnouncementId())) {
            args.putString("id", item.getAnnouncementId());
            fragment = new AnnouncementDetails();
        } else if (has(item.getAAlbumId())) {
            // Audio fetches the album itself; it needs only the id.
            args.putString("id", item.getAAlbumId());
            args.putString("title", item.getNotificationTitle());
            fragment = new Audio();
        } else if (has(item.getFAlbumId())) {
            // PDF shows the files passed in "pdf" at once and then fetches the album by its id.
            args.putString("id", item.getFAlbumId());
            args.putString("title", item.getNotificationTitle());
            args.putString("pdf", "[]");
            fragment = new PDF();
        } else if (has(item.getVAlbumId()) && has(item.getMenuId())) {
            // The video screens need the album's files, so the album list of its menu is opened.
            args.putString("menu_id", item.getMenuId());
            args.putString("cate_id", has(item.getCategoryId()) ? item.getCategoryId() : "");
            fragment = new VideoAlbum();
        } else if (has(item.getPAlbumId()) && has(item.getMenuId())) {
            args.putString("menu_id", item.getMenuId());
            args.putString("cate_id", has(item.getCategoryId()) ? item.getCategoryId() : "");
            fragment = new PhotoAlbum();
        } else if (has(item.getConversationId())) {
            // A ticket thread needs the whole conversation record, so the ticket tabs are opened.
            fragment = new Helpdesk_Home();
        } else {
            if (item.getExternalURL() != null && !item.getExternalURL().equalsIgnoreCase("")) {
                Intent openURL = new Intent(Intent.ACTION_VIEW);
                openURL.setData(Uri.parse(item.getExternalURL()));
                con.startActivity(openURL);
            }
            return;
        }
        ((Home) con).FragmentTransaction(fragment, args);
    }
}
