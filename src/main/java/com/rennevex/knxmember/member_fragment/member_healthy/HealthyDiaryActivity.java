/*
 * Records a daily health diary: the user ticks symptoms, pain sites, likely causes and relief
 * measures in four checkbox grids and picks one pain duration from three radio buttons. Each
 * checkbox click adds or removes its label in one of four lists, and each radio click stores a
 * finished duration line in thirdString. Saving, or leaving with unsaved choices through the
 * return button or the back key and confirming in a dialog, turns the lists into bullet lines.
 * Those lines are joined in a fixed order and posted as one "body" parameter. A single loading
 * dialog field spans the request, and a zero server code sends a broadcast and closes the screen.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.FeedBack;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyGridView;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

//健康日志
public class HealthyDiaryActivity extends Activity implements View.OnClickListener {

    private LinearLayout healthy_linearLayout1;
    private MyGridView firstGV, secondGV,fourGV,fiveGV;
    private MyTextView save_diary;
    private RadioButton healthy_item_info1,healthy_item_info2,healthy_item_info3;

    private SelfDialog selfDialog;
    private LoadingDialog load;

    /**
     * Labels for the symptom grid. The adapter shows these strings and the click handler copies
     * the chosen one into the matching list, so the text posted to the server is built from
     * exactly these labels.
     */
    private String[] firstArr = new String[]{"头晕", "头冒大汗", "咽部不适", "呼吸困难","咯血","咳嗽","心悸、心慌","牙龈出血","呕吐","胸闷","腹胀","血尿","尿频","大便发黑","大便发红","下肢浮肿","皮肤瘀斑","皮肤紫绀"};
    private String[] secondArr = new String[]{"下颌痛", "颈部痛", "左肩部痛", "左上臂痛","胸骨下痛","心前区痛","胃痛","腹痛","后背痛"};
    private String[] thirdArr = new String[]{"1分钟内，压榨/闷胀/窒息性疼痛","2-20分钟内，压榨/闷胀/窒息性疼痛","30分钟以上至数小时持续疼痛"};
    private String[] fourArr = new String[]{"运动","日常家务","体力劳动","情绪不稳定","暴饮暴食","抽烟","喝酒","洗浴","排尿排便","睡觉","平静状态","无明确原因"};
    private String[] fiveArr = new String[]{"休息","回到舒适的环境","口服急救药品","舌下含服硝酸甘油","吸氧","未解决"};

    /**
     * Selections kept in click order: an item is appended when its checkbox becomes checked, and
     * one equal entry is removed when it is unchecked. All four lists empty plus an empty
     * thirdString is the "nothing chosen" state checked before saving or leaving.
     */
    private ArrayList<String> firstList = new ArrayList<>();//症状数组
    private ArrayList<String> secondList = new ArrayList<>();//疼痛部位
    private ArrayList<String> fourList = new ArrayList<>();//原因
    private ArrayList<String> fiveList = new ArrayList<>();//如何处理

    /**
     * Rendered diary lines. Every save rebuilds them from the lists except thirdString, which only
     * the radio clicks set and nothing resets.
     */
    private String firstString = "";//症状
    private String secondString = "";//部位
    private String thirdString = "";//持续时间
    private String fourString = "";
    private String fiveString = "";

    /**
     * Each call dismisses any earlier dialog, then builds and shows a new one and overwrites the
     * field, so a later dismiss() reaches the only dialog still showing.
     */
    private void load() {
        if (null != load) {
            load.dismiss();
        }
        load = new LoadingDialog(HealthyDiaryActivity.this);
        if (null != load) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_healthy_diary);

        // The on-screen return button follows the same rules as the back key: it closes at once
        // when nothing is selected, and otherwise asks whether to save.
        findViewById(R.id.activity_payway_return1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Comparing a list's toString with "[]" holds exactly when that list is empty, so
                // this test means no checkbox and no duration have been chosen.
                if (("[]".equals(firstList.toString())) && ("[]".equals(secondList.toString())) && ("[]".equals(fourList.toString())) && ("[]".equals(fiveList.toString())) && ("".equals(thirdString))) {
                    finish();
                } else {
                    selfDialog = new SelfDialog(HealthyDiaryActivity.this);
                    selfDialog.setMessage("选择内容未保存，是否保存？");
                    selfDialog.setYesOnclickListener("保存", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            selfDialog.dismiss();
                            // Shows the loading dialog before formatting. initData calls load()
                            // again, which dismisses this dialog and shows a fresh one, so only
                            // one stays on screen.
                            load();

                            // Worked example: toString gives "[头晕, 咳嗽]". Stripping the brackets
                            // leaves "头晕, 咳嗽", and swapping the ASCII comma for a full-width one
                            // gives "●今天出现的症状：头晕， 咳嗽；" plus a newline. The space after each comma
                            // is kept.
                            if (!"[]".equals(firstList.toString())) {
                                if (firstList.size() != 1) {
                                    String replace = firstList.toString().replace("[", "");
                                    String replace1 = replace.replace("]", "");
                                    firstString = "●今天出现的症状：" + replace1.replace(",", "，") + "；\n";
                                } else {
                                    String replace = firstList.toString().replace("[", "");
                                    String replace1 = replace.replace("]", "");
                                    firstString = "●今天出现的症状：" + replace1 + "；\n";
                                }
                            } else {
                                firstString = "";
                            }

                            if (!"[]".equals(secondList.toString())) {
                                if (secondList.size() != 1) {
                                    String replace = secondList.toString().replace("[", "");
                                    String replace1 = replace.replace("]", "");
                                    secondString = "●今天出现疼痛：" + replace1.replace(",", "，") + "；\n";
                                } else {
                                    String replace = secondList.toString().replace("[", "");
                                    String replace1 = replace.replace("]", "");
                                    secondString = "●今天出现疼痛：" + replace1 + "；\n";
                                }
                            } else {
                                secondString = "";
                            }

                            if ("".equals(thirdString)) {
                                thirdString = "";
                            }

                            //疼痛后原因
                            if (!"[]".equals(fourList.toString())) {
                                if (fourList.size() != 1) {
                                    String replace = fourList.toString().replace("[", "");
                                    String replace1 = replace.replace("]", "");
                                    fourString = "●导致疼痛的可能原因：" + replace1.replace(",", "，") + "；\n";
                                } else {
                                    String replace = fourList.toString().replace("[", "");
                                    String replace1 = replace.replace("]", "");
                                    fourString = "●导致疼痛的可能原因：" + replace1 + "；\n";
                                }
                            } else {
                                fourString = "";
                            }

                            //本人如何处理
                            if (!"[]".equals(fiveList.toString())) {
                                if (fiveList.size() != 1) {
                                    String replace = fiveList.toString().replace("[", "");
                                    String replace1 = replace.replace("]", "");
                                    // The relief line is always last in the body, so it ends with
                                    // a full stop and no newline, while the earlier lines end with
                                    // a semicolon and a newline.
                                    fiveString = "●症状缓解：" + replace1.replace(",", "，") + "。";
                                } else {
                                    String replace = fiveList.toString().replace("[", "");
                                    String replace1 = replace.replace("]", "");
                                    fiveString = "●症状缓解：" + replace1 + "。";
                                }
                            } else {
                                fiveString = "";
                            }

                            // Joined in a fixed order: symptoms, pain sites, duration, causes,
                            // relief. Empty parts add nothing; for example, choosing only a
                            // duration sends just that one line.
                            String item_content = firstString + secondString + thirdString + fourString + fiveString;
                            // On a zero response code initData finishes the activity. Otherwise
                            // the dialog is gone but the screen and its selections remain.
                            initData(item_content);
                        }
                    });

                    // Discarding closes the screen without sending anything to the server.
                    selfDialog.setNoOnclickListener("不保存", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                            finish();
                        }
                    });
                    selfDialog.show();
                }
            }
        });
        // Runs after the return listener is attached; it wires the grids, radio buttons and save
        // button once per creation.
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers the empty check and the save-or-discard dialog. The method
        // returns false for every key, so the event is never marked as consumed here.
        if (keyCode == event.KEYCODE_BACK) {
            if (("[]".equals(firstList.toString())) && ("[]".equals(secondList.toString())) && ("[]".equals(fourList.toString())) && ("[]".equals(fiveList.toString())) && ("".equals(thirdString))) {
                finish();
            } else {
                selfDialog = new SelfDialog(HealthyDiaryActivity.this);
                selfDialog.setMessage("选择内容未保存，是否保存？");
                selfDialog.setYesOnclickListener("保存", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        load();

                        if (!"[]".equals(firstList.toString())) {
                            if (firstList.size() != 1) {
                                String replace = firstList.toString().replace("[", "");
                                String replace1 = replace.replace("]", "");
                                firstString = "●今天出现的症状：" + replace1.replace(",", "，") + "；\n";
                            } else {
                                String replace = firstList.toString().replace("[", "");
                                String replace1 = replace.replace("]", "");
                                firstString = "●今天出现的症状：" + replace1 + "；\n";
                            }
                        } else {
                            firstString = "";
                        }

                        if (!"[]".equals(secondList.toString())) {
                            if (secondList.size() != 1) {
                                String replace = secondList.toString().replace("[", "");
                                String replace1 = replace.replace("]", "");
                                secondString = "●今天出现疼痛：" + replace1.replace(",", "，") + "；\n";
                            } else {
                                String replace = secondList.toString().replace("[", "");
                                String replace1 = replace.replace("]", "");
                                secondString = "●今天出现疼痛：" + replace1 + "；\n";
                            }
                        } else {
                            secondString = "";
                        }

                        if ("".equals(thirdString)) {
                            thirdString = "";
                        }

                        //疼痛后原因
                        if (!"[]".equals(fourList.toString())) {
                            if (fourList.size() != 1) {
                                String replace = fourList.toString().replace("[", "");
                                String replace1 = replace.replace("]", "");
                                fourString = "●导致疼痛的可能原因：" + replace1.replace(",", "，") + "；\n";
                            } else {
                                String replace = fourList.toString().replace("[", "");
                                String replace1 = replace.replace("]", "");
                                fourString = "●导致疼痛的可能原因：" + replace1 + "；\n";
                            }
                        } else {
                            fourString = "";
                        }

                        //本人如何处理
                        if (!"[]".equals(fiveList.toString())) {
                            if (fiveList.size() != 1) {
                                String replace = fiveList.toString().replace("[", "");
                                String replace1 = replace.replace("]", "");
                                fiveString = "●症状缓解：" + replace1.replace(",", "，") + "。";
                            } else {
                                String replace = fiveList.toString().replace("[", "");
                                String replace1 = replace.replace("]", "");
                                fiveString = "●症状缓解：" + replace1 + "。";
                            }
                        } else {
                            fiveString = "";
                        }

                        String item_content = firstString + secondString + thirdString + fourString + fiveString;
                        initData(item_content);

                    }
                });

                selfDialog.setNoOnclickListener("不保存", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                        finish();
                    }
                });
                selfDialog.show();
            }
        }
        // Returning false hands the event back to the default handling of the activity.
        return false;
    }

    private void initView() {
        healthy_linearLayout1 = findViewById(R.id.healthy_linearLayout1);//1分钟内，压榨/闷胀/窒息性疼痛

        firstGV = findViewById(R.id.firstGV);//症状
        secondGV = findViewById(R.id.secondGV);//疼痛部位
        fourGV = findViewById(R.id.fourGV);//原因
        fiveGV = findViewById(R.id.fiveGV);//如何处理
        save_diary = findViewById(R.id.save_diary);//保存
        healthy_item_info1 = findViewById(R.id.healthy_item_info1);
        healthy_item_info2 = findViewById(R.id.healthy_item_info2);
        healthy_item_info3 = findViewById(R.id.healthy_item_info3);

        // The tag tells each adapter which selection list its clicks update. Tag 3 is not used
        // because duration is picked with the radio buttons.
        firstGV.setAdapter(new MyAdapter(firstArr,1));
        secondGV.setAdapter(new MyAdapter(secondArr,2));
        fourGV.setAdapter(new MyAdapter(fourArr,4));
        fiveGV.setAdapter(new MyAdapter(fiveArr,5));

        // The activity itself handles the save button and the three radio buttons in onClick.
        save_diary.setOnClickListener(this);
        healthy_item_info1.setOnClickListener(this);
        healthy_item_info2.setOnClickListener(this);
        healthy_item_info3.setOnClickListener(this);
    }

    //向服务器提交数据
    private void initData(String body) {
        // Every caller has already called load(), so this call replaces that dialog with a new one
        // held in the same field.
        load();
        // Posts the whole diary text as one form parameter named "body" to the address formed from
        // Urls.HOST and Urls.getWRITEDIARY.
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getWRITEDIARY(this))
                .addParams("body", body)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body as a string, which onResponse then parses with Gson into
                        // FeedBack.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the activity and its selections stay, so the user
                        // can press save again.
                        Toast.makeText(HealthyDiaryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        load.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // A code of 0 counts as success and any other code as rejection; the
                        // server's message is shown in both cases.
                        FeedBack bean = new Gson().fromJson(response.toString(), FeedBack.class);
                        if (bean.getCode() == 0) {
                            // The dialog is dismissed before finish() so it does not remain
                            // attached to a finishing activity.
                            load.dismiss();

                            Intent mIntent = new Intent();
                            // Announces the saved diary with an implicit broadcast carrying the
                            // action "RIJI", for any receiver registered for it.
                            mIntent.setAction("RIJI");
                            sendBroadcast(mIntent);

                            finish();
                            Toast.makeText(HealthyDiaryActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HealthyDiaryActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            load.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Duration is single-choice: each radio click overwrites thirdString with a complete
        // bullet line. Once set, it stays set for the rest of this screen's life.
        switch (v.getId()) {
            case R.id.healthy_item_info1://1分钟内，压榨/闷胀/窒息性疼痛(单选)
                thirdString = "●症状持续时间：1分钟内，压榨/闷胀/窒息性疼痛；\n";
                break;
            case R.id.healthy_item_info2:
                thirdString = "●症状持续时间：2-20分钟内，压榨/闷胀/窒息性疼痛；\n";
                break;
            case R.id.healthy_item_info3:
                thirdString = "●症状持续时间：30分钟以上至数小时持续疼痛；\n";
                break;
            case R.id.save_diary:
                Savediary();
                break;
            default:
                break;
        }
    }

    //保存日志
    private void Savediary() {
        // Unlike the exit paths, an empty selection here only shows a toast; no dialog appears and
        // no request is sent.
        if (("[]".equals(firstList.toString())) && ("[]".equals(secondList.toString())) && ("[]".equals(fourList.toString())) && ("[]".equals(fiveList.toString())) && ("".equals(thirdString))) {
            Toast.makeText(HealthyDiaryActivity.this, "未选择任何症状", Toast.LENGTH_SHORT).show();
        } else {
            if (!"[]".equals(firstList.toString())) {
                if (firstList.size() != 1) {
                    String replace = firstList.toString().replace("[", "");
                    String replace1 = replace.replace("]", "");
                    firstString = "●今天出现的症状：" + replace1.replace(",", "，") + "；\n";
                } else {
                    String replace = firstList.toString().replace("[", "");
                    String replace1 = replace.replace("]", "");
                    firstString = "●今天出现的症状：" + replace1 + "；\n";
                }
            } else {
                firstString = "";
            }

            if (!"[]".equals(secondList.toString())) {
                if (secondList.size() != 1) {
                    String replace = secondList.toString().replace("[", "");
                    String replace1 = replace.replace("]", "");
                    secondString = "●今天出现疼痛：" + replace1.replace(",", "，") + "；\n";
                } else {
                    String replace = secondList.toString().replace("[", "");
                    String replace1 = replace.replace("]", "");
                    secondString = "●今天出现疼痛：" + replace1 + "；\n";
                }
            } else {
                secondString = "";
            }

            if ("".equals(thirdString)) {
                thirdString = "";
            }

            //疼痛后原因
            if (!"[]".equals(fourList.toString())) {
                if (fourList.size() != 1) {
                    String replace = fourList.toString().replace("[", "");
                    String replace1 = replace.replace("]", "");
                    fourString = "●导致疼痛的可能原因：" + replace1.replace(",", "，") + "；\n";
                } else {
                    String replace = fourList.toString().replace("[", "");
                    String replace1 = replace.replace("]", "");
                    fourString = "●导致疼痛的可能原因：" + replace1 + "；\n";
                }
            } else {
                fourString = "";
            }

            //本人如何处理
            if (!"[]".equals(fiveList.toString())) {
                if (fiveList.size() != 1) {
                    String replace = fiveList.toString().replace("[", "");
                    String replace1 = replace.replace("]", "");
                    fiveString = "●症状缓解：" + replace1.replace(",", "，") + "。";
                } else {
                    String replace = fiveList.toString().replace("[", "");
                    String replace1 = replace.replace("]", "");
                    fiveString = "●症状缓解：" + replace1 + "。";
                }
            } else {
                fiveString = "";
            }

            // Same assembly and order as the exit dialogs, so a diary saved here reads the same as
            // one saved on leaving.
            String item_content = firstString + secondString + thirdString + fourString + fiveString;
            initData(item_content);

        }
    }

    /**
     * Adapter shared by the four checkbox grids. It displays the given labels and, through tag,
     * routes each check or uncheck into firstList, secondList, fourList or fiveList.
     */
    class MyAdapter extends BaseAdapter {

        /**
         * Shadows the activity's firstArr and holds whichever label array this grid was built
         * with.
         */
        public String[] firstArr;
        public int tag;

        public MyAdapter(String[] firstArr, int tag) {
            this.firstArr = firstArr;
            this.tag = tag;
        }

        @Override
        public int getCount() {
            return firstArr.length;
        }

        @Override
        public Object getItem(int position) {
            return firstArr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            //1.判断缓存对象
            if (convertView == null) {
                //创建缓存对象
                viewHolder = new ViewHolder();
                //2.创建View对象
                convertView = View.inflate(HealthyDiaryActivity.this, R.layout.healthy_diary_item, null);
                //3.找到控件，并赋值给缓存对象class
                viewHolder.healthy_item = convertView.findViewById(R.id.healthy_item);

                //4.把控件的对象存入缓存对象的变量中
                convertView.setTag(viewHolder);
            } else {
                //5.取出缓存对象
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The text is rebound on every call, so a recycled item view shows the label for its
            // new position.
            viewHolder.healthy_item.setText(firstArr[position]);

            // The anonymous listener needs a final copy. A new listener replaces the old one each
            // time the view is bound, so it always uses the current position.
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.healthy_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When onClick runs, the checkbox has already toggled. Checked therefore means
                    // just selected (white text, add the label); unchecked means just cleared
                    // (grey text, remove it).
                    if (finalViewHolder.healthy_item.isChecked()) {
                        finalViewHolder.healthy_item.setTextColor(Color.parseColor("#ffffff"));

                        if (tag == 1) {
                            firstList.add(firstArr[position]);//症状
                        } else if (tag == 2) {
                            // For tag 2 the adapter was built with secondArr, so reading the outer
                            // field gives the same label as its own array would.
                            secondList.add(secondArr[position]);//疼痛部位
                        } else if (tag == 4) {
                            fourList.add(fourArr[position]);//原因
                        } else if (tag == 5) {
                            fiveList.add(fiveArr[position]);//如何处理
                        }

                    } else {
                        finalViewHolder.healthy_item.setTextColor(Color.parseColor("#717171"));

                        if (tag == 1) {
                            // ArrayList.remove(Object) drops the first equal string, so a check
                            // followed by an uncheck leaves the list as it was before.
                            firstList.remove(firstArr[position]);
                        } else if (tag == 2) {
                            secondList.remove(secondArr[position]);//疼痛部位
                        } else if (tag == 4) {
                            fourList.remove(fourArr[position]);
                        } else if (tag == 5) {
                            fiveList.remove(fiveArr[position]);//如何处理
                        }

                    }
                }
            });

            return convertView;
        }

        /**
         * Stored in the view's tag so that a recycled item view skips findViewById.
         */
        class ViewHolder {
            CheckBox healthy_item;
        }

    }

}
