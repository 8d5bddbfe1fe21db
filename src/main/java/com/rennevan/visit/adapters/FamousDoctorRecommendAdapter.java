/*
 * Binds recommended-doctor records to rows with a round avatar, name, title, booking summary,
 * hospital line and slogan. A FinalBitmap created in the constructor loads a 200 by 200 avatar on
 * every bind. The booking summary is a SpannableString: its two counts are drawn larger and in
 * red, while the words around them keep the TextView's own style.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.visit.R;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FamousDoctorRecommendAdapter extends BaseAdapter {

    private List<FamousDocRecommendListInternalResponseBean> mList;

    private FinalBitmap finalBitmap;
    private Context mContext;

    public FamousDoctorRecommendAdapter(Context context, List<FamousDocRecommendListInternalResponseBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_famous_doctor_recommend_item, null);
            holder = new ViewHolder();
            holder.iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
            holder.tv_doc_position = (TextView) convertView.findViewById(R.id.iv_auth);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.tv_slogan = (TextView) convertView.findViewById(R.id.tv_slogan);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reads mList directly, so this relies on getCount having returned a size from a non-null
        // list.
        FamousDocRecommendListInternalResponseBean famous = mList.get(position);

        StringBuilder sb = new StringBuilder();
        sb.append(APIProtocol.MAP_URL).append("?id=").append(famous.realpath).append("&s=0&w=").append(200).append("&h=").append(200);
        finalBitmap.display(holder.iv_headview, sb.toString(), new BitmapDisplayConfig());

        holder.tv_name.setText(famous.docname);
        // The layout id is iv_auth, but this is a TextView and shows the doctor's title.
        holder.tv_doc_position.setText(famous.docpostion);
        //Spannable 
        String str = famous.totalnumber+"人预约  "+ famous.succnumber+"人成功";
        // The text reads: total count, 人预约, two spaces, success count, 人成功. Example: totalnumber
        // 12 and succnumber 3 give 12人预约  3人成功.
        SpannableString spannableString = new SpannableString(str);
        // The first span covers the total count, from 0 to where 人预约 starts; in the example that
        // is 0 to 2, the characters 12. The true argument makes 18 a size in dip.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, str.indexOf("人预约"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        // Adding 5 skips the three characters of 人预约 and the two spaces, so the second span starts
        // at the success count. In the example it runs from 7 to 8, the character 3.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), str.indexOf("人预约")+5, str.indexOf("人成功"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        // The color spans reuse the same two ranges, so only the numbers turn red.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, str.indexOf("人预约"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), str.indexOf("人预约")+5, str.indexOf("人成功"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_job.setText(spannableString);
        // Only the hospital and its level in full-width parentheses are shown here. The title
        // already appears in tv_doc_position.
        holder.tv_position.setText(famous.hosname+"（"+famous.hoslevel+"）");
        holder.tv_slogan.setText(famous.slogan);
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_headview;

        TextView tv_doc_position;

        TextView tv_name;

        TextView tv_position;

        TextView tv_job;

        TextView tv_slogan;
    }
}
