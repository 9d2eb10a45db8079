/*
 * Binds a list of diary entries to rows and reuses each row's views through a ViewHolder kept in
 * the view's tag. For each row, getView builds the full picture URLs and hides the picture grid
 * when there are none. It also gives that grid its own small adapter and click listener over the
 * row's URL list. A tapped thumbnail starts ImagePagerActivity with the whole URL list and the
 * tapped index, so the viewer can page through the entry's other pictures.
 */
package com.rennevex.knxmember.member_fragment.member_diary;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.PersonalDiaryBean;
import com.rennevex.knxmember.member_fragment.member_my.feedback.ImagePagerActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.GlideImgManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One diary entry per row: its time, title, text and picture thumbnails (server-relative paths, shown
 * with Urls.HOST in front); a tapped thumbnail opens the entry's pictures in the image viewer.
 */
public class PessonalDiaryAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held as given, not copied; getCount and getView read it live.
     */
    private final List<PersonalDiaryBean.Datas.Diary> list;

    public PessonalDiaryAdapter(Context context, ArrayList<PersonalDiaryBean.Datas.Diary> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an entry when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row inflates and looks up its views; a recycled row reuses the holder from
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_personal_diary, null);
            holder = new ViewHolder();
            holder.tv_time = convertView.findViewById(R.id.tv_time);
            holder.tv_title = convertView.findViewById(R.id.tv_title);
            holder.tv_body = convertView.findViewById(R.id.tv_body);
            holder.gv = convertView.findViewById(R.id.gv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PersonalDiaryBean.Datas.Diary diary = list.get(position);
        holder.tv_time.setText(diary.getTime());
        holder.tv_title.setText(diary.getTitle());
        holder.tv_body.setText(diary.getBody());
        // Rebuilt on each bind, because a recycled row may now show another entry; the anonymous
        // adapter and the listener below both close over this list.
        final ArrayList<String> urls = new ArrayList<>();
        // A null picture list leaves the URL list empty, which hides the grid.
        if (diary.getImgs() != null) {
            for (String img : diary.getImgs()) {
                urls.add(Urls.HOST + img);
            }
        }
        // GONE rather than INVISIBLE, so an entry without pictures takes no space.
        holder.gv.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        holder.gv.setAdapter(new ArrayAdapter<String>(context, R.layout.item_zonghepinggutupian, urls) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A thumbnail cell that the grid passes back is reused; only a missing one is
                // inflated.
                if (view == null) {
                    view = View.inflate(context, R.layout.item_zonghepinggutupian, null);
                }
                GlideImgManager.glideLoader(context, urls.get(i), R.drawable.img_tulie, R.drawable.img_tulie,
                        (ImageView) view.findViewById(R.id.iv), 1, 10);
                return view;
            }
        });
        holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // The whole list plus the index; tapping the third of four pictures, for example,
                // opens the viewer at index 2.
                intent.putStringArrayListExtra("image_urls", urls);
                intent.putExtra("image_index", i);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_time;
        TextView tv_title;
        TextView tv_body;
        GridView gv;
    }
}
