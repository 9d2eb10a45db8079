package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ChuangJianMuBanXiangQingCGBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing the detail of one template, listing each project of the template with its items
 * as an expandable list.
 */
public class ChuangJianMuBanXiangQingCGActivity extends Activity {

    /**
     * Backs the adapter: a group position indexes this list, and a child position indexes that
     * group's getContent() list.
     */
    private List<ChuangJianMuBanXiangQingCGBean.DatasBean.ProjectBean> datas = new ArrayList<>();

    /**
     * Expandable list adapter with one row layout per child type: 0 medication, 1 exercise, 2
     * measurement, and 3 a blank view.
     */
    class XiangQingAdapter extends BaseExpandableListAdapter {

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Each type inflates its own layout and tags it with its own holder class. The
            // getTag() casts below therefore only hold if the list hands back a convertView built
            // for the same type.
            int type = getChildType(groupPosition, childPosition);
            // Only the holder that matches the type is filled in. The other two stay null for this
            // call.
            ViewHolderchild_fuyao holder_fuyao = null;
            ViewHolderchild_yundong holder_yundong = null;
            ViewHolderchild_celiang holder_celiang = null;
            // Medication row: drug name, spec line, weekly frequency, and up to five time and dose
            // slots.
            if (type == 0) {
                // A new row looks up every view once and keeps the references in the holder. That
                // covers five time and dose rows, each with an integer part and a fraction block
                // (numerator, denominator, divider line).
                if (convertView == null) {
                    holder_fuyao = new ViewHolderchild_fuyao();
                    convertView = View.inflate(ChuangJianMuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_fuyao, null);
                    holder_fuyao.tv_yaopin_name = (TextView) convertView.findViewById(R.id.tv_yaopin_name);
                    holder_fuyao.tv_guige_fuyaofangshi = (TextView) convertView.findViewById(R.id.tv_guige_fuyaofangshi);
                    holder_fuyao.tv_fuyao_pinci = (TextView) convertView.findViewById(R.id.tv_fuyao_pinci);
                    holder_fuyao.ll_yi = (LinearLayout) convertView.findViewById(R.id.ll_yi);
                    holder_fuyao.ll_er = (LinearLayout) convertView.findViewById(R.id.ll_er);
                    holder_fuyao.ll_san = (LinearLayout) convertView.findViewById(R.id.ll_san);
                    holder_fuyao.ll_si = (LinearLayout) convertView.findViewById(R.id.ll_si);
                    holder_fuyao.ll_wu = (LinearLayout) convertView.findViewById(R.id.ll_wu);
                    holder_fuyao.tv_fuyao_shijian_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_yi);
                    holder_fuyao.tv_fuyao_shijian_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_er);
                    holder_fuyao.tv_fuyao_shijian_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_san);
                    holder_fuyao.tv_fuyao_shijian_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_si);
                    holder_fuyao.tv_fuyao_shijian_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_wu);
                    holder_fuyao.tv_fuyao_shuliang_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_yi);
                    holder_fuyao.tv_fuyao_shuliang_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_er);
                    holder_fuyao.tv_fuyao_shuliang_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_san);
                    holder_fuyao.tv_fuyao_shuliang_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_si);
                    holder_fuyao.tv_fuyao_shuliang_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_wu);
                    holder_fuyao.tv_zhengshu1 = (TextView) convertView.findViewById(R.id.tv_zhengshu1);
                    holder_fuyao.tv_fenzi1 = (TextView) convertView.findViewById(R.id.tv_fenzi1);
                    holder_fuyao.tv_fenmu1 = (TextView) convertView.findViewById(R.id.tv_fenmu1);
                    holder_fuyao.view_fenshuxian1 = convertView.findViewById(R.id.view_fenshuxian1);
                    holder_fuyao.ll_fenshu1 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu1);
                    holder_fuyao.tv_zhengshu2 = (TextView) convertView.findViewById(R.id.tv_zhengshu2);
                    holder_fuyao.tv_fenzi2 = (TextView) convertView.findViewById(R.id.tv_fenzi2);
                    holder_fuyao.tv_fenmu2 = (TextView) convertView.findViewById(R.id.tv_fenmu2);
                    holder_fuyao.view_fenshuxian2 = convertView.findViewById(R.id.view_fenshuxian2);
                    holder_fuyao.ll_fenshu2 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu2);
                    holder_fuyao.tv_zhengshu3 = (TextView) convertView.findViewById(R.id.tv_zhengshu3);
                    holder_fuyao.tv_fenzi3 = (TextView) convertView.findViewById(R.id.tv_fenzi3);
                    holder_fuyao.tv_fenmu3 = (TextView) convertView.findViewById(R.id.tv_fenmu3);
                    holder_fuyao.view_fenshuxian3 = convertView.findViewById(R.id.view_fenshuxian3);
                    holder_fuyao.ll_fenshu3 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu3);
                    holder_fuyao.tv_zhengshu4 = (TextView) convertView.findViewById(R.id.tv_zhengshu4);
                    holder_fuyao.tv_fenzi4 = (TextView) convertView.findViewById(R.id.tv_fenzi4);
                    holder_fuyao.tv_fenmu4 = (TextView) convertView.findViewById(R.id.tv_fenmu4);
                    holder_fuyao.view_fenshuxian4 = convertView.findViewById(R.id.view_fenshuxian4);
                    holder_fuyao.ll_fenshu4 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu4);
                    holder_fuyao.tv_zhengshu5 = (TextView) convertView.findViewById(R.id.tv_zhengshu5);
                    holder_fuyao.tv_fenzi5 = (TextView) convertView.findViewById(R.id.tv_fenzi5);
                    holder_fuyao.tv_fenmu5 = (TextView) convertView.findViewById(R.id.tv_fenmu5);
                    holder_fuyao.view_fenshuxian5 = convertView.findViewById(R.id.view_fenshuxian5);
                    holder_fuyao.ll_fenshu5 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu5);
                    // The holder is stored on the view so a recycled row can skip all the
                    // findViewById calls.
                    convertView.setTag(holder_fuyao);
                } else {
                    // A recycled row still shows the previous child's data. Every text and
                    // visibility the previous child could have set must be set again below.
                    holder_fuyao = (ViewHolderchild_fuyao) convertView.getTag();
                }
                // Collects the day labels, each followed by the separator "、". Sunday's label "日"
                // is added last and has no separator.
                String type_fuyao = "";
                holder_fuyao.tv_yaopin_name.setText(datas.get(groupPosition).getContent().get(childPosition).getName());
                // Shown as drug_spec, "/", units, two spaces, then administration.
                holder_fuyao.tv_guige_fuyaofangshi.setText(datas.get(groupPosition).getContent().get(childPosition).getDrug_spec() + "/" + datas.get(groupPosition).getContent().get(childPosition).getUnits() + "  " + datas.get(groupPosition).getContent().get(childPosition).getAdministration());
                // Frequency is a comma-separated list of weekday digits, where "0" is Sunday and
                // "1" to "6" are Monday to Saturday.
                String frequency_fuyao = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                // Each day is tested with contains(), so the labels always come out Monday first,
                // whatever order the digits arrive in, and a repeated digit adds its label only
                // once.
                if (frequency_fuyao.contains("1")) {
                    type_fuyao = type_fuyao + "一、";
                }
                if (frequency_fuyao.contains("2")) {
                    type_fuyao = type_fuyao + "二、";
                }
                if (frequency_fuyao.contains("3")) {
                    type_fuyao = type_fuyao + "三、";
                }
                if (frequency_fuyao.contains("4")) {
                    type_fuyao = type_fuyao + "四、";
                }
                if (frequency_fuyao.contains("5")) {
                    type_fuyao = type_fuyao + "五、";
                }
                if (frequency_fuyao.contains("6")) {
                    type_fuyao = type_fuyao + "六、";
                }
                // Sunday is appended last, so with "0" present the built text ends in "日" instead
                // of a separator.
                if (frequency_fuyao.contains("0")) {
                    type_fuyao = type_fuyao + "日";
                }

                // Only these two exact strings count as every day. Any other ordering of all seven
                // digits is spelled out, as "周一、二、三、四、五、六、日".
                if (frequency_fuyao.equals("0,1,2,3,4,5,6") || frequency_fuyao.equals("1,2,3,4,5,6,0")) {
                    holder_fuyao.tv_fuyao_pinci.setText("用药频次：" + "每天");
                } else {
                    // Without Sunday the text ends with "、", and the last character is cut. For
                    // example, "1,3,5" builds "一、三、五、" and shows "周一、三、五". This assumes at least
                    // one of the digits 1 to 6 is present, because the cut always happens.
                    if (!frequency_fuyao.contains("0")) {
                        holder_fuyao.tv_fuyao_pinci.setText("用药频次：" + "周" + type_fuyao.substring(0, type_fuyao.length() - 1));
                    } else {
                        // With Sunday nothing needs cutting. For example, "1,0" builds "一、日" and
                        // shows "周一、日".
                        holder_fuyao.tv_fuyao_pinci.setText("用药频次：" + "周" + type_fuyao);
                    }
                }
                List<String> dosage = datas.get(groupPosition).getContent().get(childPosition).getDosage();//用药量
                List<String> perform_time = datas.get(groupPosition).getContent().get(childPosition).getPerform_time();//执行时间

                // The decimal part of each dose is shown as a fraction (e.g. ".5" as 1/2)
                if (dosage.size() == 1) {
                    // Each size branch sets the visibility of all five rows, so a recycled row
                    // cannot keep rows from a child with more doses. Only sizes 0 to 5 are
                    // handled. Any other size matches no branch and leaves the rows as they were.
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.GONE);
                    holder_fuyao.ll_san.setVisibility(View.GONE);
                    holder_fuyao.ll_si.setVisibility(View.GONE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                    // Time and dose lists are read by the same index, so perform_time needs at
                    // least as many entries as dosage.
                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    // A dose string is split at its first "." into an integer part and a fraction
                    // part.
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        // The integer part is set as text before deciding its visibility, so the
                        // fallback branch below may overwrite it with the whole string.
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        // A zero integer part is hidden, so "0.5" shows only the fraction 1/2.
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        // A fraction part of exactly "0" hides the fraction block. "2.0" shows
                        // just "2", and "0.0" shows neither part, leaving only the time.
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            // Fraction digits are compared as exact strings: "5" is one half but
                            // "50" is not, and "3" and "6" stand for thirds. For example, "1.5"
                            // shows "1" and 1/2, and "0.75" shows only 3/4.
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                // Any other fraction, such as "1.2" or "1.50", drops the fraction
                                // block and shows the whole original string as the integer text,
                                // even when the integer part was "0".
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        // A whole number is shown as is, and the fraction block is hidden so a
                        // recycled row shows no old fraction.
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }

                } else if (dosage.size() == 2) {
                    // Two doses: rows one and two are shown, and each slot follows the same
                    // parsing rules as the single-dose case, with its own views.
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_san.setVisibility(View.GONE);
                    holder_fuyao.ll_si.setVisibility(View.GONE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    holder_fuyao.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }
                    // The second slot uses the numbered views ending in 2. Its rules match the
                    // first slot exactly.
                    String er = dosage.get(1);
                    if (er.contains(".")) {
                        String ershu = er.substring(0, er.indexOf("."));
                        String erfenshu = er.substring(er.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu2.setText(ershu);
                        if ("0".equals(ershu)) {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(erfenshu)) {
                            holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else if ("25".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("5".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("2");
                            } else if ("75".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("3");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("6".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("2");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu2.setText(er);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu2.setText(er);
                        holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                    }

                } else if (dosage.size() == 3) {
                    // Three doses: rows one to three. Slots 1 to 3 each use their own numbered
                    // views.
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_san.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_si.setVisibility(View.GONE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    holder_fuyao.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    holder_fuyao.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String er = dosage.get(1);
                    if (er.contains(".")) {
                        String ershu = er.substring(0, er.indexOf("."));
                        String erfenshu = er.substring(er.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu2.setText(ershu);
                        if ("0".equals(ershu)) {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(erfenshu)) {
                            holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else if ("25".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("5".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("2");
                            } else if ("75".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("3");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("6".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("2");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu2.setText(er);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu2.setText(er);
                        holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String san = dosage.get(2);
                    if (san.contains(".")) {
                        String sanshu = san.substring(0, san.indexOf("."));
                        String sanfenshu = san.substring(san.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu3.setText(sanshu);
                        if ("0".equals(sanshu)) {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sanfenshu)) {
                            holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else if ("25".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("5".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("2");
                            } else if ("75".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("3");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("6".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("2");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu3.setText(san);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu3.setText(san);
                        holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 4) {
                    // Four doses: rows one to four. Slot 4 writes to the views ending in 4.
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_san.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_si.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    holder_fuyao.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    holder_fuyao.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    holder_fuyao.tv_fuyao_shijian_si.setText(perform_time.get(3));
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String er = dosage.get(1);
                    if (er.contains(".")) {
                        String ershu = er.substring(0, er.indexOf("."));
                        String erfenshu = er.substring(er.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu2.setText(ershu);
                        if ("0".equals(ershu)) {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(erfenshu)) {
                            holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else if ("25".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("5".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("2");
                            } else if ("75".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("3");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("6".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("2");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu2.setText(er);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu2.setText(er);
                        holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String san = dosage.get(2);
                    if (san.contains(".")) {
                        String sanshu = san.substring(0, san.indexOf("."));
                        String sanfenshu = san.substring(san.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu3.setText(sanshu);
                        if ("0".equals(sanshu)) {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sanfenshu)) {
                            holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else if ("25".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("5".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("2");
                            } else if ("75".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("3");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("6".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("2");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu3.setText(san);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu3.setText(san);
                        holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                    }
                    String si = dosage.get(3);
                    if (si.contains(".")) {
                        String sishu = si.substring(0, si.indexOf("."));
                        String sifenshu = si.substring(si.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu4.setText(sishu);
                        if ("0".equals(sishu)) {
                            holder_fuyao.tv_zhengshu4.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sifenshu)) {
                            holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu4.setVisibility(View.VISIBLE);
                            if ("3".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("3");
                            } else if ("25".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("4");
                            } else if ("5".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("2");
                            } else if ("75".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("3");
                                holder_fuyao.tv_fenmu4.setText("4");
                            } else if ("6".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("2");
                                holder_fuyao.tv_fenmu4.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu4.setText(si);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu4.setText(si);
                        holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 5) {
                    // Five doses, the most the layout has rows for. Every row is shown.
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_san.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_si.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_wu.setVisibility(View.VISIBLE);

                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    holder_fuyao.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    holder_fuyao.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    holder_fuyao.tv_fuyao_shijian_si.setText(perform_time.get(3));
                    holder_fuyao.tv_fuyao_shijian_wu.setText(perform_time.get(4));
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String er = dosage.get(1);
                    if (er.contains(".")) {
                        String ershu = er.substring(0, er.indexOf("."));
                        String erfenshu = er.substring(er.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu2.setText(ershu);
                        if ("0".equals(ershu)) {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(erfenshu)) {
                            holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else if ("25".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("5".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("2");
                            } else if ("75".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("3");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("6".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("2");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu2.setText(er);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu2.setText(er);
                        holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String san = dosage.get(2);
                    if (san.contains(".")) {
                        String sanshu = san.substring(0, san.indexOf("."));
                        String sanfenshu = san.substring(san.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu3.setText(sanshu);
                        if ("0".equals(sanshu)) {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sanfenshu)) {
                            holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else if ("25".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("5".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("2");
                            } else if ("75".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("3");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("6".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("2");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu3.setText(san);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu3.setText(san);
                        holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                    }
                    String si = dosage.get(3);
                    if (si.contains(".")) {
                        String sishu = si.substring(0, si.indexOf("."));
                        String sifenshu = si.substring(si.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu4.setText(sishu);
                        if ("0".equals(sishu)) {
                            holder_fuyao.tv_zhengshu4.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sifenshu)) {
                            holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu4.setVisibility(View.VISIBLE);
                            if ("3".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("3");
                            } else if ("25".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("4");
                            } else if ("5".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("2");
                            } else if ("75".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("3");
                                holder_fuyao.tv_fenmu4.setText("4");
                            } else if ("6".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("2");
                                holder_fuyao.tv_fenmu4.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu4.setText(si);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu4.setText(si);
                        holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                    }
                    String wu = dosage.get(4);
                    if (wu.contains(".")) {
                        String wushu = wu.substring(0, wu.indexOf("."));
                        String wufenshu = wu.substring(wu.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu5.setText(wushu);
                        if ("0".equals(wushu)) {
                            holder_fuyao.tv_zhengshu5.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu5.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(wufenshu)) {
                            holder_fuyao.ll_fenshu5.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu5.setVisibility(View.VISIBLE);
                            if ("3".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("1");
                                holder_fuyao.tv_fenmu5.setText("3");
                            } else if ("25".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("1");
                                holder_fuyao.tv_fenmu5.setText("4");
                            } else if ("5".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("1");
                                holder_fuyao.tv_fenmu5.setText("2");
                            } else if ("75".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("3");
                                holder_fuyao.tv_fenmu5.setText("4");
                            } else if ("6".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("2");
                                holder_fuyao.tv_fenmu5.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu5.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu5.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu5.setText(wu);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu5.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu5.setText(wu);
                        holder_fuyao.ll_fenshu5.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 0) {
                    // With no doses every row is hidden, and the times are not read.
                    holder_fuyao.ll_yi.setVisibility(View.GONE);
                    holder_fuyao.ll_er.setVisibility(View.GONE);
                    holder_fuyao.ll_san.setVisibility(View.GONE);
                    holder_fuyao.ll_si.setVisibility(View.GONE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                }
            } else {
                // Exercise row: type label, guide video, device type, weekly frequency, time,
                // duration and icon.
                if (type == 1) {
                    if (convertView == null) {
                        holder_yundong = new ViewHolderchild_yundong();
                        // Holder setup for the exercise layout, kept on the view like the
                        // medication holder.
                        convertView = View.inflate(ChuangJianMuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_yundong, null);
                        holder_yundong.iv_yundong_pic = (ImageView) convertView.findViewById(R.id.iv_yundong_pic);
                        holder_yundong.tv_yundong_name = (TextView) convertView.findViewById(R.id.tv_yundong_name);
                        holder_yundong.tv_yundong_leixing = (TextView) convertView.findViewById(R.id.tv_yundong_leixing);
                        holder_yundong.tv_zhidaoshipin = (TextView) convertView.findViewById(R.id.tv_zhidaoshipin);
                        holder_yundong.tv_shebei_leixing = (TextView) convertView.findViewById(R.id.tv_shebei_leixing);
                        holder_yundong.tv_yundong_pinci = (TextView) convertView.findViewById(R.id.tv_yundong_pinci);
                        holder_yundong.tv_yundong_shijian = (TextView) convertView.findViewById(R.id.tv_yundong_shijian);
                        holder_yundong.tv_yundong_shichang = (TextView) convertView.findViewById(R.id.tv_yundong_shichang);
                        convertView.setTag(holder_yundong);
                    } else {
                        holder_yundong = (ViewHolderchild_yundong) convertView.getTag();
                    }
                    // Collects day labels for the exercise frequency. It follows the same rules as
                    // the medication frequency above.
                    String frequency_yundong_celiang = "";
                    // For 有氧运动, the label is the sports tag in full-width brackets, and the guide
                    // video is shown by name or as "无".
                    if ("有氧运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        holder_yundong.tv_yundong_leixing.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getSports_tag() + "）");
                        // An empty video name is treated as no video. The name is compared with
                        // equals(""), so it must not be null.
                        if (!datas.get(groupPosition).getContent().get(childPosition).getVideo_name().equals("")) {
                            holder_yundong.tv_zhidaoshipin.setText("指导视频：" + datas.get(groupPosition).getContent().get(childPosition).getVideo_name());
                        } else {
                            holder_yundong.tv_zhidaoshipin.setText("指导视频：无");
                        }
                    } else if ("抗阻运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        // For 抗阻运动, the guide video follows the same rule as aerobic exercise.
                        if (!datas.get(groupPosition).getContent().get(childPosition).getVideo_name().equals("")) {
                            holder_yundong.tv_zhidaoshipin.setText("指导视频：" + datas.get(groupPosition).getContent().get(childPosition).getVideo_name());
                        } else {
                            holder_yundong.tv_zhidaoshipin.setText("指导视频：无");
                        }
                        // Here the label depends on the video name, not the tag. With no video it
                        // is always "（弹力带操）", whatever the tag says.
                        if (!datas.get(groupPosition).getContent().get(childPosition).getVideo_name().equals("")) {
                            holder_yundong.tv_yundong_leixing.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getSports_tag() + "）");
                        } else {
                            holder_yundong.tv_yundong_leixing.setText("（弹力带操）");
                        }
                    } else {
                        // Any other sports type gets an empty label and no guide video, so a
                        // recycled row cannot keep the previous text.
                        holder_yundong.tv_yundong_leixing.setText("");
                        holder_yundong.tv_zhidaoshipin.setText("指导视频：无");
                    }
                    holder_yundong.tv_shebei_leixing.setText("设备类型：" + datas.get(groupPosition).getContent().get(childPosition).getDevice_type());
                    // Same weekday-digit format and contains() checks as the medication frequency.
                    String frequency = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                    if (frequency.contains("1")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "一、";
                    }
                    if (frequency.contains("2")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "二、";
                    }
                    if (frequency.contains("3")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "三、";
                    }
                    if (frequency.contains("4")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "四、";
                    }
                    if (frequency.contains("5")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "五、";
                    }
                    if (frequency.contains("6")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "六、";
                    }
                    if (frequency.contains("0")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "日";
                    }
                    // Only the two exact every-day strings show "每天". The cut of the trailing
                    // separator below again assumes at least one day from 1 to 6 when Sunday is
                    // absent.
                    if (frequency.equals("0,1,2,3,4,5,6") || frequency.equals("1,2,3,4,5,6,0")) {
                        holder_yundong.tv_yundong_pinci.setText("运动频次：" + "每天");
                    } else {
                        if (!frequency.contains("0")) {
                            holder_yundong.tv_yundong_pinci.setText("运动频次：" + "周" + frequency_yundong_celiang.substring(0, frequency_yundong_celiang.length() - 1));
                        } else {
                            holder_yundong.tv_yundong_pinci.setText("运动频次：" + "周" + frequency_yundong_celiang);
                        }
                    }
                    holder_yundong.tv_yundong_shijian.setText("运动时间：" + datas.get(groupPosition).getContent().get(childPosition).getSports_time());
                    holder_yundong.tv_yundong_shichang.setText("运动时长：" + datas.get(groupPosition).getContent().get(childPosition).getSports_last());
                    // The row title is the sports type itself. The specific tag appears only in
                    // the label and through the icon.
                    holder_yundong.tv_yundong_name.setText(datas.get(groupPosition).getContent().get(childPosition).getSports_type());

                    // The icon is chosen first by sports type and then by exact tag text.
                    // Flexibility and balance training use one fixed icon each, whatever the tag.
                    if ("有氧运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        if ("步行".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_aerobic);
                        } else if ("健身操".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_ymnastics);
                        } else if ("游泳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_swiming);
                        } else if ("固定踏车".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_bicycle);
                        } else if ("健身器材 ".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_jianshenqixie);
                        } else if ("间歇高强度".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_jxgqd);
                        } else if ("球类运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_ball);
                        } else if ("球类运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_ball);
                        } else if ("慢跑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_manpao);
                        } else if ("快跑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_kp);
                        } else if ("跑步机".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_readmill);
                        } else if ("跳绳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_tiaosheng);
                        } else if ("跳绳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_tiaosheng);
                        } else if ("哑铃".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_arbell);
                        } else if ("杠铃".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_gangling);
                        }
                    } else if ("抗阻运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        if ("步行".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_aerobic);
                        } else if ("健身操".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_ymnastics);
                        } else if ("游泳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_swiming);
                        } else if ("固定踏车".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_bicycle);
                        } else if ("健身器材 ".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_jianshenqixie);
                        } else if ("间歇高强度".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_jxgqd);
                        } else if ("球类运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_ball);
                        } else if ("球类运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_ball);
                        } else if ("慢跑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_manpao);
                        } else if ("快跑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_kp);
                        } else if ("跑步机".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_readmill);
                        } else if ("跳绳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_tiaosheng);
                        } else if ("跳绳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_tiaosheng);
                        } else if ("俯卧撑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_push_up);
                        } else if ("哑铃".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_arbell);
                        } else if ("杠铃".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_gangling);
                        } else {
                            // Any resistance tag not listed above, including an empty one, gets
                            // the elastic band icon. The aerobic branch has no such fallback.
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_lastic_band);
                        }
                    } else if ("柔韧性训练".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        // 柔韧性训练 and 平衡训练 ignore the tag and always get their own fixed icon.
                        holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_lexible);
                    } else if ("平衡训练".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_balance);
                    }
                } else if (type == 2) {
                    // Measurement row: kind of measurement, weekly frequency and measuring times.
                    if (convertView == null) {
                        holder_celiang = new ViewHolderchild_celiang();
                        convertView = View.inflate(ChuangJianMuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_celiang, null);
                        holder_celiang.tv_celiang_name = (TextView) convertView.findViewById(R.id.tv_celiang_name);
                        holder_celiang.tv_celiang_pinci = (TextView) convertView.findViewById(R.id.tv_celiang_pinci);
                        holder_celiang.tv_celiang_shijian = (TextView) convertView.findViewById(R.id.tv_celiang_shijian);
                        holder_celiang.iv_celiang_pic = (ImageView) convertView.findViewById(R.id.iv_celiang_pic);
                        convertView.setTag(holder_celiang);
                    } else {
                        holder_celiang = (ViewHolderchild_celiang) convertView.getTag();
                    }
                    // measure_type is a numeric code held as a string and compared as text. Codes
                    // other than those listed change neither the name nor the icon.
                    if ("1".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量血压");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_blood_pressure);
                    } else if ("2".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量心率");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_heart_rate);
                    } else if ("3".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量心电");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_heart_huiyuan);
                    } else if ("4".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量血氧");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_xueyang);
                    } else if ("5".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量体重");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_weight);
                    } else if ("6".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量血糖");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_youyangy);
                    } else if ("7".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        // Code "7" sets only the name, so the icon view keeps whatever background
                        // it already had.
                        holder_celiang.tv_celiang_name.setText("测量血脂");
                    } else if ("9".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量INR");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_inr);
                    }
                    // Same weekday label building as the other two row types.
                    String frequency_yundong_celiang = "";
                    String frequency = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                    if (frequency.contains("1")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "一、";
                    }
                    if (frequency.contains("2")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "二、";
                    }
                    if (frequency.contains("3")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "三、";
                    }
                    if (frequency.contains("4")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "四、";
                    }
                    if (frequency.contains("5")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "五、";
                    }
                    if (frequency.contains("6")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "六、";
                    }
                    if (frequency.contains("0")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "日";
                    }
                    // Same every-day rule as above. Without Sunday, at least one day from 1 to 6
                    // is needed for the separator cut.
                    if (frequency.equals("0,1,2,3,4,5,6") || frequency.equals("1,2,3,4,5,6,0")) {
                        holder_celiang.tv_celiang_pinci.setText("测量频次：" + "每天");
                    } else {
                        if (!frequency.contains("0")) {
                            holder_celiang.tv_celiang_pinci.setText("测量频次：" + "周" + frequency_yundong_celiang.substring(0, frequency_yundong_celiang.length() - 1));
                        } else {
                            holder_celiang.tv_celiang_pinci.setText("测量频次：" + "周" + frequency_yundong_celiang);
                        }
                    }

                    // Times are joined with "/" and the trailing "/" is dropped. For example,
                    // ["08:00", "20:00"] gives "08:00/20:00".
                    List<String> perform_time = datas.get(groupPosition).getContent().get(childPosition).getPerform_time();
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < perform_time.size(); i++) {
                        str.append(perform_time.get(i) + "/");
                    }
                    // The last character is always dropped, which assumes at least one time. An
                    // empty list gives an end index of -1.
                    String shijian = str.substring(0, str.length() - 1);
                    holder_celiang.tv_celiang_shijian.setText("测量时间：" + shijian);

                } else if (type == 3) {
                    // Type 3 returns a fresh, empty View every time. It does not reuse convertView
                    // and sets no tag.
                    return new View(ChuangJianMuBanXiangQingCGActivity.this);
                }
            }

            // For types 0 to 2 this is the inflated or recycled row, now filled in. For any other
            // type the convertView is returned as passed in.
            return convertView;
        }

        /**
         * Holds the views of a measurement row so a recycled row can skip findViewById. It is
         * attached to the row with setTag.
         */
        public class ViewHolderchild_celiang {
            TextView tv_celiang_name;
            TextView tv_celiang_pinci;
            TextView tv_celiang_shijian;
            ImageView iv_celiang_pic;
        }

        /**
         * Holds the views of an exercise row, including the icon and the guide-video text. It is
         * attached to the row with setTag.
         */
        public class ViewHolderchild_yundong {
            TextView tv_yundong_name;
            TextView tv_yundong_leixing;
            TextView tv_shebei_leixing;
            TextView tv_yundong_pinci;
            TextView tv_yundong_shijian;
            TextView tv_yundong_shichang;
            ImageView iv_yundong_pic;
            TextView tv_zhidaoshipin;
        }


    }
}
