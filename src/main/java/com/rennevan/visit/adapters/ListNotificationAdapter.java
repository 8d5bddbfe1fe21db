/*
 * Binds notification records to rows showing a sender avatar, sender name, message text, formatted
 * time and an unread marker. The constructor initialises the ImageLoader singleton with the
 * default configuration for the given context. Avatars themselves are loaded through the app-wide
 * FinalBitmap from VisitApp. addMore, setData and getData all work on the same backing list. Every
 * bind resets the avatar and the marker, so a recycled row shows only its own record.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennevan.visit.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.NotificationBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class ListNotificationAdapter extends BaseAdapter {
    static class ViewHolder {
        ImageView logoUrl;

        ImageView isRead;

        TextView tv_noti_title;

        TextView tv_time;

        TextView contents;
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private List<NotificationBean> mData;

    private ImageLoader mImageLoader;

    public ListNotificationAdapter(Context context, List<NotificationBean> notifications) {
        // Delegates with isShowTitle true and isLatestNews false.
        this(context, notifications, true, false);
    }

    public ListNotificationAdapter(Context context, List<NotificationBean> notifications, boolean isShowTitle,
            boolean isLatestNews) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = notifications;
        mImageLoader = ImageLoader.getInstance();
        // Runs on each construction, passing the default configuration built for this context.
        mImageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        // mData must be non-null whenever the list asks for a count.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addMore(ArrayList<NotificationBean> more) {
        // Appends in place, so the current list must accept additions.
        mData.addAll(more);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<NotificationBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so a caller's edits affect the rows after the next
     * refresh.
     */
    public List<NotificationBean> getData() {
        return mData;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return null;
        }
        // The record is read before the row is prepared; a null entry skips all the binding below.
        final NotificationBean info = mData.get(position);
        View v = null;
        ViewHolder viewHolder;
        if (convertView == null) {
            v = mInflater.inflate(R.layout.notificationitem, parent, false);
            // 试图缓存模式
            viewHolder = new ViewHolder();
            viewHolder.logoUrl = (ImageView) v.findViewById(R.id.logoUrl);
            viewHolder.isRead = (ImageView) v.findViewById(R.id.isRead);

            viewHolder.tv_noti_title = (TextView) v.findViewById(R.id.tv_noti_title);
            viewHolder.tv_time = (TextView) v.findViewById(R.id.tv_time);
            viewHolder.contents = (TextView) v.findViewById(R.id.contents);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (ViewHolder) v.getTag();
        }

        if (info != null) {
            // Without a sender image, the default head is set as the background and the foreground
            // image is cleared, so a recycled row does not show the previous sender's avatar over
            // it.
            if (TextUtil.isEmpty(info.srealpath)) {
            	viewHolder.logoUrl.setBackgroundResource(R.drawable.head_default); 
            	viewHolder.logoUrl.setImageDrawable(null);
            } else {
            	FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
                StringBuilder sb = new StringBuilder();
                // Appending 100.0F writes the float's text, so the URL ends with
                // &s=0&w=100.0&h=100.0.
                sb.append(APIProtocol.MAP_URL).append("?id=").append(info.srealpath).append("&s=0&w=").append(100.0F).append("&h=").append(100.0F);
                fb.display(viewHolder.logoUrl, sb.toString(), new BitmapDisplayConfig());
            }
            viewHolder.tv_noti_title.setText(info.sname);// 来源

            viewHolder.contents.setText(info.descs);// 提醒内容

            // ctime is turned into display text by DateUtil.getDate.
            viewHolder.tv_time.setText(DateUtil.getDate(info.ctime));// 时间

            // readflag 0 shows the unread marker; any other value hides it.
            if(info.readflag==0){
            	viewHolder.isRead.setVisibility(View.VISIBLE);
            }else{
            	viewHolder.isRead.setVisibility(View.GONE);
            }
            
        
        }
        return v;
    }

}
