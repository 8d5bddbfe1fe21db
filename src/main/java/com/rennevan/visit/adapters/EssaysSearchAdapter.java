/*
 * Binds a list of essay records from a search response to rows of an Android list. The constructor
 * keeps the caller's list and builds one set of Universal Image Loader display options. getView
 * inflates or recycles a row, then fills its holder from the record at that position. Every text
 * and visibility is set on each bind, because a recycled row still carries the previous record's
 * values. Both the photo and the weather icon are requested through the shared ImageLoader
 * singleton with the same options.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean.EssaysListInternalResponseBean1;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 搜索日间随笔
 */
public class EssaysSearchAdapter extends BaseAdapter {
    /**
     * Caches the row's child views so a recycled row skips findViewById; it is filled once when
     * the row is inflated and stored as the row's tag.
     */
    static class ViewHolder {
        ImageView picImage;

        TextView week;

        TextView time_tv;

        TextView location_tv;

        View lineView;

        TextView content_tv;

        ImageView weather_iv;

        ImageView tag_iv;

        TextView datedd_tv;
    }
    
    private FinalBitmap finalBitmap;
    private Context mContext;
    private List<EssaysListInternalResponseBean1> mList;
    /** imageloader实例 */
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public EssaysSearchAdapter(Context context, List<EssaysListInternalResponseBean1> list) {
        mList = list;
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        // head_default shows while loading and when the URI is empty. Results are cached in memory
        // and on disk, and ImageScaleType.NONE keeps the decoded image at its source size.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head_default)
                .showImageForEmptyUri(R.drawable.head_default).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE).build();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder=null;
        // 试图缓存模式
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.essays_item_layout, null);
            viewHolder=new ViewHolder();
            viewHolder.picImage=(ImageView) convertView.findViewById(R.id.pic_iv);
            viewHolder.week = (TextView) convertView.findViewById(R.id.week_tv);
            viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.location_tv = (TextView) convertView.findViewById(R.id.location_tv);
            viewHolder.lineView = convertView.findViewById(R.id.cardholder_line);
            viewHolder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            viewHolder.weather_iv = (ImageView) convertView.findViewById(R.id.weather_iv);
            viewHolder.tag_iv = (ImageView) convertView.findViewById(R.id.tag_iv);
            viewHolder.datedd_tv = (TextView) convertView.findViewById(R.id.datedd_tv);
            
            convertView.setTag(viewHolder);
        }else{
        	// A reused row always carries a holder, since every inflated row gets one set as its
        	// tag above.
        	viewHolder = (ViewHolder) convertView.getTag();
        }

        // Reads mList directly, so this relies on getCount having returned a size from a non-null
        // list.
        EssaysListInternalResponseBean1 essay = mList.get(position);
        // A row without a photo id hides the image with GONE, so the layout closes the gap; the
        // VISIBLE branch undoes that on a recycled row.
        if (!TextUtils.isEmpty(essay.imgrealpath)) {
        	viewHolder.picImage.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // The photo is requested at 400 by 400; for example, id abc gives
            // MAP_URL?id=abc&s=0&w=400&h=400.
            sb.append(APIProtocol.MAP_URL).append("?id=").append(essay.imgrealpath).append("&s=0&w=").append(400).append("&h=").append(400);
            mImageLoader.displayImage(sb.toString(), viewHolder.picImage, mOptions);
        } else {
        	viewHolder.picImage.setVisibility(View.GONE);
        }
        // Concatenating with an empty string turns datedd into text, so a null reference would
        // show as the word null.
        viewHolder.datedd_tv.setText(essay.datedd+"");
        StringBuilder sb = new StringBuilder();
        // The weather icon URL carries only the id, with no size parameters. An empty wrealpath
        // still yields a non-empty URL, so the empty-URI placeholder does not apply to it.
        sb.append(APIProtocol.MAP_URL).append("?id=").append(essay.wrealpath);
        mImageLoader.displayImage(sb.toString(), viewHolder.weather_iv, mOptions);
        // Each text field is cleared when empty, so a recycled row does not keep another essay's
        // text.
        if (!TextUtil.isEmpty(essay.weekname)) {// 周几(周一，周五)
        	viewHolder.week.setText(essay.weekname);
        } else {
        	viewHolder.week.setText("");
        }
        
        if (!TextUtil.isEmpty(essay.datehm)) {// 时间
        	viewHolder.time_tv.setText(essay.datehm);
        } else {
        	viewHolder.time_tv.setText("");
        }
        
        //内容
        if (!TextUtil.isEmpty(essay.content)) {
        	viewHolder.content_tv.setText(essay.content);
        } else {
        	viewHolder.content_tv.setText("");
        }
        // 定位
        if (!TextUtil.isEmpty(essay.location)) {
        	viewHolder.location_tv.setText(essay.location);
        } else {
        	viewHolder.location_tv.setText("");
        }


        // tagflag alone decides whether the tag icon shows; both branches are set for the same
        // recycling reason.
        if (!essay.tagflag) {
        	viewHolder.tag_iv.setVisibility(View.GONE);

        } else {
        	viewHolder.tag_iv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    
}
