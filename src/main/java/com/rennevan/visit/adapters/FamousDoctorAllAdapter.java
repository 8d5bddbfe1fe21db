/*
 * Binds a list of doctor records to rows showing a round avatar, the doctor's name, a hospital
 * line and a set of labels. The constructor creates an afinal FinalBitmap for the adapter's
 * context. getView uses it to load a 200 by 200 avatar each time a row is bound, and takes the
 * remaining fields straight from the record at that position.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FamousDoctorAllAdapter extends BaseAdapter {

    private List<FamousDocAllListInternalResponseBean> mList;

    private FinalBitmap finalBitmap;
    private Context mContext;

    public FamousDoctorAllAdapter(Context context, List<FamousDocAllListInternalResponseBean> list) {
        mList = list;
        mContext = context;
        finalBitmap = FinalBitmap.create(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_famous_doctor_all_item, null);
            holder = new ViewHolder();
            holder.iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);

            holder.other_tv = (LabelsView) convertView.findViewById(R.id.other_tv);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FamousDocAllListInternalResponseBean famous = mList.get(position);

        StringBuilder sb = new StringBuilder();
        // Example: realpath x1 gives MAP_URL?id=x1&s=0&w=200&h=200.
        sb.append(APIProtocol.MAP_URL).append("?id=").append(famous.realpath).append("&s=0&w=").append(200).append("&h=").append(200);
        finalBitmap.display(holder.iv_headview, sb.toString(), new BitmapDisplayConfig());

        holder.tv_name.setText(famous.docname);//医师
        // Builds the hospital name, its level in full-width parentheses, a space, then the title;
        // a null part appears as the word null.
        holder.tv_position.setText(famous.hosname+"（"+famous.hoslevel+"） "+famous.docpostion);//医院（等级） 职称

        // Labels are collected in a fixed order (department, then fdis, then sdis) and empty or
        // null strings are skipped, so a row shows zero to three labels.
        List<String> labels = new ArrayList<>();
        if(!TextUtils.isEmpty(famous.hosdep)){
            labels.add(famous.hosdep);
        }
        if(!TextUtils.isEmpty(famous.fdis)){
            labels.add(famous.fdis);
        }
        if(!TextUtils.isEmpty(famous.sdis)){
            labels.add(famous.sdis);
        }

        
        // With no labels the whole label area is hidden instead of left empty.
        if (labels.isEmpty()) {
            holder.other_tv.setVisibility(View.GONE);
        } else {
            holder.other_tv.setVisibility(View.VISIBLE);
            // Clears what a recycled row's LabelsView already holds before the new labels are set.
            holder.other_tv.removeAllViews();
            holder.other_tv.setContent(labels);
        }

        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_headview;

        TextView tv_name;

        TextView tv_position;

        TextView tv_job;
        
        LabelsView other_tv;

    }
}
