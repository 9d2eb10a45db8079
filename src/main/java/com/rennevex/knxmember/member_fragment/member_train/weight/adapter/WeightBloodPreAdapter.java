/*
 * Shows MessageBean rows wrapped in SlideView containers that slide open to expose a delete area.
 * When another row slides open, onSlide shrinks the one that was open before. Tapping the delete
 * area posts the row's iconRes as rehab_id to the address built from Urls.HOST and
 * Urls.getMedicineDel. A reply with code 0 sends a "WEIGHT" broadcast, removes that bean and
 * refreshes the list; any other code shows the server's msg. setmMessageItems swaps the list
 * without refreshing, so callers must call notifyDataSetChanged afterwards.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MessageBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SlideView;
import com.rennevex.knxmember.presenter.Urls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WeightBloodPreAdapter extends BaseAdapter implements SlideView.OnSlideListener {
    private static final String TAG = "SlideAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MessageBean> mMessageItems = new ArrayList<MessageBean>();
    /**
     * The row last reported open by onSlide; it is kept until a different row slides, so it can be
     * shrunk then.
     */
    private SlideView mLastSlideViewWithStatusOn;
    /**
     * Overwritten on every getView call, so it only ever holds the most recently bound bean.
     */
    private MessageBean item;

    public WeightBloodPreAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference as given; a null list is turned into an empty one by the next
     * getCount call.
     */
    public void setmMessageItems(List<MessageBean> mMessageItems) {
        this.mMessageItems = mMessageItems;
    }

    @Override
    public int getCount() {
        if (mMessageItems == null) {
            mMessageItems = new ArrayList<>();
        }
        return mMessageItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessageItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are the SlideView instances built below, so the cast holds for views this
        // adapter created.
        SlideView slideView = (SlideView) convertView;
        ViewHolder holder;
        if (slideView == null) {
            View itemView = mInflater.inflate(R.layout.privatelisting_item1, null);

            slideView = new SlideView(mContext);
            // The inflated item layout becomes the slide's content, and ViewHolder finds its ids
            // by searching down from the SlideView into that content.
            slideView.setContentView(itemView);

            holder = new ViewHolder(slideView);
            slideView.setOnSlideListener(this);
            slideView.setTag(holder);
        } else {
            holder = (ViewHolder) slideView.getTag();
        }
        item = mMessageItems.get(position);
        // The bean is tied to its current row, and shrink() closes a recycled view that another
        // item left slid open, so a newly bound row never appears open.
        item.slideView = slideView;
        item.slideView.shrink();

        holder.icon.setText(item.state);
        holder.title.setText(item.title);
        holder.msg.setText(item.msg);
        holder.time.setText(item.time);
        // A new listener is attached on every bind so the click uses this bind's position.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // target is captured before the request is sent, so the later remove(target) acts
                // on that bean even if positions shift while the request is pending.
                final MessageBean target = mMessageItems.get(position);
                OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineDel(mContext))
                        .addParams("rehab_id", mMessageItems.get(position).iconRes + "")
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // The body text becomes the object handed to onResponse, which
                                // parses it as JSON.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(mContext, "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                String s = response.toString();
                                try {
                                    // A body that is not valid JSON only prints the stack trace
                                    // and shows the user nothing.
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    if (code == 0) {
                                        Intent intent = new Intent();
                                        intent.setAction("WEIGHT");
                                        // The broadcast with action "WEIGHT" reaches any receiver
                                        // registered for that action before the row leaves this
                                        // list.
                                        mContext.sendBroadcast(intent);
                                        // The row leaves the local list once the server confirms.
                                        mMessageItems.remove(target);
                                        notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        // Another row sliding closes the previously open one; the same row sliding again does not
        // shrink itself.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // 2: the view has slid open
        if (status == 2) {
            // Other statuses leave the old reference in place, and that row is shrunk again the
            // next time a different row slides.
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    private static class ViewHolder {
        public TextView icon;
        public TextView title;
        public TextView msg;
        public TextView time;
        public ViewGroup deleteHolder;

        ViewHolder(View view) {
            icon = (TextView) view.findViewById(R.id.icon);
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextView) view.findViewById(R.id.msg);
            time = (TextView) view.findViewById(R.id.time);
            // deleteHolder comes from R.id.holder, the area whose click sends the delete request.
            deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
        }
    }

}
