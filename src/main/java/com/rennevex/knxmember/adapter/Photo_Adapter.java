/*
 * Shows server image paths as grid thumbnails, each loaded through GlideImgManager with Urls.HOST
 * prefixed. Tapping a thumbnail rebuilds the full URL list and opens ImagePagerActivity with it
 * and the tapped index.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.feedback.ImagePagerActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.GlideImgManager;

import java.util.ArrayList;
import java.util.List;

public class Photo_Adapter extends BaseAdapter {
    private List<String> list;
    /**
     * Rebuilt from list on each tap, so it always matches the current paths.
     */
    private List<String> listImage;
    private Context context;

    public Photo_Adapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list != null) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       // A fresh view is inflated on every call and convertView is ignored, so no rows are
       // recycled.
       View view = View.inflate(context, R.layout.app_gv_item_photo, null);
        ImageView im_push = view.findViewById(R.id.im_push_photo);
        // The same drawable serves as both the placeholder and the error image. The last two
        // arguments are passed through to GlideImgManager as given.
        GlideImgManager.glideLoader(context,Urls.HOST + list.get(position), R.drawable.img_tulie, R.drawable.img_tulie,im_push, 1, 10);
        listImage = new ArrayList<>();
        im_push.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With list ["a.jpg", "b.jpg"], tapping position 1 sends [HOST+"a.jpg",
                // HOST+"b.jpg"] with index 1.
                listImage.clear();
                for (int i = 0; i < list.size(); i++) {
                    listImage.add(Urls.HOST + list.get(i));
                }
                imageBrower(position, listImage);
            }
        });
        return view;
    }

    private void imageBrower(int position, List<String> urls2) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // The cast succeeds because getView always creates listImage as an ArrayList.
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls2);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
