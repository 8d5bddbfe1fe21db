/*
 * Shows knowledge articles in a list where each row has a title, a summary, like and read counts,
 * and a grid of images. Tapping an image opens ImageListGestureUI with all of that article's image
 * URLs and the tapped index. Tapping the like area either shows a toast for an already-liked
 * article or posts a KnowledgePraiseRequestEvent on the default EventBus. The row position of the
 * last like tap is kept in clickIndex and travels in the request's ConfigOption. addMore and
 * setData change the backing list and refresh the view.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.visit.R;
import com.rennevan.visit.eventbus.KnowledgePraiseRequestEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.KnowledgeReadRequestBean;
import com.rennevan.visit.http.responseBean.KnowledgeListResponseBean.KnowledgeListInternalResponseBean;
import com.rennevan.visit.http.responseBean.KnowledgeListResponseBean.Realpath;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.ImageListGestureUI;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识列表
 */
public class KnowledgeListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<KnowledgeListInternalResponseBean> mData;
    /**
     * Reused for every image tap; it is cleared and refilled before each launch of the image
     * viewer.
     */
    private ArrayList<String> mRealPaths;
    /**
     * Row position of the last like tap; it stays -1 until the first one.
     */
    private int clickIndex = -1;

    public KnowledgeListAdapter(Context mContext, List<KnowledgeListInternalResponseBean> mData) {
        super();
        this.mContext = mContext;
        this.mData = mData;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRealPaths = new ArrayList<String>();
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

    public void addMore(List<KnowledgeListInternalResponseBean> more) {
        // Appends to the current list in place, so that list must accept additions; after setData
        // it is the list passed there.
        mData.addAll(more);
        notifyDataSetChanged();
    }

    public void setData(List<KnowledgeListInternalResponseBean> data) {
        // Keeps the caller's list reference, so later changes the caller makes show on the next
        // refresh.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Shared across calls and overwritten on every bind. The click listeners below capture bean
     * and position, not this field, so each acts on its own row.
     */
    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        
        if (mData == null) {
            return null;
        }
        View v = null;
        if (convertView == null) {
            // 试图缓存模式
            v = mInflater.inflate(R.layout.knowledge_item, parent, false);
            holder = new ViewHolder();
            holder.iv_faver = (ImageView) v.findViewById(R.id.iv_faver);
            
            holder.tv_title = (TextView) v.findViewById(R.id.tv_title);
            
            holder.tv_summary = (TextView) v.findViewById(R.id.tv_summary);
            
            holder.tv_faver_count = (TextView) v.findViewById(R.id.tv_faver_count);
            holder.tv_read_count = (TextView) v.findViewById(R.id.tv_read_count);
            holder.layout_faver = v.findViewById(R.id.layout_faver);
            holder.layout_read = v.findViewById(R.id.layout_read);
            holder.mCardContainer = (LinearLayout)v.findViewById(R.id.cardContainer);
            holder.mGridLayout = (GridLayout)v.findViewById(R.id.grid_layout);
            holder.gridView = (GridViewForListView)v.findViewById(R.id.grid_image);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }
            
            final KnowledgeListInternalResponseBean bean = mData.get(position);
            
            if (bean != null) {
                
                holder.tv_title.setText(bean.title);//标题
                holder.tv_summary.setText(bean.summary);//摘要
                
                final List<String> imgs;
                
                // Collects this article's image ids; the grid gets a fresh GridAdapter on every
                // bind.
                if(bean.realpath != null && !bean.realpath.isEmpty()){
                     imgs = new ArrayList<String>();
                    for(Realpath r:bean.realpath){
                        imgs.add(r.realpath);
                    }
                    
                    holder.gridView.setAdapter(new GridAdapter(mContext,imgs));
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if(imgs == null || imgs.size() == 0){
                                return;
                            }
                            
                            mRealPaths.clear();
                            
                            // Every image id becomes a 200 by 200 URL in grid order, so the passed
                            // index points at the tapped image.
                            for (int i = 0; i < imgs.size(); i++) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(APIProtocol.MAP_URL).append("?id=").append(imgs.get(i)).append("&s=0&w=").append(200)
                                        .append("&h=").append(200);
                                mRealPaths.add(sb.toString());
                            }
                            Intent intent = new Intent(mContext, ImageListGestureUI.class);
                            intent.putExtra("picUrls", mRealPaths);
                            intent.putExtra("index", position);
                            mContext.startActivity(intent);
                        }
                    });
                    
                } else {
                    // An article without images clears the grid adapter, so a recycled row shows
                    // no leftover images.
                    holder.gridView.setAdapter(null);
                }

                // pflag 1 marks an article already liked and selects the pressed icon.
                if (bean.pflag == 1) {
                    holder.iv_faver.setBackgroundResource(R.drawable.feed_icon_faver_pre);

                } else {
                    holder.iv_faver.setBackgroundResource(R.drawable.feed_icon_faver);
                }

                holder.tv_faver_count.setText(bean.pnumber+"");
                holder.tv_read_count.setText(bean.rnumber+" 阅读");
                
                holder.layout_faver.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the check, so the request built by doPraise carries this
                        // row's position.
                        clickIndex = position;
                        if (bean.pflag == 1) {
                            // An already-liked article only gets a toast; no event is posted.
                            Toast.makeText(mContext, "已经赞过", Toast.LENGTH_LONG).show();
                        } else {
                            doPraise(bean.id);
                        }
                    }
                });
            }

        return v;
    }

    static class ViewHolder {
        ImageView iv_avatar;
        ImageView iv_topic;
        ImageView iv_faver;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_faver_count;
        TextView tv_read_count;
        View layout_faver;
        View layout_comment;
        View layout_read;
        LinearLayout mCardContainer;
        GridViewForListView gridView;
        
        GridLayout mGridLayout;
        
    }
    
    /**
     * 点赞
     * @param kid
     */
    private void doPraise(int kid) {
        // No HTTP call happens here. The event carries the article id and a ConfigOption with
        // error tips off and id set to the tapped row, and it goes to any subscriber of
        // KnowledgePraiseRequestEvent on the default bus.
        ConfigOption c = new ConfigOption();
        c.showErrorTip = false;
        c.id = clickIndex;
        KnowledgeReadRequestBean request = new KnowledgeReadRequestBean();
        request.kid = kid;
        KnowledgePraiseRequestEvent event = new KnowledgePraiseRequestEvent();
        event.configOption = c;
        event.requestBean = request;
        EventBus.getDefault().post(event);
    }

}
