/*
 * Lets the user choose an ethnic group from a fixed list and posts it as "nation" to the edit-info
 * endpoint. The choice is not kept in a field. The row click listener writes it to Sputil under
 * "mingzu", and the save button reads it back from there. onCreate clears that key first, so save
 * is refused until a row is tapped during this visit. On code 0 it sends the "My" broadcast and
 * closes; any other code toasts the server msg and stays open.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_my.adapter.AccountAdapter;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 民族
 */
public class EditeFamilyNameActivity extends AutoLayoutActivity{
	@SuppressWarnings("unused")
	private RelativeLayout relativeLayout;
	private ListView lvCatalog;
	private MyTextView save;
	private AccountAdapter adapter;
	/**
	 * Display order of the list; a tapped row's position indexes into list, which is copied from
	 * this array in the same order.
	 */
	private String[] ETHNIC_GROUPS = {"汉族","蒙古族","回族","藏族","维吾尔族","苗族","彝族", "壮族","布依族","朝鲜族","满族","侗族", "瑶族","白族","土家族", "哈尼族","哈萨克族","傣族","黎族", "傈僳族","佤族", "畲族","高山族", "拉祜族", "水族","东乡族","纳西族","景颇族", "柯尔克孜族","土族","达斡尔族","仫佬族","羌族","布朗族","撒拉族", "毛南族", "仡佬族","锡伯族","阿昌族","普米族", "塔吉克族","怒族","乌孜别克族", "俄罗斯族","鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族","门巴族", "珞巴族","基诺族"};

	private ArrayList<String> list = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 状态栏颜色
		Utils.setDarkStatusBarText(this,true,R.color.new_title_color);

		setContentView(R.layout.activity_marriage);
		MemberApplication.getInstance2().addActivity(this);

		getIntent().getStringExtra("name");
		
		MyTextView Myname=(MyTextView)findViewById(R.id.Myname);
		Myname.setText("民族");
		// Resets the stored choice to the empty string, which is the "nothing chosen" marker
		// checked at save. This keeps a choice from an earlier visit from being posted by mistake.
		Sputil.save(EditeFamilyNameActivity.this, "mingzu","");
		relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
		relativeLayout.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						EditeFamilyNameActivity.this.finish();

					}
				});
		lvCatalog = (ListView) findViewById(R.id.rank_listview);

		// The adapter and the click listener both work on this list, so positions in the two stay
		// aligned.
		list = new ArrayList<String>();
		for (int i = 0; i < ETHNIC_GROUPS.length; i++) {
			list.add(ETHNIC_GROUPS[i]);
		}

		adapter = new AccountAdapter(EditeFamilyNameActivity.this,list);
		lvCatalog.setAdapter(adapter);
		// mLeftListOnItemClick is a field initializer and runs when the activity is constructed,
		// so it is already non-null here.
		lvCatalog.setOnItemClickListener(mLeftListOnItemClick);
		save=(MyTextView)findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {

					// Reads the choice back from Sputil rather than from the adapter; an empty
					// value means no row was tapped since onCreate.
					if(!Sputil.get(EditeFamilyNameActivity.this, "mingzu","").equals("")){
						OkHttpUtils
								.post()
								.url(Urls.HOST + Urls.getEDITMYINFO(EditeFamilyNameActivity.this))
								.addParams("nation",Sputil.get(EditeFamilyNameActivity.this, "mingzu",""))
								.build()
								.execute(new Callback() {

									@Override
									public Object parseNetworkResponse(
											okhttp3.Response response, int arg1)
											throws Exception {
										return response.body().string();
									}

									@Override
									public void onError(Call arg0, Exception e, int arg2) {
										Toast.makeText(EditeFamilyNameActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onResponse(Object response, int arg1) {
										String json=response.toString();
										try {
											JSONObject jsonObject=new JSONObject(json);
											int code=jsonObject.optInt("code");
											String msg=jsonObject.optString("msg");
											if(code==0){
												Intent intent=new Intent();
												intent.setAction("My");//添加Action
												sendBroadcast(intent);
												EditeFamilyNameActivity.this.finish();
												Toast.makeText(EditeFamilyNameActivity.this, msg, Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(EditeFamilyNameActivity.this, msg, Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}else{
						Toast.makeText(EditeFamilyNameActivity.this, "请选择后保存", Toast.LENGTH_SHORT).show();
					}
			
			}
			
		});
	}
	/**
	 * Highlights the tapped row through adapter.setSelectItem and then stores its name. A later
	 * tap overwrites the stored value, so only the last tapped row is saved.
	 */
	AdapterView.OnItemClickListener mLeftListOnItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			//切换后将position保存
			adapter.setSelectItem(position);
			//通知listView刷新
			adapter.notifyDataSetInvalidated();
			Sputil.save(EditeFamilyNameActivity.this, "mingzu",list.get(position));
		}
	};

}
