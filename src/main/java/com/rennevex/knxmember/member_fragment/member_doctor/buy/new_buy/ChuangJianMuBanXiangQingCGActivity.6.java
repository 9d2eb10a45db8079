package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Activity;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChuangJianMuBanXiangQingCGActivity extends Activity {

    // Expandable list adapter for the template detail view and its view-holder classes.
    class XiangQingAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupTypeCount() {
            // The list keeps a separate recycle pool for each view type, so getGroupType must
            // return only 0 to 3; a larger value breaks recycling.
            return 4;
        }

        @Override
        public int getChildTypeCount() {
            // Same rule for children: getChildType must stay within 0 to 3.
            return 4;
        }
        @Override
        public boolean hasStableIds() {
            // Ids here are plain positions, which shift when the data changes, so they must not be
            // reported as stable.
            return false;
        }

        public class ViewHolder {
            TextView tv_group_name;
            ImageView iv_kaiguan;
            View vv1;
        }

        /**
         * Holds five parallel slots, named with the suffixes yi to wu and 1 to 5. Showing a sixth
         * needs new fields here.
         */
        public class ViewHolderchild_fuyao {
            LinearLayout ll_yi;
            LinearLayout ll_er;
            LinearLayout ll_san;
            LinearLayout ll_si;
            LinearLayout ll_wu;
            View view_fenshuxian1;
            View view_fenshuxian2;
            View view_fenshuxian3;
            View view_fenshuxian4;
            View view_fenshuxian5;
            TextView tv_fuyao_shijian_yi;
            TextView tv_fuyao_shijian_er;
            TextView tv_fuyao_shijian_san;
            TextView tv_fuyao_shijian_si;
            TextView tv_fuyao_shijian_wu;
            TextView tv_fuyao_shuliang_yi;
            TextView tv_fuyao_shuliang_er;
            TextView tv_fuyao_shuliang_san;
            TextView tv_fuyao_shuliang_si;
            TextView tv_fuyao_shuliang_wu;
            TextView tv_guige_fuyaofangshi;
            TextView tv_fuyao_shuliang_jiliang_yi;
            TextView tv_fuyao_shuliang_jiliang_er;
            TextView tv_fuyao_shuliang_jiliang_san;
            TextView tv_fuyao_shuliang_jiliang_si;
            TextView tv_fuyao_shuliang_jiliang_wu;
            TextView tv_yaopin_name;
            TextView  tv_fuyao_pinci;
            TextView  tv_fenzi1;
            TextView  tv_fenzi2;
            TextView  tv_fenzi3;
            TextView  tv_fenzi4;
            TextView  tv_fenzi5;
            TextView  tv_zhengshu1;
            TextView  tv_zhengshu2;
            TextView  tv_zhengshu3;
            TextView  tv_zhengshu4;
            TextView  tv_zhengshu5;
            TextView  tv_fenmu1;
            TextView  tv_fenmu2;
            TextView  tv_fenmu3;
            TextView  tv_fenmu4;
            TextView  tv_fenmu5;

            LinearLayout ll_fenshu1;
            LinearLayout ll_fenshu2;
            LinearLayout ll_fenshu3;
            LinearLayout ll_fenshu4;
            LinearLayout ll_fenshu5;

        }

        public class ViewHolderchild_yundong {

            TextView tv_yundong_name;
            TextView tv_yundong_leixing;
            TextView tv_yundong_pinci;
            TextView tv_yundong_shichang;
            TextView tv_yundong_shijian;
            TextView tv_shebei_leixing;
            TextView tv_zhidaoshipin;
            ImageView iv_yundong_pic;

        }

        public class ViewHolderchild_celiang {
            TextView tv_celiang_pinci;
            TextView tv_celiang_name;
            TextView tv_celiang_shijian;
            ImageView iv_celiang_pic;

        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child rows receive click callbacks.
            return true;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids restart at 0 in every group, so they are unique only within one group.
            // This works only while hasStableIds stays false.
            return childPosition;
        }
    }
}
